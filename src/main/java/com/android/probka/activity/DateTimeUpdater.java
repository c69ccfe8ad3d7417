/*
 * Runnable that, while the map screen is not stopped and a network is available, reloads jam
 * points, posts activity.updateTask after AppUtils.getUpdateDelay() and refreshes the last-update
 * label. When either check fails it posts nothing, so this run queues no further update.
 */
package com.android.probka.activity;

import com.android.probka.util.AppUtils;
import com.probkaam.app.R;

import java.util.Calendar;
import java.util.Locale;

class DateTimeUpdater implements Runnable {

    final MapActivity activity;

    DateTimeUpdater(final MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.stopped && AppUtils.isNetworkAvailable(activity)) {
            activity.markerDrawer.loadJamPoints();
            activity.timePeriod = AppUtils.getUpdateDelay();
            // The next run is queued before the label is built, so it stays scheduled even if the
            // formatting below throws.
            activity.handler.postDelayed(activity.updateTask, activity.timePeriod);
            final Calendar calendar = Calendar.getInstance();
            final int hour = calendar.get(Calendar.HOUR_OF_DAY);
            final int minutes = calendar.get(Calendar.MINUTE);
            final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            // getDisplayName gives the full month name in the default locale, which then passes
            // through AppUtils.formatMonth.
            final String monthText = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
            // Uses the device clock and default locale. The label reads data, formatted month,
            // day, then hour and two-digit minute.
            final String lastUpdateDateText = activity.getString(R.string.data)
                    + " " + AppUtils.formatMonth(monthText) + " " + dayOfMonth
                    + ", " + hour + ":" + String.format(Locale.getDefault(), "%02d", minutes);
            activity.lastUpdateText.setText(lastUpdateDateText);
        }
    }
}
