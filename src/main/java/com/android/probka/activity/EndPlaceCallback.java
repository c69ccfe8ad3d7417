package com.android.probka.activity;

import com.google.android.gms.common.api.Status;

class EndPlaceCallback implements com.google.android.gms.location.places.a.f {

    final MapActivity activity;

    EndPlaceCallback(final MapActivity activity) {
        this.activity = activity;
    }


    /**
     * A failed status is ignored, so startLatLng keeps its previous value.
     */
    @Override
    public void a(final Status status) {
    }

    /**
     * The chosen place becomes startLatLng, the route destination.
     */
    @Override
    public void a(final com.google.android.gms.location.places.c result) {
        activity.startLatLng = result.b();
        activity.googleMap.a(com.google.android.gms.maps.b.a(activity.startLatLng));
        activity.googleMap.a(com.google.android.gms.maps.b.a(17.0F));
    }
}
