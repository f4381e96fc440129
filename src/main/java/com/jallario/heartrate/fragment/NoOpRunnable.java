/*
 * Runnable with an empty run method, so running it has no effect on the fragment it holds.
 */
package com.jallario.heartrate.fragment;

class NoOpRunnable implements Runnable {
    final HomeGuardFragment fragment;

    NoOpRunnable(HomeGuardFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
    }
}
