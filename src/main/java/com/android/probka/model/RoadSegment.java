/*
 * Holds a road segment as two LatLng endpoints plus an integer distance, and can test whether
 * another pair of points names the same segment.
 */
package com.android.probka.model;

import com.google.android.gms.maps.model.LatLng;

public class RoadSegment {

    LatLng start;
    LatLng end;
    int distance;

    public RoadSegment(LatLng start, LatLng end, int distance) {
        this.start = start;
        this.end = end;
        this.distance = distance;
    }

    public LatLng getStart() {
        return start;
    }

    // True if the given points are this segment's endpoints, in either order.
    public boolean matchesEndpoints(LatLng newStart, LatLng newEnd) {
        // Uses exact double comparison, so points that differ only by rounding do not match.
        return ((newStart.latitude == start.latitude && newStart.longitude == start.longitude && newEnd.latitude == end.latitude && newEnd.longitude == end.longitude)
                || (newStart.latitude == end.latitude && newStart.longitude == end.longitude && newEnd.latitude == start.latitude && newEnd.longitude == start.longitude));
    }

    public int getDistance() {
        return distance;
    }
}
