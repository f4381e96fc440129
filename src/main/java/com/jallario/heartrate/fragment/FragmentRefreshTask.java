/*
 * Runnable whose only action is calling the fragment's stopGuard, so a stop can be posted and run
 * later.
 */
package com.jallario.heartrate.fragment;

class FragmentRefreshTask implements Runnable {
    final HomeGuardFragment fragment;

    FragmentRefreshTask(HomeGuardFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.stopGuard();
    }
}
