/*
 * Second stage of route drawing: it parses the downloaded JSON into point lists off the main
 * thread, then on the UI thread builds a polyline, moves the camera to fit it if asked, adds the
 * line to the map and reports it to the listener. DirectionsTask starts it with the downloaded
 * body and passes on its map, color, listener and camera flag unchanged.
 */
package com.android.probka.draw;

import android.os.AsyncTask;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
    GoogleMap map;
    int color;
    RouteListener listener;
    boolean moveCamera;

    public ParserTask(GoogleMap map, int color, RouteListener listener, boolean moveCamera) {
        this.map = map;
        this.color = color;
        this.listener = listener;
        this.moveCamera = moveCamera;
    }

    @Override
    protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {
        List<List<HashMap<String, String>>> routes = null;
        try {
            // An empty or non-JSON body throws here and leaves routes null.
            JSONObject jObject = new JSONObject(jsonData[0]);
            DirectionsParser parser = new DirectionsParser();
            routes = parser.parseRoutes(jObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return routes;
    }

    @Override
    protected void onPostExecute(List<List<HashMap<String, String>>> result) {
        // A failed download, bad data or an answer without routes draws nothing.
        if (result == null || result.isEmpty()) {
            return;
        }
        PolylineOptions lineOptions = null;
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        // lineOptions is replaced for each route, so only the last route is added as a line, while
        // the bounds include the points of every route.
        for (int i = 0; i < result.size(); i++) {
            ArrayList<LatLng> points = new ArrayList<>();
            lineOptions = new PolylineOptions();

            List<HashMap<String, String>> path = result.get(i);
            for (int j = 0; j < path.size(); j++) {
                HashMap<String, String> point = path.get(j);
                // Parses back into doubles the strings written by DirectionsParser.parseRoutes.
                double lat = Double.parseDouble(point.get("lat"));
                double lng = Double.parseDouble(point.get("lng"));
                LatLng position = new LatLng(lat, lng);
                boundsBuilder.include(position);
                points.add(position);
            }

            lineOptions.addAll(points);
            lineOptions.width(map.getCameraPosition().zoom);
            lineOptions.color(color);
        }
        if (moveCamera) {
            // A padding of 0 fits the bounds to the edges of the map view.
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0);
            map.moveCamera(cu);
        }
        Polyline polyline = map.addPolyline(lineOptions);
        // DirectionsUtils.drawRoute passes null, so only callers of drawRouteLine get the
        // polyline.
        if (listener != null) {
            listener.onRouteDrawn(polyline);
        }

    }
}
