package com.jallario.heartrate.fragment;

/**
 * A record came without a valid signal while the guard runs: the no-signal dialog is shown (once
 * until it is closed).
 */
class TickRunnable implements Runnable {
    final HomeGuardFragment fragment;

    TickRunnable(HomeGuardFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.isAdded() && !fragment.noSignalDialog.isShowing()) {
            fragment.noSignalDialog.show();
        }
    }
}
