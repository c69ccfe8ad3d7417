/*
 * On a long press, shows the point chooser just below the last touch point that MapTouchListener
 * recorded, and stores the pressed map coordinate in pressedLatLng for
 * PlaceSelectionClickListener.
 */
package com.android.probka.activity;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MapLongClickListener implements GoogleMap.OnMapLongClickListener {

    final MapActivity activity;

    MapLongClickListener(final MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLongClick(final LatLng point) {
        activity.choosePointView.setVisibility(View.VISIBLE);
        activity.pressedLatLng = point;
        final float chooserY = activity.choosePointView.getHeight() / 2 + activity.touchPoint.y;
        // This default, half the view width in integer pixels, remains when no branch below
        // matches, such as a left edge of exactly 0 or both edges overflowing.
        float chooserX = activity.interceptorView.getWidth() / 2;
        final float chooserLeft = activity.touchPoint.x - (activity.choosePointView.getWidth() / 2);
        final float chooserRight = activity.touchPoint.x + (activity.choosePointView.getWidth() / 2);
        // Keep the point chooser horizontally inside the map view, falling back to its center
        if (chooserLeft > 0 && chooserRight < activity.interceptorView.getWidth()) {
            // Fits on both sides, so the chooser is centered on the touch: view 400 wide, chooser
            // 200, touch x 250 gives left 150, right 350, so x is 150.
            chooserX = activity.touchPoint.x - (activity.choosePointView.getWidth() / 2);
        } else if (chooserLeft < 0 && chooserRight < activity.interceptorView.getWidth()) {
            // Only the left edge would overflow, so the chooser's left edge sits at the touch x.
            chooserX = activity.touchPoint.x;
        } else if (chooserLeft > 0 && chooserRight > activity.interceptorView.getWidth()) {
            // Only the right edge would overflow, so the chooser's right edge sits at the touch x.
            chooserX = activity.touchPoint.x - activity.choosePointView.getWidth();
        }
        activity.choosePointView.setX(chooserX);
        activity.choosePointView.setY(chooserY);
    }
}
