/*
 * Boots the app as a launcher would under Robolectric and prints what the user first sees. start
 * builds the activity named by the launch intent, advances the main looper 1.5 s so a delayed
 * hand-off can fire, builds whichever activity was started next, then walks its view tree printing
 * visible text.
 */
package com.android.probka;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android does: the Application first (the runner creates it from the
 * manifest), then the launcher intent; lets the splash delay pass and prints the screen reached.
 * Run with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        System.out.println("Started: " + activity.getClass().getSimpleName());
        // Moves the looper clock forward 1500 ms; a longer splash delay leaves next null and the
        // launcher screen is printed instead.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // A class name not on the classpath throws ClassNotFoundException and fails the test.
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void print(View view) {
        // Depth-first: a TextView, buttons and edit fields included, prints only if shown and
        // non-empty, then children are visited in index order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
