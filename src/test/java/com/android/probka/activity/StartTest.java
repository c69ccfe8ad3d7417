/*
 * Covers two start-up paths. One is the splash screen, whose delayed hop to login is timed by
 * idling the main looper by hand. The other is the default uncaught-exception handler, which opens
 * a report screen whose send button builds an ACTION_SEND mail with the device details and the
 * stack trace.
 */
package com.android.probka.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import com.probkaam.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensLoginAfterItsDelayAndCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 1400 ms nothing has started; after another 100 ms (1500 in total) login starts. So
        // the delay lies above 1400 and at most 1500 ms, and the splash finishes itself.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void uncaughtExceptionOpensReportThatMailsVersionModelAndTrace() {
        Application app = RuntimeEnvironment.getApplication();
        // Calls the installed default handler directly instead of throwing, so the test thread
        // keeps running. The report intent appears on the application's shadow, not an activity's.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("broken on purpose"));
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(ExceptionActivity.class.getName(), report.getComponent().getClassName());

        // Built with the captured intent so that whatever the handler put in it, such as the trace
        // checked below, reaches the report screen.
        ExceptionActivity activity = Robolectric.buildActivity(ExceptionActivity.class, report).setup().get();
        activity.findViewById(R.id.send_crash).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // Each label string is joined straight to its value, with nothing between them.
        assertTrue(text.contains(activity.getString(R.string.android_ver) + Build.VERSION.RELEASE));
        assertTrue(text.contains(activity.getString(R.string.model) + Build.MODEL));
        assertTrue(text.contains("IllegalStateException: broken on purpose"));
    }
}
