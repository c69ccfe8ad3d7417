/*
 * Turns a directions response in JSON into lists of route points. parseRoutes walks the routes,
 * legs and steps, passes each step's encoded "points" string to decodePolyline, and flattens the
 * decoded coordinates into maps with "lat" and "lng" string values. ParserTask calls it on a
 * background thread and turns those strings back into LatLng values for drawing.
 */
package com.android.probka.draw;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectionsParser {

    /*
     * Function to decode polyline points
     * */
    private List<LatLng> decodePolyline(String points) {
        // Decodes the encoded polyline format. Each value is a run of 5-bit chunks, each stored as
        // a character offset by 63, and every point stores its latitude and then its longitude as
        // differences from the previous point.
        List<LatLng> poly = new ArrayList<>();
        int index = 0, len = points.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Subtracting 63 gives the chunk. A value of 0x20 or more has the continuation bit
                // set, so the loop reads another chunk and shifts it 5 bits higher.
                b = points.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The lowest bit holds the sign. 'A' gives b = 2 and result = 2, so dlat = 1, while
            // '@' gives result = 1, so dlat = ~0 = -1.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = points.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            // The running sums are in units of 1e-5 degrees, so a total of 1 becomes 0.00001.
            LatLng p = new LatLng(lat / 1E5, lng / 1E5);
            poly.add(p);
        }

        return poly;
    }

    /**
     * Parses the routes of a directions response into lists of lat/lng points
     */
    public List<List<HashMap<String, String>>> parseRoutes(JSONObject jObject) {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();

        try {
            JSONArray jRoutes = jObject.getJSONArray("routes");
            for (int i = 0; i < jRoutes.length(); i++) {
                JSONArray jLegs = ((JSONObject) jRoutes.get(i)).getJSONArray("legs");
                List<HashMap<String, String>> path = new ArrayList<>();
                for (int j = 0; j < jLegs.length(); j++) {
                    JSONArray jSteps = ((JSONObject) jLegs.get(j)).getJSONArray("steps");
                    for (int k = 0; k < jSteps.length(); k++) {
                        String polyline = (String) ((JSONObject) ((JSONObject) jSteps.get(k)).get("polyline")).get("points");
                        List<LatLng> list = decodePolyline(polyline);
                        for (int x = 0; x < list.size(); x++) {
                            HashMap<String, String> hm = new HashMap<>();
                            hm.put("lat", Double.toString(list.get(x).latitude));
                            hm.put("lng", Double.toString(list.get(x).longitude));
                            path.add(hm);
                        }
                    }
                    routes.add(path);
                }
            }
        } catch (JSONException e) {
            // A JSONException, such as a step without "polyline", ends parsing, and the routes
            // collected so far are returned.
            e.printStackTrace();
        } catch (Exception e) {
            // Malformed polyline data: no partial route is passed on as valid.
            e.printStackTrace();
            return null;
        }
        return routes;
    }
}
