/*
 * Tests the map screen end to end under Robolectric: camera and title set-up, permissions, logout,
 * route search, the long-press chooser, the my-location button, jam alerts, jam refresh and the
 * saved-jam file. setUp gives every test the same start: the server answers one black jam point,
 * the geocoder has no addresses, the ringtone play count is zero, all four permissions are
 * granted, and binding to SendSpeedService returns a real service's binder. Tests open the screen
 * with openMap, feed it places, clicks or location fixes, and then read the map's markers,
 * polylines and camera.
 */
package com.android.probka.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.probka.GeocoderShadow;
import com.android.probka.SoundShadows;
import com.android.probka.TestServer;
import com.android.probka.model.JamPoint;
import com.android.probka.service.SendSpeedService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.probkaam.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * One jam point of type black at 40.17, 44.5; fixes near it trigger alerts, and its marker
     * tells openMap the first refresh landed.
     */
    static final String JAM = "{\"points\":[{\"lat\":40.17,\"lng\":44.5,\"type\":\"black\"}]}";
    /**
     * A directions reply with a single route, leg and step; the route tests expect one two-point
     * line drawn from it.
     */
    static final String ROUTE = "{\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\"_tftFojtnGo}@o}@\"}}]}]}]}";

    TestServer server;
    Application app;
    SendSpeedService service;

    @Before
    public void setUp() {
        server = TestServer.get();
        server.answer("markers_json.php", JAM);
        // GeocoderShadow.addresses and SoundShadows.plays are static, so they would carry over
        // between tests unless reset here.
        GeocoderShadow.addresses.clear();
        SoundShadows.plays = 0;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The host creates the service that the map screen binds to.
        service = Robolectric.buildService(SendSpeedService.class).create().get();
        // A bindService call for this component then receives the created service's binder, so the
        // screen connects without the system starting the service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SendSpeedService.class),
                service.onBind(new Intent(app, SendSpeedService.class)));
    }

    /** Opens the map screen and waits for its first jam refresh to put the server's point on the map. */
    MapActivity openMap() {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        // waitFor idles the main looper between checks, letting the screen handle its network
        // reply.
        TestServer.waitFor(() -> activity.googleMap != null && !activity.googleMap.markers.isEmpty());
        return activity;
    }

    static Address address(String street, double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setThoroughfare(street);
        address.setAddressLine(0, street + " 1");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The time is now, so the fix is current when delivered.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    void deliver(Location location) {
        // The location manager hands the fix to registered listeners; idling then runs whatever
        // they posted.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Counts markers with an exact title; the route tests treat the end-point count reaching 1 as
     * the sign a route finished drawing.
     */
    static int titled(GoogleMap map, String title) {
        int count = 0;
        for (Marker marker : map.markers) {
            count += title.equals(marker.options.title) ? 1 : 0;
        }
        return count;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void mapScreenCentresOnTheCityAndShowsPlaceFieldsAndTitle() {
        // Every geocoder lookup returns this address, so the city lookup centres the camera on
        // 40.2, 44.6.
        GeocoderShadow.addresses.add(address("Abovyan", 40.2, 44.6));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("logined", true).putString("username", "ann").apply();
        MapActivity activity = openMap();

        LatLng target = activity.googleMap.getCameraPosition().target;
        assertEquals(40.2, target.latitude, 1e-9);
        assertEquals(44.6, target.longitude, 1e-9);
        assertEquals(13, activity.googleMap.getCameraPosition().zoom, 0);
        // Logged in, the title shows the stored username.
        assertEquals("ann", ((TextView) activity.findViewById(R.id.map_screen_title)).getText().toString());
        EditText start = activity.startPointFragment.getView().findViewById(R.id.place_autocomplete_search_input);
        assertEquals(activity.getString(R.string.start_point), start.getHint().toString());
        assertEquals(activity.getResources().getDimension(R.dimen.search_text_size), start.getTextSize(), 0.01f);
        assertTrue(((TextView) activity.findViewById(R.id.data_last_update_time)).getText().toString()
                .startsWith(activity.getString(R.string.data) + " "));
    }

    @Test
    public void withoutGeocoderAnswerTheCameraKeepsTheFallbackAndTitleOpensLogin() {
        MapActivity activity = openMap();
        LatLng target = activity.googleMap.getCameraPosition().target;
        // With no geocoder result the camera stays on these coordinates at zoom 13.
        assertEquals(40.1791857, target.latitude, 1e-9);
        assertEquals(44.4991029, target.longitude, 1e-9);

        activity.findViewById(R.id.map_screen_title).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logged out, the title click opens login without closing the map, unlike the logout test
        // below.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deniedLocationLeavesMyLocationOff() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapActivity activity = openMap();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Request codes 1 and 3 both come back denied; neither turns on the my-location listener
        // or changes the zoom.
        activity.onRequestPermissionsResult(1, activity.locationPermissions, denied);
        activity.onRequestPermissionsResult(3, activity.locationPermissions, denied);
        assertNull(activity.googleMap.onMyLocationChangeListener);
        assertEquals(13, activity.googleMap.getCameraPosition().zoom, 0);
    }

    @Test
    public void logoutRemovesPasswordOpensLoginAndClosesMap() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("logined", true)
                .putString("username", "ann").putString("password", "secret").apply();
        MapActivity activity = openMap();
        activity.findViewById(R.id.map_screen_title).performClick();

        // Logging out through the title removes the password key, opens login and finishes the
        // map.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("password"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void routeDrawsOneLineAndTwoMarkersAndTheNextRouteReplacesThem() {
        MapActivity activity = openMap();
        GoogleMap map = activity.googleMap;
        activity.findViewById(R.id.done_search).performClick();
        // Without both points the search button only toasts and sends nothing.
        assertEquals(activity.getString(R.string.choose_start_end_points), ShadowToast.getTextOfLatestToast());

        server.answer("json", ROUTE);
        // Each lambda is a selected place whose coordinates are fixed.
        activity.startPointFragment.placeSelectionListener.onPlaceSelected(() -> new LatLng(40.18, 44.51));
        activity.endPointFragment.placeSelectionListener.onPlaceSelected(() -> new LatLng(40.19, 44.52));
        activity.findViewById(R.id.done_search).performClick();
        TestServer.waitFor(() -> titled(map, activity.getString(R.string.end_point)) == 1);

        // The request carries origin then destination as "lat,lng", plus sensor=false.
        assertEquals("json origin=40.18,44.51&destination=40.19,44.52&sensor=false", server.lastRequest("json"));
        assertEquals(1, map.polylines.size());
        Polyline line = map.polylines.get(0);
        assertEquals(2, line.points.size());
        assertEquals(40.19, line.points.get(1).latitude, 1e-9);
        assertEquals(44.52, line.points.get(1).longitude, 1e-9);
        // 40.185 is the midpoint of 40.18 and 40.19, so the camera centres between start and end.
        assertEquals(40.185, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(1, titled(map, activity.getString(R.string.start_point)));
        map.moveCamera(CameraUpdateFactory.zoomTo(11));
        // The line width follows the zoom: zooming to 11 gives width 11.
        assertEquals(11, line.width, 0);

        activity.findViewById(R.id.done_search).performClick();
        // Searching again must leave exactly one line, a new instance, so the old line is removed
        // rather than kept alongside.
        TestServer.waitFor(() -> map.polylines.size() == 1 && map.polylines.get(0) != line);
        TestServer.waitFor(() -> titled(map, activity.getString(R.string.end_point)) == 1);
        assertNotSame(line, map.polylines.get(0));
        // Start and end markers are replaced as well, never duplicated.
        assertEquals(1, titled(map, activity.getString(R.string.start_point)));
    }

    @Test
    public void routeThatCannotBeReadOrHasNoRoutesDrawsNothing() {
        MapActivity activity = openMap();
        GoogleMap map = activity.googleMap;
        activity.startPointFragment.placeSelectionListener.onPlaceSelected(() -> new LatLng(40.18, 44.51));
        activity.endPointFragment.placeSelectionListener.onPlaceSelected(() -> new LatLng(40.19, 44.52));
        for (String answer : new String[]{"no route", "{\"routes\":[]}", ROUTE}) {
            server.answer("json", answer);
            // Clearing the log makes lastRequest see only this round's request, so each pass waits
            // for its own reply.
            server.requests.clear();
            activity.findViewById(R.id.done_search).performClick();
            TestServer.waitFor(() -> server.lastRequest("json") != null);
        }
        // The good route is drawn after the two bad answers were handled.
        TestServer.waitFor(() -> titled(map, activity.getString(R.string.end_point)) == 1);
        // After an unreadable body and an empty routes list, only the good route leaves a line,
        // exactly one.
        assertEquals(1, map.polylines.size());
    }

    @Test
    public void longPressShowsChooserWhoseButtonsSetStartAndEnd() {
        MapActivity activity = openMap();
        // Added after openMap so the screen's own city lookup never saw it.
        GeocoderShadow.addresses.add(address("Tumanyan", 40.18, 44.51));
        View chooser = activity.findViewById(R.id.choose_point);

        activity.googleMap.onMapLongClickListener.onMapLongClick(new LatLng(40.18, 44.51));
        // A long press shows the chooser; either choice hides it again and stores the pressed
        // point.
        assertEquals(View.VISIBLE, chooser.getVisibility());
        activity.findViewById(R.id.set_point_to_start_point).performClick();
        assertEquals(View.GONE, chooser.getVisibility());
        assertEquals(40.18, activity.startLatLng.latitude, 1e-9);

        activity.googleMap.onMapLongClickListener.onMapLongClick(new LatLng(40.19, 44.52));
        activity.findViewById(R.id.set_point_to_end_point).performClick();
        assertEquals(40.19, activity.endLatLng.latitude, 1e-9);
        EditText end = activity.endPointFragment.getView().findViewById(R.id.place_autocomplete_search_input);
        // The end field shows the geocoder's address line for the pressed point.
        assertEquals("Tumanyan 1", end.getText().toString());
    }

    @Test
    public void myLocationButtonMakesTheFixTheStart() {
        MapActivity activity = openMap();
        GeocoderShadow.addresses.add(address("Mashtots", 40.185, 44.515));
        // The fix must arrive before the button press, which takes it as the start.
        deliver(fix(40.185, 44.515));

        activity.googleMap.onMyLocationButtonClickListener.onMyLocationButtonClick();
        assertEquals(40.185, activity.startLatLng.latitude, 1e-9);
        EditText start = activity.startPointFragment.getView().findViewById(R.id.place_autocomplete_search_input);
        assertEquals("Mashtots 1", start.getText().toString());
    }

    @Test
    public void fixNearAJamAlertsOnceUntilTheDriverLeaves() {
        MapActivity activity = openMap();
        // This fix lies near the jam at 40.17, 44.5 and plays the ringtone; the next one, also
        // near, does not play again.
        deliver(fix(40.1705, 44.5005));
        deliver(fix(40.1706, 44.5006));
        assertEquals(1, SoundShadows.plays);
        deliver(fix(40.20, 44.55));
        // Leaving to 40.20, 44.55 and coming back plays once more, making 2.
        deliver(fix(40.1705, 44.5005));
        assertEquals(2, SoundShadows.plays);
    }

    @Test
    public void jamRefreshPutsOneMarkerPerTypeDrawsTheStreetSetsTheLabelAndRepeats() {
        // Three points of types black, red and blue give one marker each.
        server.answer("markers_json.php", "{\"points\":[{\"lat\":40.17,\"lng\":44.5,\"type\":\"black\"},"
                + "{\"lat\":40.171,\"lng\":44.501,\"type\":\"red\"},{\"lat\":40.172,\"lng\":44.502,\"type\":\"blue\"}]}");
        server.answer("json", ROUTE);
        GeocoderShadow.addresses.add(address("Abovyan", 40.171, 44.501));
        MapActivity activity = openMap();
        GoogleMap map = activity.googleMap;
        // Only two lines are drawn for three points; the colour checks show they are the black and
        // red ones.
        TestServer.waitFor(() -> map.polylines.size() == 2);

        assertEquals(3, map.markers.size());
        assertEquals(R.drawable.black_marker, map.markers.get(0).options.icon.resourceId);
        // The red point's marker is titled with middle_cork.
        assertEquals(activity.getString(R.string.middle_cork), map.markers.get(1).options.title);
        assertEquals(R.drawable.blue_marker, map.markers.get(2).options.icon.resourceId);
        int black = activity.getColor(R.color.black_route);
        int red = activity.getColor(R.color.red_route);
        assertTrue(map.polylines.get(0).color == black || map.polylines.get(1).color == black);
        assertTrue(map.polylines.get(0).color == red || map.polylines.get(1).color == red);
        // The refresh also writes the points to Probka/markers on external storage, which the last
        // test reads back.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Probka/markers").exists());

        int requests = server.requests.size();
        // Moving the looper clock 60 s must bring a new request, and the first one after the count
        // taken must be markers_json.php.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        TestServer.waitFor(() -> server.requests.size() > requests);
        assertTrue(server.requests.get(requests).startsWith("markers_json.php"));
    }

    @Test
    public void refreshTurnsSavedPointsYellowAfter20MinutesAndDropsThemAfter40() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "Probka");
        dir.mkdirs();
        // The file holds an int count followed by that many JamPoint objects.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "markers")))) {
            out.writeInt(2);
            out.writeObject(savedJam(40.10, 25));
            out.writeObject(savedJam(40.11, 45));
        }
        MapActivity activity = openMap();

        // Two markers: the 25-minute point turned yellow and the server's 40.17 point in black;
        // the 45-minute point is gone.
        assertEquals(2, activity.googleMap.markers.size());
        for (Marker marker : activity.googleMap.markers) {
            boolean old = marker.options.position.latitude == 40.10;
            assertTrue(old || marker.options.position.latitude == 40.17);
            assertEquals(old ? R.drawable.yellow_marker : R.drawable.black_marker, marker.options.icon.resourceId);
        }
    }

    static JamPoint savedJam(double latitude, int minutesAgo) {
        JamPoint point = new JamPoint();
        point.latitude = latitude;
        point.longitude = 44.4;
        point.type = "red";
        // minutesAgo * 60_000L uses long arithmetic; 25 minutes gives 1,500,000 ms before now.
        point.setDate(new Date(System.currentTimeMillis() - minutesAgo * 60_000L));
        return point;
    }

    @Test
    public void savedJamPointsAreReadBackByTheNextMapScreen() {
        openMap();
        // The second screen gets an empty reply, so the only jam it can alert on is the one read
        // from the file the first screen saved.
        server.answer("markers_json.php", "{}");
        MapActivity next = Robolectric.buildActivity(MapActivity.class).setup().get();
        deliver(fix(40.1705, 44.5005));
        assertTrue(next.alerted);
    }
}
