/*
 * Forwards each my-location update from the map to MapActivity.alertNearMarker, which decides
 * whether to play the near-jam alert sound.
 */
package com.android.probka.activity;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;

class MapLocationListener implements GoogleMap.OnMyLocationChangeListener {

    final MapActivity activity;

    MapLocationListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMyLocationChange(Location location) {
        activity.alertNearMarker(location);
    }
}
