package com.android.probka.activity;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.CameraUpdateFactory;

class EndPlaceCallback implements PlaceSelectionListener {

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
    public void onPlaceSelected(final Place result) {
        activity.endLatLng = result.getLatLng();
        activity.googleMap.moveCamera(CameraUpdateFactory.newLatLng(activity.endLatLng));
        activity.googleMap.moveCamera(CameraUpdateFactory.zoomTo(17.0F));
    }
}
