package com.jallario.heartrate.fragment;

/**
 * Posted once the activity score of the user is known (fragment.score): the measurement starts.
 */
class ScoreUpdater implements Runnable {
    final HomeFragment fragment;

    ScoreUpdater(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        UiHandler.startRun(fragment);
    }
}
