package com.android.probka.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.q;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.s;
import com.google.android.gms.common.api.t;
import com.google.android.gms.location.g;
import com.google.android.gms.location.i;

/**
 * onHandleIntent does nothing. All work starts in onBind, so tracking runs only while a client is
 * bound.
 */
public class SendSpeedService extends IntentService implements s, t, g {
    SendSpeedBinder binder;

    /**
     * This is zero until updateRunnable first runs, so the first post after connecting runs at
     * once.
     */
    long updateIntervalMs = 0;
    final Handler handler = new Handler();
    final Runnable updateRunnable = new LocationRequestRunnable(this);

    /**
     * Active time is now - startTime - pausedDuration. A pauseStart of 0 means no pause is
     * recorded.
     */
    long startTime;
    long pausedDuration;
    long pauseStart;

    q apiClient;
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
    public void a(Location location) {
        new SpeedCalculationTask(this).execute(location);
    }

    // Connected to the API client.
    @Override
    public void a(Bundle bundle) {
        handler.postDelayed(updateRunnable, updateIntervalMs);
    }

    // Connection to the API client failed.
    @Override
    public void a(ConnectionResult connectionResult) {

    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
        if (!this.tracking) {
            pauseStart = System.currentTimeMillis();
        } else {
            // With pauseStart at 0 nothing is added. Paused at 10000 ms and resumed at 13000 ms
            // adds 3000.
            pausedDuration += (pauseStart == 0) ? 0 : (System.currentTimeMillis() - pauseStart);
        }
    }

    // Connection to the API client suspended.
    @Override
    public void b(int i) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        apiClient = new r(this)
                .a(com.google.android.gms.location.places.g.c)
                .a(com.google.android.gms.location.places.g.d)
                .a(i.a)
                .a((s) this)
                .a((t) this)
                .b();
        apiClient.e();
        // The timer starts at bind. The first fix only stores lastLocation, so the first speed
        // spans from bind to the second fix.
        startTime = System.currentTimeMillis();
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new SendSpeedBinder(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // apiClient is null if the service was never bound, so the calls below are skipped.
        if (apiClient != null && apiClient.i()) {
            i.b_3.a(apiClient, this);
            apiClient.g();
        }
    }
}
