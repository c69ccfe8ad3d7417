/*
 * Callback that ParserTask calls with the polyline it has just added to the map.
 */
package com.android.probka.draw;

import com.google.android.gms.maps.model.Polyline;

public interface RouteListener {
    void onRouteDrawn(Polyline polyline);
}
