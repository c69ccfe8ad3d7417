/*
 * Groups stateless helpers: a network check, a settings dialog that enableLocation shows when both
 * location providers are off, an email check, geocoder lookups in each direction, month
 * capitalising, two fixed timing values and a preference check for sending speed. Each method
 * reads only its arguments, system services or default shared preferences, so calls need no order.
 */
package com.android.probka.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;

import com.google.android.gms.maps.model.LatLng;
import com.probkaam.app.R;

import java.io.IOException;
import java.util.List;

/**
 * Static helpers shared by the screens and the service.
 */
public final class AppUtils {

    /**
     * 60 * 1000 = 60000 ms, one minute; the next constant is 10 * 1000 = 10000 ms, ten seconds.
     */
    private static final long UPDATE_DELAY_MS = 60 * 1000;
    private static final long LOCATION_UPDATE_INTERVAL_MS = 10 * 1000;

    private AppUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as offline; a network still connecting also
        // gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showDialogWithSettings(Activity activity, String message, String settingsAction) {
        // settingsAction goes to the positive button's listener with the activity; the dialog
        // shows at once.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.open_settings, new OpenSettingsListener(activity, settingsAction))
                .setNegativeButton(R.string.cancel, new DialogCancelListener())
                .show();
    }

    public static boolean isValidEmail(String email) {
        // Null and "" fail before the pattern runs; "ann@" fails the pattern.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Offers the location settings when the device's location provider is off.
     */
    public static void enableLocation(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The dialog appears only when neither GPS nor network provider is on; either one alone
        // skips it.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            showDialogWithSettings(activity, activity.getString(R.string.location_is_off),
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        }
    }

    public static LatLng getCityLocation(Context context, String city) {
        try {
            // Asks for at most one match; no match, an I/O failure or an illegal argument all end
            // in null, so callers must handle null.
            List<Address> addresses = new Geocoder(context).getFromLocationName(city, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Address getAddress(Context context, double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String formatMonth(String month) {
        if (TextUtils.isEmpty(month)) {
            return month;
        }
        // Upper-cases only the first character in the default locale, so "january" becomes
        // "January"; null or "" returns early so substring never runs on it.
        return month.substring(0, 1).toUpperCase() + month.substring(1);
    }

    public static long getUpdateDelay() {
        return UPDATE_DELAY_MS;
    }

    public static long getLocationUpdateInterval() {
        return LOCATION_UPDATE_INTERVAL_MS;
    }

    /**
     * Speeds are sent only while driving is on and the driver agreed to be visible on the map.
     */
    public static boolean canSendSpeed(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Both keys default to false, so this stays false until both are stored as true.
        return prefs.getBoolean("driveStatus", false) && prefs.getBoolean("visibleOnMap", false);
    }
}
