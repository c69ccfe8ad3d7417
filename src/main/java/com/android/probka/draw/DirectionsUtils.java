/*
 * Static helpers for the map: they build and fetch directions request URLs, start the
 * DirectionsTask chain that draws a route line, add jam markers and measure straight-line
 * distances between points. drawRoute picks a color from a jam type name and is what
 * PolylineRunnable calls for each street segment, while drawRouteLine takes a ready color value
 * and can move the camera. findPairs supplies the distances that JamPointGrouper and
 * DistanceComparator use to order points along a street.
 */
package com.android.probka.draw;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.android.probka.model.JamPoint;
import com.android.probka.model.RoadSegment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.probkaam.app.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DirectionsUtils {

    /**
     * Builds the directions request url from origin to destination
     */

    public static String buildDirectionsUrl(LatLng origin, LatLng dest) {
        // Coordinates use Double's default formatting, so origin (1.5, 2.5) and destination (3, 4)
        // give "origin=1.5,2.5&destination=3.0,4.0&sensor=false".
        String strOrigin = "origin=" + origin.latitude + "," + origin.longitude;

        /**
         * Destination of the route
         */
        String strDest = "destination=" + dest.latitude + "," + dest.longitude;

        /**
         * Sensor disabled
         */
        String sensor = "sensor=false";

        String parameters = strOrigin + "&" + strDest + "&" + sensor;

        /**
         * Output format
         */
        String output = "json";

        /**
         * Building the url to the web service
         */
        return System.getProperty("directions.url", "https://maps.googleapis.com/maps/api/directions/") + output + "?" + parameters;
    }

    /**
     * A method to download json data from url
     */
    public static String downloadUrl(String strUrl) {

        // Stays empty when the URL is malformed, the connection fails or the response can't be
        // read, so callers get "" rather than an exception.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);

            /**
             * Creating an http connection
             */
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            /**
             * Reading data from url
             */
            iStream = urlConnection.getInputStream();

            if (iStream != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
                StringBuffer sb = new StringBuffer();

                String line = "";
                // readLine strips line breaks, so the joined body has none; JSON parsing doesn't
                // need them.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                data = sb.toString();
                br.close();
            }
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            // The stream is closed and the connection dropped on success and failure alike; errors
            // while closing are only logged.
            try {
                if (iStream != null) {
                    iStream.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                Log.d("Exception", e.toString());
            }
        }
        return data;
    }


    /**
     * Pairs every start with every end and measures their straight-line distance in whole metres.
     * Zero-distance pairs, such as a point with itself, are dropped. Only the first pair with the
     * same two endpoints is kept, so mirrored pairs A-B and B-A appear once.
     */
    public static ArrayList<RoadSegment> findPairs(ArrayList<LatLng> starts, ArrayList<LatLng> ends) {
        ArrayList<RoadSegment> points = new ArrayList<>();
        // The two Location objects are reused for every pair rather than created per comparison.
        Location start = new Location("");
        Location end = new Location("");

        for (int i = 0; i < starts.size(); i++) {
            LatLng p1 = starts.get(i);
            start.setLatitude(p1.latitude);
            start.setLongitude(p1.longitude);
            for (int j = 0; j < ends.size(); j++) {
                LatLng p2 = ends.get(j);
                end.setLatitude(p2.latitude);
                end.setLongitude(p2.longitude);
                // distanceTo returns metres as a float and the cast truncates, so points 0.8 m
                // apart get distance 0 and are dropped like identical points.
                int distance = (int) start.distanceTo(end);
                RoadSegment p = new RoadSegment(p1, p2, distance);
                // Segments with already known endpoints are skipped
                boolean contains = false;
                // Each of the starts × ends pairs scans every segment kept so far, so the cost
                // grows quickly with the list sizes.
                for (RoadSegment coord : points) {
                    if (coord.matchesEndpoints(p1, p2)) {
                        contains = true;
                        break;
                    }
                }
                if (!contains && distance > 0) {
                    points.add(p);
                }
            }
        }
        return points;
    }


    public static void drawRoute(Context context, GoogleMap googleMap, LatLng start, LatLng end, String jamType, RouteListener listener) {
        int color = 0;
        // Any name other than black, red or blue, including "yellow", gets the yellow route color.
        if (jamType.equals(MapJamPointType.BLACK.getName())) {
            color = R.color.black_route;
        } else if (jamType.equals(MapJamPointType.RED.getName())) {
            color = R.color.red_route;
        } else if (jamType.equals(MapJamPointType.BLUE.getName())) {
            color = R.color.blue_route;
        } else {
            color = R.color.yellow_route;
        }

        String url = buildDirectionsUrl(start, end);
        // color holds a resource id until ContextCompat resolves it to the color value the task
        // draws with.
        int colorFinal = ContextCompat.getColor(context, color);

        // Passing false leaves the camera where it is for these jam segments.
        DirectionsTask downloadTask = new DirectionsTask(googleMap, colorFinal, listener, false);
        // Start downloading json data from Google Directions API
        downloadTask.execute(url);
    }

    public static void addMarker(GoogleMap googleMap, JamPoint point, String title, int iconResId) {
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(point.latitude, point.longitude));
        options.title(title);
        options.icon(BitmapDescriptorFactory.fromResource(iconResId));
        googleMap.addMarker(options);
    }

    public static void drawRouteLine(GoogleMap googleMap, LatLng start, LatLng end, int color, RouteListener onRouteDrawnListener, boolean moveCamera) {
        String url = buildDirectionsUrl(start, end);

        // Unlike drawRoute, color is used here as a color value directly, not as a resource id.
        DirectionsTask downloadTask = new DirectionsTask(googleMap, color, onRouteDrawnListener, moveCamera);

        // Start downloading json data from Google Directions API
        downloadTask.execute(url);
    }

    /**
     * Returns the straight-line distance in whole metres, or 0 when the points are less than a
     * metre apart, because findPairs then returns no segment.
     */
    public static int getDistance(LatLng first, LatLng second) {
        ArrayList<LatLng> start = new ArrayList<>();
        start.add(first);
        ArrayList<LatLng> end = new ArrayList<>();
        end.add(second);
        ArrayList<RoadSegment> pairs = findPairs(start, end);
        if (pairs.size() > 0) {
            return pairs.get(0).getDistance();
        } else {
            return 0;
        }
    }

}
