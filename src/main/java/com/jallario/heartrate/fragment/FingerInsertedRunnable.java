package com.jallario.heartrate.fragment;

/**
 * The first valid signal of a session: the finger is in the clip, the start button says so.
 */
class FingerInsertedRunnable implements Runnable {
    final HomeGuardFragment fragment;

    FingerInsertedRunnable(HomeGuardFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.controlButton.setText("监护中");
    }
}
