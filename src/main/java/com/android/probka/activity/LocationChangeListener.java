package com.android.probka.activity;

import android.location.Location;

class LocationChangeListener implements com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener {

    final MapActivity activity;

    LocationChangeListener(final MapActivity activity) {
        this.activity = activity;
    }
    /**
     * Every location update goes straight to alertNearMarker, with no filtering here.
     */
    @Override
    public void onMyLocationChange(final Location location) {
        activity.alertNearMarker(location);
    }
}
