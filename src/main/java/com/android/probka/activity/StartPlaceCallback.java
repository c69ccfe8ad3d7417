package com.android.probka.activity;

import com.google.android.gms.common.api.Status;

class StartPlaceCallback implements com.google.android.gms.location.places.a.f {

    final MapActivity activity;

    StartPlaceCallback(final MapActivity activity) {
        this.activity = activity;
    }

    /**
     * A failed status is ignored, so pendingLatLng keeps its previous value.
     */
    @Override
    public void a(final Status status) {
    }

    /**
     * The chosen place becomes pendingLatLng, the route origin.
     */
    @Override
    public void a(final com.google.android.gms.location.places.c result) {
        activity.pendingLatLng = result.b();
        activity.googleMap.a(com.google.android.gms.maps.b.a(activity.pendingLatLng));
        activity.googleMap.a(com.google.android.gms.maps.b.a(17.0F));
    }
}
