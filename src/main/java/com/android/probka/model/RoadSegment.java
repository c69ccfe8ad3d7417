package com.android.probka.model;

import com.google.android.gms.maps.model.LatLng;

public class RoadSegment {

    LatLng start;
    LatLng end;
    int index;

    public RoadSegment(LatLng start, LatLng end, int index) {
        this.start = start;
        this.end = end;
        this.index = index;
    }

    public LatLng getStart() {
        return start;
    }

    // True if the given points are this segment's endpoints, in either order.
    public boolean matchesEndpoints(LatLng newStart, LatLng newEnd) {
        // Coordinates are compared with exact ==, so even a rounding difference fails the match. A
        // null endpoint throws.
        return ((newStart.a == start.a && newStart.b == start.b && newEnd.a == end.a && newEnd.b == end.b)
                || (newStart.a == end.a && newStart.b == end.b && newEnd.a == start.a && newEnd.b == start.b));
    }

    public int getIndex() {
        return index;
    }
}
