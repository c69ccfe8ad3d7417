/*
 * Installs CrashReportHandler as the process-wide default uncaught exception handler when the
 * application is created.
 */
package com.android.probka.application;

import android.app.Application;

public class ProbkaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
    }
}
