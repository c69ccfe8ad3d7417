/*
 * Runs off the main thread to group jam points by street and draw them. It first posts a
 * MarkerUpdater for all points, then looks up each point's address and collects the later points
 * whose thoroughfare matches. Each group of two or more points is ordered along the street using
 * findPairs distances and posted to the UI thread as a PolylineRunnable, which requests one route
 * segment between each neighbouring pair.
 */
package com.android.probka.draw;

import android.location.Address;

import com.android.probka.model.JamPoint;
import com.android.probka.model.RoadSegment;
import com.android.probka.util.AppUtils;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

class JamPointGrouper implements Runnable {

    final List<JamPoint> points;
    final JamPointController owner;

    JamPointGrouper(JamPointController owner, List<JamPoint> points) {
        this.owner = owner;
        // A copy, so the next refresh on the main thread can change the shared list meanwhile.
        this.points = new ArrayList<>(points);
    }

    @Override
    public void run() {
        if (points.size() > 0) {
            // Markers are posted before the address lookups, so they appear without waiting for
            // the grouping.
            owner.activity.runOnUiThread(new MarkerUpdater(this));
            // toWork holds the points not yet added to an earlier group; a matching point is taken
            // out so that later groups skip it as a candidate.
            List<JamPoint> toWork = new ArrayList<>();
            toWork.addAll(points);
            for (int x = 0; x < points.size(); x++) {
                final JamPoint point = points.get(x);
                // The address lookup repeats for every later point, so a list of n points makes up
                // to about n²/2 lookups.
                final Address addressOfPoint = AppUtils.getAddress(owner.activity, point.latitude, point.longitude);
                if (addressOfPoint != null) {
                    String thoroughfare1 = addressOfPoint.getThoroughfare();
                    ArrayList<JamPoint> toDraw = new ArrayList<>();

                    // Collect the remaining points on the same street
                    toDraw.add(point);
                    for (int y = x + 1; y < points.size(); y++) {
                        final JamPoint next = points.get(y);
                        if (toWork.contains(next)) {
                            final Address addressOfNext = AppUtils.getAddress(owner.activity, next.latitude, next.longitude);
                            if (addressOfNext != null) {
                                String thoroughfare2 = addressOfNext.getThoroughfare();
                                // Points with no thoroughfare never join a group.
                                if (thoroughfare1 != null && thoroughfare2 != null && thoroughfare1.equals(thoroughfare2)) {
                                    toDraw.add(next);
                                    toWork.remove(next);
                                }
                            }
                        }
                    }
                    // A point that is alone on its street gets a marker but no line.
                    if (toDraw.size() > 1) {
                        final ArrayList<LatLng> latLngs = new ArrayList<>();
                        for (JamPoint jamPoint : toDraw) {
                            latLngs.add(new LatLng(jamPoint.latitude, jamPoint.longitude));
                        }
                        ArrayList<RoadSegment> pairs = DirectionsUtils.findPairs(latLngs, latLngs);
                        // The list is empty when all points of the group are under a metre apart,
                        // and then nothing is drawn.
                        if (pairs.size() != 0) {
                            // The longest segment starts at one end of the street
                            RoadSegment farthest = pairs.get(0);
                            for (RoadSegment roadSegment : pairs) {
                                // Because of >=, the last of several equally long segments wins.
                                if (roadSegment.getDistance() >= farthest.getDistance()) {
                                    farthest = roadSegment;
                                }
                            }
                            // With exactly two points either order draws the same segment, so
                            // sorting is needed only from three points on.
                            if (toDraw.size() > 2) {
                                int indexRemove = 0;
                                for (int y = 0; y < toDraw.size(); y++){
                                    final JamPoint jamPoint = toDraw.get(y);
                                    if (jamPoint.latitude == farthest.getStart().latitude && jamPoint.longitude == farthest.getStart().longitude) {
                                        indexRemove = y;
                                        break;
                                    }
                                }
                                JamPoint jamPoint = toDraw.remove(indexRemove);
                                // Example: for A, B and C with A–C the longest at 300 m and A as
                                // its start, A is taken out, B (100 m) and C (300 m) are sorted by
                                // their distance from A, and A goes back in front, giving A, B, C.
                                owner.sortByDistance(toDraw, pairs, farthest.getStart());
                                toDraw.add(0,jamPoint);
                            }
                            owner.activity.runOnUiThread(new PolylineRunnable(this, toDraw));
                        }

                    }
                }
            }
        }
    }
}
