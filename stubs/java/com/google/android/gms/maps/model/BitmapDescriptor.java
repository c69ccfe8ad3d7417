// Stand-in for Google Play services' marker image: a drawable resource id, or 0 and a hue for the default pin.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    public final int resourceId;
    public final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
