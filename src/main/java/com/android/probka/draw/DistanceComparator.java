package com.android.probka.draw;

import com.android.probka.model.JamPoint;
import com.android.probka.model.RoadSegment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Orders jam points by distance from origin, using segments that were already measured instead of
 * measuring again.
 */
class DistanceComparator implements Comparator {

    final ArrayList pairs;
    final LatLng origin;
    final JamPointController owner;

    DistanceComparator(JamPointController owner, ArrayList pairs, LatLng origin) {
        this.owner = owner;
        this.pairs = pairs;
        this.origin = origin;
    }

    /**
     * Returns 0 when either point has no measured segment with origin. This includes origin
     * itself, since findPairs drops pairs at distance 0.
     */
    public int comparePoints(JamPoint p1, JamPoint p2) {
        int positive = 0;
        final LatLng latLng1 = new LatLng(p1.latitude, p1.longitude);
        final LatLng latLng2 = new LatLng(p2.latitude, p2.longitude);

        RoadSegment firstPair = null;
        for (Object object : pairs) {
            RoadSegment po = (RoadSegment) object;
            if (po.matchesEndpoints(origin, latLng1)) {
                firstPair = po;
                break;
            }
        }
        RoadSegment secondPair = null;
        for (Object object : pairs) {
            RoadSegment po = (RoadSegment) object;
            if (po.matchesEndpoints(origin, latLng2)) {
                secondPair = po;
                break;
            }
        }
        if (firstPair != null && secondPair != null) {
            // The shorter stored distance sorts first.
            if (firstPair.getIndex() < secondPair.getIndex()) {
                positive = -1;
            } else {
                positive = 1;
            }
        }
        return positive;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return comparePoints((JamPoint) o1, (JamPoint) o2);
    }

}
