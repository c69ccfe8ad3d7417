/*
 * Handles the my-location button: without fine or coarse location permission it requests both with
 * code 3; otherwise it zooms the map, enables location through AppUtils, and fills startLatLng and
 * the start field from the fused provider's last known location.
 */
package com.android.probka.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.support.v4.app.ActivityCompat;

import com.android.probka.util.AppUtils;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MyLocationButtonListener implements GoogleMap.OnMyLocationButtonClickListener {

    final MapActivity activity;

    MyLocationButtonListener(final MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // The request is made only when both permissions are missing; either one is enough to go
        // on.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(activity.locationPermissions, 3);
        } else {
            // Zoom is set first; returning false below lets the map run its default move to the
            // user's location as well.
            activity.googleMap.moveCamera(CameraUpdateFactory.zoomTo(15.0F));
            AppUtils.enableLocation(activity);
            // getLastLocation returns a cached fix and can be null, for example right after
            // location is switched on.
            final Location location = LocationServices.FusedLocationApi.getLastLocation(activity.apiClient);
            // With no known location, startLatLng and the start field stay as they were.
            if (location != null) {
                activity.startLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                final Address address = AppUtils.getAddress(activity, activity.startLatLng.latitude, activity.startLatLng.longitude);
                // With no address found, startLatLng is still set but the start field keeps its
                // old text.
                if (address != null) {
                    activity.startPointFragment.setText(address.getAddressLine(0));
                }
            }
        }
        return false;
    }
}
