/*
 * Turns touches on four areas into compass needle directions 0 to 3 on the fragment's compass.
 * Only the first touch-down acts.
 */
package com.jallario.heartrate.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.jallario.heartrate.R;

/**
 * The four touch areas around the home compass: touching one turns the compass needle to it.
 */
class CompassTouchListener implements View.OnTouchListener {
    final HomeFragment fragment;

    CompassTouchListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Move and up events are ignored, so a drag across areas does not turn the needle again.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (view.getId()) {
            case R.id.compass_click_1:
                fragment.compass.setDirection(0);
                break;
            case R.id.compass_click_2:
                fragment.compass.setDirection(1);
                break;
            case R.id.compass_click_3:
                fragment.compass.setDirection(2);
                break;
            case R.id.compass_click_4:
                fragment.compass.setDirection(3);
                break;
            default:
                break;
            }
        }
        // Every event is consumed, even on other views, so these views never see click events.
        return true;
    }
}
