package com.android.probka.service;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.a;

import com.android.probka.util.AppUtils;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.i;

/**
 * Each run posts itself again, so the request repeats every updateIntervalMs.
 */
class LocationRequestRunnable implements Runnable {

    final SendSpeedService service;

    LocationRequestRunnable(SendSpeedService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // If a check fails nothing is reposted and the loop stops. Only the next connection
        // callback starts it again.
        if (service.apiClient.i()) {
            // The interval is re-read on every run, so a change applies from the next post.
            service.updateIntervalMs = AppUtils.getLocationUpdateInterval();
            LocationRequest locationRequest = new LocationRequest();
            // Either fine or coarse permission is enough.
            if (a.a(service, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || a.a(service, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                i.b_3.a(service.apiClient, locationRequest, service);
                service.handler.postDelayed(service.updateRunnable, service.updateIntervalMs);
            }
        }
    }
}
