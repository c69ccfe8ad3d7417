package com.android.probka.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.android.probka.draw.DirectionsUtils;
import com.probkaam.app.R;

class RouteButtonListener implements View.OnClickListener {

    final MapActivity activity;

    RouteButtonListener(final MapActivity activity) {
        this.activity = activity;
    }

    /**
     * startLatLng is the origin and endLatLng the destination. Both must be set, otherwise
     * only a toast is shown.
     */
    @Override
    public void onClick(final View v) {
        if (activity.startLatLng == null || activity.endLatLng == null) {
            Toast.makeText(activity, R.string.choose_start_end_points, Toast.LENGTH_SHORT).show();
        } else {
            // The route line and markers are null before the first route, hence the checks.
            if (activity.routeLine != null) {
                activity.routeLine.remove();
            }
            if (activity.startMarker !=null) {
                activity.startMarker.remove();
            }
            if (activity.endMarker !=null) {
                activity.endMarker.remove();
            }
            DirectionsUtils.drawRouteLine(activity.googleMap, activity.startLatLng, activity.endLatLng,
                    ContextCompat.getColor(activity, R.color.route_color),
                    new RouteResultHandler(this), true);
        }
    }
}
