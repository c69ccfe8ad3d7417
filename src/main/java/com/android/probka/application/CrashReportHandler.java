/*
 * Default handler for uncaught exceptions on any thread: it starts ExceptionActivity in a new task
 * with the Throwable under the "crashLog" extra, then kills the current process.
 */
package com.android.probka.application;

import android.content.Intent;

import com.android.probka.activity.ExceptionActivity;

class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    final ProbkaApplication application;

    CrashReportHandler(final ProbkaApplication application) {
        this.application = application;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {
        Intent crashReportIntent = new Intent(application, ExceptionActivity.class);
        // Throwable is Serializable, so it travels in the Intent as a serializable extra.
        crashReportIntent.putExtra("crashLog",throwable);
        // NEW_TASK is needed because the start comes from the Application context rather than an
        // activity.
        crashReportIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(crashReportIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
