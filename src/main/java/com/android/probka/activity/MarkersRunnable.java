package com.android.probka.activity;

import com.google.android.gms.maps.model.MarkerOptions;
import com.probkaam.app.R;

class MarkersRunnable implements Runnable {

    final RouteResultHandler handler;

    MarkersRunnable(RouteResultHandler handler) {
        this.handler = handler;
    }

    /**
     * The points are read when this runs, not when the route was drawn. A point changed in between
     * shows at its new position.
     */
    @Override
    public void run() {
        // The markers are kept in the activity so RouteButtonListener can handle them before the
        // next route.
        handler.parent.activity.startMarker = handler.parent.activity.googleMap.a(
                new MarkerOptions().a(handler.parent.activity.pendingLatLng)
                        .a(handler.parent.activity.getString(R.string.start_point))
                        .a(com.google.android.gms.maps.model.b.a(120.0F)));
        handler.parent.activity.endMarker = handler.parent.activity.googleMap.a(
                new MarkerOptions().a(handler.parent.activity.startLatLng)
                        .a(handler.parent.activity.getString(R.string.end_point))
                        .a(com.google.android.gms.maps.model.b.a()));
    }
}
