/*
 * Hides the fragment's tip text on click; a null tip view or one already gone is left untouched,
 * so repeated taps change nothing.
 */
package com.jallario.heartrate.fragment;

import android.view.View;

class HideTipClickListener implements View.OnClickListener {
    final HomeMonitorFragment fragment;

    HideTipClickListener(HomeMonitorFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if (this.fragment.tipText != null && this.fragment.tipText.getVisibility() != View.GONE) {
            this.fragment.tipText.setVisibility(View.GONE);
        }

    }
}
