/*
 * One step of SendSpeedService's polling loop. When the API client is connected and a location
 * permission is granted, it requests fused location updates with the service as listener. It then
 * re-posts the service's update runnable after the freshly read interval.
 */
package com.android.probka.service;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.android.probka.util.AppUtils;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

class LocationRequestRunnable implements Runnable {

    final SendSpeedService service;

    LocationRequestRunnable(SendSpeedService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // If the client is disconnected or neither permission is held, nothing is re-posted and
        // the loop stops until something posts it again, as onConnected does.
        if (service.apiClient.isConnected()) {
            service.updateIntervalMs = AppUtils.getLocationUpdateInterval();
            LocationRequest locationRequest = new LocationRequest();
            if (ActivityCompat.checkSelfPermission(service, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(service, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationServices.FusedLocationApi.requestLocationUpdates(service.apiClient, locationRequest, service);
                service.handler.postDelayed(service.updateRunnable, service.updateIntervalMs);
            }
        }
    }
}
