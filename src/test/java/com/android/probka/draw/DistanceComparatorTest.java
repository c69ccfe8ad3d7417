/*
 * Checks that DistanceComparator ranks JamPoints by distance from a street end, and that
 * JamPointController.sortByDistance orders a street that way. All points share longitude 44.5 and
 * differ only in latitude, so 40.171 and 40.169 lie the same distance either side of the end at
 * 40.17.
 */
package com.android.probka.draw;

import static org.junit.Assert.assertEquals;

import com.android.probka.model.JamPoint;
import com.android.probka.model.RoadSegment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DistanceComparatorTest {

    static JamPoint point(double latitude) {
        JamPoint point = new JamPoint();
        point.latitude = latitude;
        point.longitude = 44.5;
        return point;
    }

    @Test
    public void streetPointsSortByDistanceFromItsEndAndEqualDistancesCompareEqual() {
        JamPoint end = point(40.17);
        JamPoint atEnd = point(40.17);
        JamPoint near = point(40.171);
        JamPoint nearOtherSide = point(40.169);
        JamPoint far = point(40.173);
        ArrayList<LatLng> latLngs = new ArrayList<>();
        for (JamPoint point : Arrays.asList(end, near, nearOtherSide, far)) {
            latLngs.add(new LatLng(point.latitude, point.longitude));
        }
        // The same list is passed as both arguments to findPairs, and the resulting segments feed
        // both the comparator and the sort.
        ArrayList<RoadSegment> pairs = DirectionsUtils.findPairs(latLngs, latLngs);
        DistanceComparator comparator = new DistanceComparator(null, pairs, latLngs.get(0));
        assertEquals(DirectionsUtils.getDistance(latLngs.get(0), latLngs.get(1)),
                DirectionsUtils.getDistance(latLngs.get(0), latLngs.get(2)));
        // Equal distances on opposite sides compare as 0 in both directions, so ties are not
        // broken by side.
        assertEquals(0, comparator.compare(near, nearOtherSide));
        assertEquals(0, comparator.compare(nearOtherSide, near));

        ArrayList<JamPoint> street = new ArrayList<>(Arrays.asList(far, near, atEnd));
        new JamPointController(null, street, null).sortByDistance(street, pairs, latLngs.get(0));
        // atEnd at distance 0 comes first, then near (0.001 degrees away), then far (0.003).
        assertEquals(Arrays.asList(atEnd, near, far), street);
    }
}
