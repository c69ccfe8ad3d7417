/*
 * Drives the forgot-password screen through its email field and send button against the local test
 * server. TestServer.get clears answers and recorded requests before each test, so with no answer
 * set the server replies "{}" with status 200; the tests check the request sent, the toast shown
 * and whether the screen finishes.
 */
package com.android.probka.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
public class ForgotPassTest {

    TestServer server;
    ForgotPassActivity activity;

    @Before
    public void setUp() {
        server = TestServer.get();
        activity = Robolectric.buildActivity(ForgotPassActivity.class).setup().get();
    }

    /**
     * Typing and clicking run synchronously; only the network reply needs TestServer.waitFor.
     */
    private void send(String email) {
        ((EditText) activity.findViewById(R.id.email_box)).setText(email);
        activity.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void sendsRecoveryRequestToastsAndCloses() {
        send("ann@mail.example");
        TestServer.waitFor(activity::isFinishing);
        assertEquals("recoverpwd_api.php email=ann@mail.example", server.lastRequest("recoverpwd_api.php"));
        assertEquals(activity.getString(R.string.new_pwd_sent_to_email), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorStatusToastsAndStaysOpen() {
        server.answer("recoverpwd_api.php", 500, "");
        send("ann@mail.example");
        // The screen stays open on an error reply, so waiting for isFinishing would time out; any
        // toast is awaited instead.
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyOrBadEmailToasts() {
        send("");
        assertEquals(activity.getString(R.string.write_your_email), ShadowToast.getTextOfLatestToast());
        send("ann@");
        assertEquals(activity.getString(R.string.not_correct_email), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Both inputs fail before any request: "" hits the empty-email toast and "ann@" the format
        // toast.
        assertTrue(server.requests.isEmpty());
    }
}
