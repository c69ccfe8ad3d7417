/*
 * Runnable that moves from the splash screen to LoginActivity, finishing the splash activity so
 * back does not return to it.
 */
package com.android.probka.activity;

import android.content.Intent;

class SplashRunnable implements Runnable{

    final SplashActivity activity;

    SplashRunnable(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
