/*
 * Dialog button listener that starts the screen for the stored intent action, such as a Settings
 * action, from the given activity, then cancels the dialog.
 */
package com.android.probka.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class OpenSettingsListener implements DialogInterface.OnClickListener {

    final Activity activity;

    final String action;

    OpenSettingsListener(final Activity activity, final String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.startActivity(new Intent(action));
        dialog.cancel();
    }
}
