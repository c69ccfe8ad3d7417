/*
 * Saves the drive toggle as the "driveStatus" preference and passes it to
 * sendSpeedService.setTracking, only while serviceBound is true; toggles made before binding are
 * neither stored nor forwarded.
 */
package com.android.probka.activity;

import android.widget.CompoundButton;

class DriveStatusListener implements CompoundButton.OnCheckedChangeListener {

    final MapActivity activity;

    DriveStatusListener(final MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

        if (activity.serviceBound) {
            activity.prefs.edit().putBoolean("driveStatus", isChecked).apply();
            activity.sendSpeedService.setTracking(isChecked);
        }
    }
}
