/*
 * Handles the server's answer to JamPointController.loadJamPoints. It clears the map, merges the
 * received points into the controller's shared list, ages out old points, saves the list and
 * starts the redraw. Each received point is stamped with the current time, so a point's age counts
 * from the last response that contained it. Local points are aged even when the response has no
 * body or no points.
 */
package com.android.probka.draw;

import com.android.probka.model.JamPoint;
import com.android.probka.model.JamPointsResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class JamPointCallback implements Callback<JamPointsResponse> {
    private final JamPointController owner;

    JamPointCallback(JamPointController controller) {
        this.owner = controller;
    }

    @Override
    public void onResponse(Call<JamPointsResponse> call, Response<JamPointsResponse> response) {
        final JamPointsResponse body = response.body();
        // The map is cleared first, so drawInBackground rebuilds all markers and lines from the
        // list.
        owner.map.clear();
        // This is taken before the new points are stamped, so fresh points have a time difference
        // of zero or less and keep the type they were sent with.
        final Calendar now = Calendar.getInstance();
        if (body != null && body.points != null && body.points.size() > 0) {
            for (JamPoint jamPoint :
                    body.points) {
                jamPoint.setDate(Calendar.getInstance().getTime());
            }
            // Remote points replace local points at the same position
            for (int i = 0; i < body.points.size(); i++) {
                final JamPoint remotePoint = body.points.get(i);
                for (int y = 0; y < owner.jamPoints.size(); y++) {
                    final JamPoint localPoint = owner.jamPoints.get(y);
                    if (localPoint.latitude == remotePoint.latitude && localPoint.longitude == remotePoint.longitude) {
                        remotePoint.setDate(Calendar.getInstance().getTime());
                        owner.jamPoints.set(y, remotePoint);
                        break;
                    }
                }
            }
            // A point that replaced a local entry is already in the list, so contains finds it and
            // it isn't added twice.
            for (JamPoint point : body.points) {
                if (!owner.jamPoints.contains(point)) {
                    owner.jamPoints.add(point);
                }
            }

        }
        final long minutes20 = TimeUnit.MILLISECONDS.convert(20L, TimeUnit.MINUTES);
        final long minutes40 = TimeUnit.MILLISECONDS.convert(40L, TimeUnit.MINUTES);
        Iterator<JamPoint> iterator = owner.jamPoints.iterator();
        while (iterator.hasNext()) {
            JamPoint point = iterator.next();
            final Date pointDate = point.getDate();
            // Example: a point stamped 25 minutes ago gives 1,500,000 ms, which is over the
            // 1,200,000 ms limit, so it turns yellow; at 45 minutes it is removed.
            final long timeDifference = now.getTime().getTime() - pointDate.getTime();

            if (timeDifference > minutes20) {
                point.type = "yellow";
            }
            if (timeDifference > minutes40) {
                iterator.remove();
            }
        }
        // Saving happens after aging, so the file holds only the points still kept.
        owner.saveMarkers();

        owner.drawInBackground(owner.jamPoints);
    }

    /**
     * A failed request changes nothing: the map and the local list stay as they are.
     */
    @Override
    public void onFailure(Call<JamPointsResponse> call, Throwable t) {
    }
}
