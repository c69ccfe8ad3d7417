// Stand-in for Google Play services' marker images: nothing is drawn, only what was asked for is kept.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    // The default pin is red, hue 0.
    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor(0, 0f);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(0, hue);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, 0f);
    }
}
