package com.android.probka;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Plays the device's sound in the tests: a notification ringtone can always be had, and each time
 * one plays is counted.
 */
public class SoundShadows {

    public static int plays;

    @Implements(RingtoneManager.class)
    public static class RingtoneManagerShadow {
        @Implementation
        protected static Ringtone getRingtone(Context context, Uri uri) {
            return Shadow.newInstance(Ringtone.class, new Class<?>[]{Context.class, boolean.class}, new Object[]{context, false});
        }
    }

    @Implements(Ringtone.class)
    public static class RingtoneShadow {
        @Implementation
        protected void play() {
            plays++;
        }
    }
}
