/*
 * Hides the guard fragment's explanation text when the callback fires, ignoring its code and
 * result.
 */
package com.jallario.heartrate.fragment;

import android.view.View;

import com.jallario.heartrate.callback.ResponseCallback;

/**
 * The explanation shown by showHint stays for ProgressHelper.DELAY; then it is hidden.
 */
class ProgressTimerCallback implements ResponseCallback {
    final HomeGuardFragment fragment;

    ProgressTimerCallback(HomeGuardFragment fragment) {
        this.fragment = fragment;
    }

    public void onResponse(int code, Object result) {
        // Posted to mainHandler so the visibility change runs on that handler's thread, whichever
        // thread calls onResponse.
        HomeGuardFragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fragment.explainText.setVisibility(View.GONE);
            }
        });
    }
}
