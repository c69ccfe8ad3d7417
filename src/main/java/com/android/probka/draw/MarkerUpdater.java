/*
 * Adds one map marker for each point in a JamPointGrouper's copy of the list and picks the icon
 * and title text from the point's type. JamPointGrouper posts it to the activity's UI thread,
 * where the markers are added.
 */
package com.android.probka.draw;

import com.android.probka.model.JamPoint;
import com.probkaam.app.R;

class MarkerUpdater implements Runnable {
    final JamPointGrouper owner;

    MarkerUpdater(JamPointGrouper jamPointGrouper) {
        owner = jamPointGrouper;

    }

    @Override
    public void run() {
        for (int x = 0; x < owner.points.size(); x++) {
            final JamPoint point = owner.points.get(x);
            if (point.type.equals(MapJamPointType.BLACK.getName())) {
                DirectionsUtils.addMarker(owner.owner.map,point, owner.owner.activity.getString(R.string.high_cork), R.drawable.black_marker);
            } else if (point.type.equals(MapJamPointType.RED.getName())) {
                DirectionsUtils.addMarker(owner.owner.map,point, owner.owner.activity.getString(R.string.middle_cork), R.drawable.red_marker);
            } else if (point.type.equals(MapJamPointType.BLUE.getName())) {
                DirectionsUtils.addMarker(owner.owner.map,point, owner.owner.activity.getString(R.string.weak_cork), R.drawable.blue_marker);
            } else {
                DirectionsUtils.addMarker(owner.owner.map,point, owner.owner.activity.getString(R.string.no_info_20_minutes), R.drawable.yellow_marker);
            }
        }
    }
}
