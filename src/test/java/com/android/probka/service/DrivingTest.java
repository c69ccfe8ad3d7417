/*
 * Runs the map screen's drive toggle against a SendSpeedService instance that Robolectric hands to
 * the screen when it binds. Permissions and visibleOnMap are set first, and the test waits until
 * the service is not tracking. A click starts tracking, two GPS fixes arrive ten seconds apart,
 * and driverData.php must carry the second fix. A second click stops tracking and stores
 * driveStatus as false.
 */
package com.android.probka.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ToggleButton;

import com.android.probka.TestServer;
import com.android.probka.activity.MapActivity;
import com.probkaam.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DrivingTest {

    @Test
    public void driveToggleResumesAndPausesTheBoundServiceWhoseSpeedsReachTheServer() {
        TestServer server = TestServer.get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("visibleOnMap", true).apply();
        // The host creates the service that the map screen binds to.
        SendSpeedService service = Robolectric.buildService(SendSpeedService.class).create().get();
        // Registering the binder from onBind under the service's component name makes the map
        // screen's bindService reach this same instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SendSpeedService.class),
                service.onBind(new Intent(app, SendSpeedService.class)));
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        TestServer.waitFor(() -> !service.tracking);

        ToggleButton drive = activity.findViewById(R.id.drive_status);
        drive.performClick();
        assertTrue(service.tracking);
        deliver(app, 40.18, 44.51);
        TestServer.waitFor(() -> service.lastLocation != null);
        // Ten seconds of main-looper time pass between the fixes. Only the second position and the
        // presence of a speed field are checked, not the speed value.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        deliver(app, 40.181, 44.51);
        TestServer.waitFor(() -> server.lastRequest("driverData.php") != null);
        assertTrue(server.lastRequest("driverData.php").startsWith("driverData.php lat=40.181&long=44.51&speed="));

        drive.performClick();
        assertFalse(service.tracking);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("driveStatus", true));
    }

    /**
     * Builds a GPS fix stamped with the current wall-clock time and simulates it on the system
     * LocationManager. It then idles the main looper so listeners on that looper receive it before
     * returning.
     */
    static void deliver(Context context, double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
