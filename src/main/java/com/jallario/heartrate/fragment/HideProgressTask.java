/*
 * Hides the fragment's stop button, which it reaches through the callback and then the click
 * listener that owns it.
 */
package com.jallario.heartrate.fragment;

import android.view.View;

class HideProgressTask implements Runnable {
    final HideProgressCallback owner;

    HideProgressTask(HideProgressCallback callback) {
        this.owner = callback;
    }

    public void run() {
        this.owner.owner.fragment.stopButton.setVisibility(View.GONE);
    }
}
