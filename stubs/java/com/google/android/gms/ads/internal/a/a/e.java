// Stand-in for Google Play services' ad service log.
package com.google.android.gms.ads.internal.a.a;

import android.util.Log;

public final class e {

    private e() {
    }

    public static void b(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
