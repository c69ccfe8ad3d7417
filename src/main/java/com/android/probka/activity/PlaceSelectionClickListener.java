/*
 * Handles the two chooser buttons: it reverse-geocodes pressedLatLng and, by the clicked button
 * id, makes that point the route start or end and shows its first address line. Offline it offers
 * the network operator settings instead. Whatever happens, the chooser is hidden and pressedLatLng
 * cleared at the end.
 */
package com.android.probka.activity;

import android.location.Address;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.android.probka.util.AppUtils;
import com.google.android.gms.maps.model.LatLng;
import com.probkaam.app.R;

class PlaceSelectionClickListener implements View.OnClickListener {

    final MapActivity activity;

    PlaceSelectionClickListener(final MapActivity activity) {
        this.activity = activity;
    }

    /**
     * pressedLatLng only holds the long-pressed point while the chooser is shown.
     */
    @Override
    public void onClick(final View v) {
        // Offline, neither point changes; the dialog only leads to network operator settings.
        if (!AppUtils.isNetworkAvailable(activity)) {
            AppUtils.showDialogWithSettings(activity, activity.getString(R.string.no_internet_connection),
                    Settings.ACTION_NETWORK_OPERATOR_SETTINGS);
        } else if (activity.pressedLatLng != null) {

            // A null pressedLatLng, as after a previous click has cleared it, skips the lookup and
            // changes nothing.
            final Address address = AppUtils.getAddress(activity, activity.pressedLatLng.latitude, activity.pressedLatLng.longitude);
            if (address != null) {
                // Any other view id falls through the switch, setting no point while the chooser
                // is still closed below.
                switch (v.getId()) {
                    case R.id.set_point_to_start_point:
                        // startLatLng is the route origin and endLatLng the destination, as
                        // RouteButtonListener and MarkersRunnable use them.
                        activity.startLatLng = new LatLng(activity.pressedLatLng.latitude, activity.pressedLatLng.longitude);
                        activity.startPointFragment.setText(address.getAddressLine(0));
                        break;
                    case R.id.set_point_to_end_point:
                        activity.endLatLng = new LatLng(activity.pressedLatLng.latitude, activity.pressedLatLng.longitude);
                        activity.endPointFragment.setText(address.getAddressLine(0));
                        break;
                }
            } else {
                // No address for the point: both route points stay as they were and only a short
                // toast is shown.
                Toast.makeText(activity, activity.getString(R.string.impossible_to_do), Toast.LENGTH_SHORT).show();
            }
        }
        // Reached on every path, including offline and failed lookups, so the chooser does not
        // stay open after a click.
        activity.choosePointView.setVisibility(View.GONE);
        activity.pressedLatLng = null;
    }
}
