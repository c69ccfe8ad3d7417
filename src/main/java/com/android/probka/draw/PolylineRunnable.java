/*
 * Runs on the UI thread with one ordered street group and requests a route between each pair of
 * neighbouring points, colored by the higher-priority type of the two; n points give n-1 requests.
 */
package com.android.probka.draw;

import com.android.probka.model.JamPoint;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

class PolylineRunnable implements Runnable {
    final ArrayList<JamPoint> points;
    final JamPointGrouper owner;

    PolylineRunnable(JamPointGrouper owner, ArrayList<JamPoint> points) {
        this.owner = owner;
        this.points = points;
    }

    @Override
    public void run() {
        // Routes are requested only while the map screen is shown.
        if (owner.owner.visible) {
            for (int x = 0; x < points.size() - 1; x++) {
                JamPoint first = points.get(x);
                JamPoint second = points.get(x + 1);
                final MapJamPointType firstType = MapJamPointType.fromName(first.type);
                final MapJamPointType secondType = MapJamPointType.fromName(second.type);
                String toDraw = "";
                // Example: red (2) next to blue (1) gives red; with equal priority the second
                // point's name is used, which names the same level.
                if (firstType.getPriority() > secondType.getPriority()) {
                    toDraw = firstType.getName();
                } else {
                    toDraw = secondType.getName();
                }
                final LatLng p1 = new LatLng(first.latitude, first.longitude);
                final LatLng p2 = new LatLng(second.latitude, second.longitude);
                // Each segment is a separate directions request and asynchronous draw, and no
                // listener is passed.
                DirectionsUtils.drawRoute(owner.owner.activity,owner.owner.map, p1, p2,toDraw,null);
            }
        }
    }
}
