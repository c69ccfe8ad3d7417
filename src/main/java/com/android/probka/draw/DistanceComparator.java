/*
 * Orders jam points by their straight-line distance from one origin, reading the distances from
 * precomputed RoadSegments rather than measuring again. JamPointController.sortByDistance builds
 * it with the segments that findPairs produced for one street group, and compare delegates to
 * comparePoints.
 */
package com.android.probka.draw;

import com.android.probka.model.JamPoint;
import com.android.probka.model.RoadSegment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Comparator;

class DistanceComparator implements Comparator<JamPoint> {

    final ArrayList<RoadSegment> pairs;
    final LatLng origin;
    final JamPointController owner;

    DistanceComparator(JamPointController owner, ArrayList<RoadSegment> pairs, LatLng origin) {
        this.owner = owner;
        this.pairs = pairs;
        this.origin = origin;
    }

    /**
     * A point with no measured segment with origin counts as distance 0, since findPairs drops
     * only pairs at distance 0, such as origin itself.
     */
    public int comparePoints(JamPoint p1, JamPoint p2) {
        // Segments store LatLng endpoints, so each point is turned into one for the lookup.
        final LatLng latLng1 = new LatLng(p1.latitude, p1.longitude);
        final LatLng latLng2 = new LatLng(p2.latitude, p2.longitude);

        RoadSegment firstPair = null;
        // Linear scan: the first segment joining origin and the point supplies the point's
        // distance.
        for (RoadSegment po : pairs) {
            if (po.matchesEndpoints(origin, latLng1)) {
                firstPair = po;
                break;
            }
        }
        RoadSegment secondPair = null;
        for (RoadSegment po : pairs) {
            if (po.matchesEndpoints(origin, latLng2)) {
                secondPair = po;
                break;
            }
        }
        // The shorter stored distance sorts first; equal distances compare equal.
        final int firstDistance = firstPair != null ? firstPair.getDistance() : 0;
        final int secondDistance = secondPair != null ? secondPair.getDistance() : 0;
        // Example: distances 120 and 45 give a positive result, so the point 45 m away is placed
        // first.
        return Integer.compare(firstDistance, secondDistance);
    }

    @Override
    public int compare(JamPoint o1, JamPoint o2) {
        return comparePoints(o1, o2);
    }

}
