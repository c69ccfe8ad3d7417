/*
 * Drives sign-up under Robolectric. fill types into the register form and clicks register, and
 * termsScreen rebuilds the terms screen from the intent that a valid form starts. Tests that reach
 * the terms screen queue a register_api.php reply on TestServer, tick the agree box and click
 * register there. They wait for that screen to finish before checking the posted form, toast, next
 * activity, result code and default shared preferences. Other tests cover the validation toasts
 * and the location permission that gates the visible-on-map box.
 */
package com.android.probka.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.probka.TestServer;
import com.probkaam.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    TestServer server;
    RegisterActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * Names are fixed as ann, Ann and Lee, and only the email and the two password boxes vary. The
     * click runs the screen's checks, which either show a toast or start the terms screen.
     */
    private void fill(String email, String password, String repeat) {
        ((EditText) activity.findViewById(R.id.username_box)).setText("ann");
        ((EditText) activity.findViewById(R.id.firstname_box)).setText("Ann");
        ((EditText) activity.findViewById(R.id.lastname_box)).setText("Lee");
        ((EditText) activity.findViewById(R.id.email_box)).setText(email);
        ((EditText) activity.findViewById(R.id.password_box)).setText(password);
        ((EditText) activity.findViewById(R.id.repeat_password_box)).setText(repeat);
        activity.findViewById(R.id.btn_register).performClick();
    }

    private ConditionActivity termsScreen() {
        fill("ann@mail.example", "secret", "secret");
        // getNextStartedActivity takes the intent off the shadow's queue, so a second termsScreen
        // call on the same register screen finds the new intent rather than the old one.
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConditionActivity.class.getName(), terms.getComponent().getClassName());
        return Robolectric.buildActivity(ConditionActivity.class, terms).setup().get();
    }

    @Test
    public void registeringOnTheTermsScreenSendsTheEnteredDataAndOpensTheMap() {
        ConditionActivity terms = termsScreen();
        // Queued before the click that sends the request; a reply carrying a username counts as
        // success.
        server.answer("register_api.php", "{\"username\":\"ann\"}");
        CheckBox agree = terms.findViewById(R.id.i_agree_chb);
        assertFalse(terms.findViewById(R.id.btn_register).isEnabled());
        agree.setChecked(true);
        assertTrue(terms.findViewById(R.id.btn_register).isEnabled());
        terms.findViewById(R.id.btn_register).performClick();
        // The checks below only hold once the terms screen has finished, so the test waits for
        // that first.
        TestServer.waitFor(terms::isFinishing);

        // Recorded as the path, a space, then the form fields in this order, with the repeated
        // password sent as password2.
        assertEquals("register_api.php username=ann&firstname=Ann&lastname=Lee&email=ann@mail.example"
                + "&password=secret&password2=secret", server.lastRequest("register_api.php"));
        assertEquals(MapActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(terms);
        // On success the stored password is an empty string, not missing, and logined is true.
        assertEquals("", prefs.getString("password", null));
        assertTrue(prefs.getBoolean("logined", false));
    }

    @Test
    public void serverMessageIsToastedAndTermsScreenCloses() {
        ConditionActivity terms = termsScreen();
        server.answer("register_api.php", "{\"message\":\"Username is taken\"}");
        ((CheckBox) terms.findViewById(R.id.i_agree_chb)).setChecked(true);
        terms.findViewById(R.id.btn_register).performClick();
        TestServer.waitFor(terms::isFinishing);

        assertEquals("Username is taken", ShadowToast.getTextOfLatestToast());
        // A message reply is shown as a toast, and no map screen is started even though the terms
        // screen still finishes.
        assertEquals(null, shadowOf(terms).getNextStartedActivity());
    }

    @Test
    public void errorStatusOrBackingOutOfTheTermsLogsNobodyIn() {
        ConditionActivity terms = termsScreen();
        server.answer("register_api.php", 500, "");
        ((CheckBox) terms.findViewById(R.id.i_agree_chb)).setChecked(true);
        terms.findViewById(R.id.btn_register).performClick();
        TestServer.waitFor(terms::isFinishing);
        // A 500 status with an empty body is shown as its status line, and the terms screen
        // returns RESULT_CANCELED.
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(terms).getResultCode());

        ConditionActivity left = termsScreen();
        left.findViewById(R.id.btn_preview_page).performClick();
        // The result code is read from the terms screen's shadow and handed to the register screen
        // by hand, with request code 0 and no data.
        activity.onActivityResult(0, shadowOf(left).getResultCode(), null);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertFalse(prefs.getBoolean("logined", true));
        // Backing out leaves logined false and username stored as an empty string, and the
        // register screen stays open.
        assertEquals("", prefs.getString("username", null));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongEntriesToast() {
        // Each fill overwrites the latest toast. An empty email gives not_all_boxes_are_writen,
        // differing passwords give passes_not_matched, and an email without an at sign gives
        // not_correct_email.
        fill("", "secret", "secret");
        assertEquals(activity.getString(R.string.not_all_boxes_are_writen), ShadowToast.getTextOfLatestToast());
        fill("ann@mail.example", "secret", "other");
        assertEquals(activity.getString(R.string.passes_not_matched), ShadowToast.getTextOfLatestToast());
        fill("ann.mail.example", "secret", "secret");
        assertEquals(activity.getString(R.string.not_correct_email), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void locationBoxAsksPermissionThenEnablesVisibleOnMap() {
        CheckBox location = activity.findViewById(R.id.agree_use_my_location);
        CheckBox visible = activity.findViewById(R.id.visible_on_map);
        location.setChecked(true);
        // Ticking the location box asks for permission with request code 1 and leaves
        // visible-on-map disabled.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(visible.isEnabled());
        activity.onRequestPermissionsResult(1, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertFalse(visible.isEnabled());

        // Granting in the shadow application as well as in the result array makes the permission
        // state agree with the reported results.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(1, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(visible.isEnabled());
        visible.setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("visibleOnMap", false));
    }
}
