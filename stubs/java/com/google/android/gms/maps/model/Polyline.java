// Stand-in for Google Play services' line on a map: an entry in its map's list of lines.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

public class Polyline {
    public final List<LatLng> points;
    public final int color;
    public float width;
    private final GoogleMap map;

    public Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        this.points = options.points;
        this.color = options.color;
        this.width = options.width;
    }

    public void remove() {
        map.polylines.remove(this);
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
