package com.android.probka.activity;

import com.google.android.gms.common.api.Status;

class EndPlaceCallback implements com.google.android.gms.location.places.ui.PlaceSelectionListener {

    final MapActivity activity;

    EndPlaceCallback(final MapActivity activity) {
        this.activity = activity;
    }


    /**
     * A failed status is ignored, so endLatLng keeps its previous value.
     */
    @Override
    public void onError(final Status status) {
    }

    /**
     * The chosen place becomes endLatLng, the route destination.
     */
    @Override
    public void onPlaceSelected(final com.google.android.gms.location.places.Place result) {
        activity.endLatLng = result.getLatLng();
        activity.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(activity.endLatLng));
        activity.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(17.0F));
    }
}
