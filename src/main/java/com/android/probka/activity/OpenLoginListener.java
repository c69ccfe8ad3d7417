/*
 * Opens the login screen each time the attached view is tapped. MapActivity attaches it to the
 * title when nobody is logged in.
 */
package com.android.probka.activity;

import android.content.Intent;
import android.view.View;

class OpenLoginListener implements View.OnClickListener {

    final MapActivity activity;

    OpenLoginListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }
}
