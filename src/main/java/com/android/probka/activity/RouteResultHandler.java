package com.android.probka.activity;

import com.android.probka.draw.RouteListener;
import com.google.android.gms.maps.model.Polyline;

class RouteResultHandler implements RouteListener{

    final RouteButtonListener parent;

    RouteResultHandler(RouteButtonListener parent) {
        this.parent = parent;
    }

    /**
     * The stored route line is what CameraChangeListener and the next route click act on. Marker
     * work goes through runOnUiThread.
     */
    @Override
    public void onRouteDrawn(final Polyline polyline) {
        parent.activity.routeLine = polyline;
        parent.activity.runOnUiThread(new MarkersRunnable(this));
    }
}
