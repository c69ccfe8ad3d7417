package com.android.probka.activity;

import android.location.Location;

class MapLocationListener implements com.google.android.gms.maps.k {

    final MapActivity activity;

    MapLocationListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Location location) {
        activity.alertNearMarker(location);
    }
}
