package com.android.probka.activity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class CameraChangeListener implements GoogleMap.OnCameraChangeListener {

    final MapActivity activity;

    CameraChangeListener(final MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChange(final CameraPosition cameraPosition) {
        // routeLine stays null until RouteResultHandler stores a drawn route, so earlier camera
        // moves are ignored.
        if (activity.routeLine != null)
            activity.routeLine.setWidth(cameraPosition.zoom);
    }
}
