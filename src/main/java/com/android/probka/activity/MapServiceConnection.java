/*
 * Links MapActivity to the speed-sending service. On connect it stores the service, marks it bound
 * and sets tracking from the saved driveStatus preference. On disconnect it only clears the bound
 * flag and leaves the service reference in place.
 */
package com.android.probka.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.probka.service.SendSpeedBinder;

class MapServiceConnection implements ServiceConnection {

    final MapActivity activity;

    MapServiceConnection(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.sendSpeedService = ((SendSpeedBinder)service).getService();
        activity.serviceBound = true;
        activity.sendSpeedService.setTracking(activity.prefs.getBoolean("driveStatus", false));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.serviceBound = false;
    }
}
