/*
 * Fills the contact form's email and text boxes and clicks send. The success toast and the screen
 * finishing are checked at once, while the post to contact_us.php is only waited for afterwards on
 * TestServer.
 */
package com.android.probka.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.android.probka.TestServer;
import com.probkaam.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendEmailTest {

    @Test
    public void contactFormPostsMessageToastsAndCloses() {
        TestServer server = TestServer.get();
        SendEmailActivity activity = Robolectric.buildActivity(SendEmailActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.email_box)).setText("ann@mail.example");
        ((EditText) activity.findViewById(R.id.email_text_box)).setText("Call me back");
        activity.findViewById(R.id.send_email).performClick();

        // Toast and finish are asserted before the request is seen, so the screen does not wait
        // for the server's reply.
        assertEquals(activity.getString(R.string.email_successfuly_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        TestServer.waitFor(() -> server.lastRequest("contact_us.php") != null);
        assertEquals("contact_us.php email=ann@mail.example&text=Call me back", server.lastRequest("contact_us.php"));
    }
}
