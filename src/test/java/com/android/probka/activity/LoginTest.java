/*
 * Exercises the login screen: the login button with server replies, field checks, the offline
 * dialog, the remember-me box and the see-map link. TestServer.get clears answers and recorded
 * requests, and each test reads the default shared preferences the screen writes: username,
 * logined, email and password.
 */
package com.android.probka.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.probka.TestServer;
import com.probkaam.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    TestServer server;
    LoginActivity activity;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        server = TestServer.get();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private void logIn(String email, String password) {
        ((EditText) activity.findViewById(R.id.email_box)).setText(email);
        ((EditText) activity.findViewById(R.id.password_box)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void goodLoginStoresUserAndOpensMap() {
        // The screen reads the username from this JSON body; it ends up stored as "username".
        server.answer("loginapi.php", "{\"username\":\"ann\"}");
        ((CheckBox) activity.findViewById(R.id.remember_me_check_box)).setChecked(true);
        logIn("ann@mail.example", "secret");
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("ann", prefs.getString("username", null));
        assertTrue(prefs.getBoolean("logined", false));
        assertEquals("ann@mail.example", prefs.getString("email", null));
        // The stored password is expected to be "", while the request below carries "secret"; the
        // box was checked before the fields were filled.
        assertEquals("", prefs.getString("password", null));
        assertEquals("loginapi.php email=ann@mail.example&password=secret", server.lastRequest("loginapi.php"));
    }

    @Test
    public void failedLoginToastsAndStays() {
        // A plain-text body that is not JSON counts as a failed login: a toast, no map, and
        // "username" stored as "".
        server.answer("loginapi.php", "Wrong e-mail or password");
        logIn("ann@mail.example", "wrong");
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", prefs.getString("username", null));

        server.answer("loginapi.php", 500, "");
        logIn("ann@mail.example", "secret");
        // Waiting for the exact text matters because the first attempt's toast stays the latest
        // until the second reply lands.
        TestServer.waitFor(() -> "HTTP 500 Internal Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsToastWithoutCallingServer() {
        // Each empty field is caught on the click itself, so the toast is there without waiting
        // and no request is recorded.
        logIn("", "secret");
        assertEquals(activity.getString(R.string.email_is_empty), ShadowToast.getTextOfLatestToast());
        logIn("ann@mail.example", "");
        assertEquals(activity.getString(R.string.password_is_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void offlineShowsDialogWhoseButtonOpensSettings() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the availability check reports offline, so the click shows a
        // dialog instead of calling the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        logIn("ann@mail.example", "secret");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the button click posted to the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_NETWORK_OPERATOR_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void rememberMeStoresAndRemovesCredentialsWhichOpenTheMapAtOnce() {
        ((EditText) activity.findViewById(R.id.email_box)).setText("ann@mail.example");
        ((EditText) activity.findViewById(R.id.password_box)).setText("secret");
        CheckBox remember = activity.findViewById(R.id.remember_me_check_box);
        remember.setChecked(true);
        // Checking the box already stores "" as the password although "secret" is typed.
        assertEquals("", prefs.getString("password", null));

        // A new login screen finds the stored credentials and starts the map at once, setting
        // logined to true.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MapActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs.getBoolean("logined", false));

        remember.setChecked(false);
        // Unchecking removes both keys rather than blanking them.
        assertFalse(prefs.contains("email") || prefs.contains("password"));
    }

    @Test
    public void seeMapOpensMapLoggedOut() {
        // logined is set true first so the assertion shows see-map resets it to false.
        prefs.edit().putBoolean("logined", true).apply();
        activity.findViewById(R.id.see_map).performClick();
        assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs.getBoolean("logined", true));
    }
}
