/*
 * Hides the point chooser as soon as the map is touched or dragged, and records each ACTION_DOWN
 * position in touchPoint so MapLongClickListener can place the chooser there.
 */
package com.android.probka.activity;

import android.view.MotionEvent;
import android.view.View;

class MapTouchListener implements View.OnTouchListener {

    final MapActivity activity;

    MapTouchListener(final MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        final int action = motionEvent.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
                && activity.choosePointView.getVisibility() == View.VISIBLE) {
            activity.choosePointView.setVisibility(View.GONE);
        }
        if (action == MotionEvent.ACTION_DOWN) {
            activity.touchPoint.set(motionEvent.getX(), motionEvent.getY());
        }
        // Returning false leaves the event unconsumed, so the map still handles pans and long
        // presses.
        return false;
    }
}
