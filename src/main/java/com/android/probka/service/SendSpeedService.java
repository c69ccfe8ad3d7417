/*
 * Bound service that measures and reports driving speed. onBind builds and connects a Google API
 * client, and onConnected then posts LocationRequestRunnable, which requests fused location
 * updates and re-posts itself each interval. Every fix that reaches onLocationChanged goes to a
 * new SpeedCalculationTask. setTracking and that task share the start and pause timestamps under
 * the service's own lock. onHandleIntent is empty, so all work happens through binding.
 */
package com.android.probka.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;

public class SendSpeedService extends IntentService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    SendSpeedBinder binder;

    /**
     * Stays zero until the runnable first reads AppUtils.getLocationUpdateInterval, so onConnected
     * posts it without delay.
     */
    long updateIntervalMs = 0;
    final Handler handler = new Handler();
    final Runnable updateRunnable = new LocationRequestRunnable(this);

    /**
     * startTime is set on bind and reset after each speed calculation. pausedDuration sums the
     * milliseconds spent paused since then, and pauseStart is the start of the current pause, or 0
     * when not paused.
     */
    long startTime;
    long pausedDuration;
    long pauseStart;

    GoogleApiClient apiClient;
    Location lastLocation;

    boolean tracking = true;

    public SendSpeedService() {
        super("SendSpeedService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    // Location update received.
    @Override
    public void onLocationChanged(Location location) {
        new SpeedCalculationTask(this).execute(location);
    }

    // Connected to the API client.
    @Override
    public void onConnected(Bundle bundle) {
        handler.postDelayed(updateRunnable, updateIntervalMs);
    }

    // Connection to the API client failed.
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    public synchronized void setTracking(boolean tracking) {
        this.tracking = tracking;
        if (!this.tracking) {
            pauseStart = System.currentTimeMillis();
        } else {
            // Resuming adds the finished pause: paused at 10000 ms and resumed at 13000 ms adds
            // 3000. A pauseStart of zero adds nothing.
            pausedDuration += (pauseStart == 0) ? 0 : (System.currentTimeMillis() - pauseStart);
            pauseStart = 0;
        }
    }

    // Connection to the API client suspended.
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        apiClient.connect();
        startTime = System.currentTimeMillis();
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here so that it exists before onBind returns it.
        binder = new SendSpeedBinder(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable first stops it from requesting updates again during
        // teardown.
        handler.removeCallbacks(updateRunnable);
        if (apiClient != null && apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }
}
