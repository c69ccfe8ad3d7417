/*
 * Checks three AppUtils helpers: email validation, capitalising a month name, and canSendSpeed,
 * which reads the default shared preferences.
 */
package com.android.probka.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void emailCheck() {
        assertTrue(AppUtils.isValidEmail("ann.lee@mail.example"));
        assertFalse(AppUtils.isValidEmail("ann.lee@"));
        assertFalse(AppUtils.isValidEmail("ann lee@mail.example"));
        // The empty string is rejected, as are a missing domain and a space before the at sign.
        assertFalse(AppUtils.isValidEmail(""));
    }

    @Test
    public void monthNameStartsUpperCase() {
        assertEquals("January", AppUtils.formatMonth("january"));
        // Cyrillic letters are capitalised too.
        assertEquals("Май", AppUtils.formatMonth("май"));
    }

    @Test
    public void speedIsSentOnlyWhileDrivingAndVisible() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Preferences carry across these steps, so each edit flips one flag. Drive alone gives
        // false, drive plus visible gives true, and visible alone gives false.
        prefs.edit().putBoolean("driveStatus", true).apply();
        assertFalse(AppUtils.canSendSpeed(context));
        prefs.edit().putBoolean("visibleOnMap", true).apply();
        assertTrue(AppUtils.canSendSpeed(context));
        prefs.edit().putBoolean("driveStatus", false).apply();
        assertFalse(AppUtils.canSendSpeed(context));
    }
}
