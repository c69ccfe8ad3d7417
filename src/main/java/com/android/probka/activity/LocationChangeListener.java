package com.android.probka.activity;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;

class LocationChangeListener implements GoogleMap.OnMyLocationChangeListener {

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
