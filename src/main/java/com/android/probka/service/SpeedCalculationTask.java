/*
 * Computes the average speed between consecutive location fixes off the main thread and sends it
 * together with the new fix's coordinates. Each run first cancels the update request, which
 * LocationRequestRunnable renews after the next interval. The first fix is only stored as
 * lastLocation. Later fixes measure elapsed time from startTime minus the time spent paused.
 */
package com.android.probka.service;

import android.location.Location;
import android.os.AsyncTask;

import com.android.probka.draw.DirectionsUtils;
import com.android.probka.network.ApiClient;
import com.android.probka.util.AppUtils;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;

public class SpeedCalculationTask extends AsyncTask<Location, Void, Void> {
    final SendSpeedService service;

    public SpeedCalculationTask(SendSpeedService service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(Location... params) {
        if (service.apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(service.apiClient, service);
        }
        final Location location = params[0];
        if (service.lastLocation != null) {
            long timeSpent;
            // The pause fields are shared with setTracking on the main thread.
            synchronized (service) {
                if (!service.tracking) {
                    // A pause that is still running counts as paused time up to now.
                    service.pausedDuration += (System.currentTimeMillis() - service.pauseStart);
                }

                timeSpent = System.currentTimeMillis() - service.startTime - service.pausedDuration;
            }
            LatLng start = new LatLng(service.lastLocation.getLatitude(), service.lastLocation.getLongitude());
            LatLng end = new LatLng(location.getLatitude(), location.getLongitude());
            float distance = DirectionsUtils.getDistance(start, end);

            // Milliseconds are converted to seconds: 100 distance units over 20000 ms give 100 /
            // 20 = 5 units per second. Zero or negative elapsed time gives a speed of 0.
            float speed = timeSpent > 0 ? distance / (timeSpent / 1000.0f) : 0;
            if (AppUtils.canSendSpeed(service)) {
                try {
                    ApiClient.getInstance().getApi().sendDriverData(end.latitude, end.longitude, speed).execute();
                } catch (IOException e) {
                    // Send failures are only printed, and the timing is still reset below.
                    e.printStackTrace();
                }
            }
            synchronized (service) {
                service.startTime = System.currentTimeMillis();
                service.pausedDuration = 0;
                // Restarts the measurement window. A pause in progress restarts its clock now, so
                // the part already counted is not counted twice.
                service.pauseStart = service.tracking ? 0 : System.currentTimeMillis();
            }
        }
        service.lastLocation = location;
        return null;
    }
}
