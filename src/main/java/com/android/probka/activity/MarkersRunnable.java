/*
 * Adds the route's start and end markers and stores them on the activity, where
 * RouteButtonListener removes them before the next route is drawn. RouteResultHandler posts it
 * through runOnUiThread, and it reaches the activity through handler.parent.activity.
 */
package com.android.probka.activity;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.probkaam.app.R;

class MarkersRunnable implements Runnable {

    final RouteResultHandler handler;

    MarkersRunnable(RouteResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Hue 120 is green, setting the start marker apart from the default red end marker.
        handler.parent.activity.startMarker = handler.parent.activity.googleMap.addMarker(
                new MarkerOptions().position(handler.parent.activity.startLatLng)
                        .title(handler.parent.activity.getString(R.string.start_point))
                        .icon(BitmapDescriptorFactory.defaultMarker(120.0F)));
        handler.parent.activity.endMarker = handler.parent.activity.googleMap.addMarker(
                new MarkerOptions().position(handler.parent.activity.endLatLng)
                        .title(handler.parent.activity.getString(R.string.end_point))
                        .icon(BitmapDescriptorFactory.defaultMarker()));
    }
}
