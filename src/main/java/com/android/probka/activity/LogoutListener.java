/*
 * Logs out on click by removing the saved "password" preference, opening LoginActivity and
 * finishing the map activity so back does not return to it.
 */
package com.android.probka.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class LogoutListener implements View.OnClickListener{

    final MapActivity activity;

    LogoutListener(final MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        final SharedPreferences.Editor editor = activity.prefs.edit();
        editor.remove("password");
        editor.apply();
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
