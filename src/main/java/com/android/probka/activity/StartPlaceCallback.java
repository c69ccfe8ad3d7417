/*
 * Takes a selected place as the route start and centers the map on it at zoom 17.
 */
package com.android.probka.activity;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.CameraUpdateFactory;

class StartPlaceCallback implements PlaceSelectionListener {

    final MapActivity activity;

    StartPlaceCallback(final MapActivity activity) {
        this.activity = activity;
    }

    /**
     * Selection errors are ignored, so startLatLng keeps its previous value.
     */
    @Override
    public void onError(final Status status) {
    }

    /**
     * The chosen place becomes startLatLng, the route origin.
     */
    @Override
    public void onPlaceSelected(final Place result) {
        activity.startLatLng = result.getLatLng();
        // Two separate camera moves: first center on the point, then zoom to 17, both without
        // animation.
        activity.googleMap.moveCamera(CameraUpdateFactory.newLatLng(activity.startLatLng));
        activity.googleMap.moveCamera(CameraUpdateFactory.zoomTo(17.0F));
    }
}
