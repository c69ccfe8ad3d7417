package com.android.probka.activity;

import android.location.Location;

class LocationChangeListener implements com.google.android.gms.maps.k {

    final MapActivity activity;

    LocationChangeListener(final MapActivity activity) {
        this.activity = activity;
    }
    /**
     * Every location update goes straight to alertNearJam, with no filtering here.
     */
    @Override
    public void a(final Location location) {
        activity.alertNearJam(location);
    }
}
