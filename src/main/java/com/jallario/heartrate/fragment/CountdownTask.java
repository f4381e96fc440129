/*
 * Writes the seconds left out of 60 into the fragment's countdown label.
 */
package com.jallario.heartrate.fragment;

class CountdownTask implements Runnable {
    private final int elapsedSeconds;
    final MonitorTimerTask timerTask;

    CountdownTask(MonitorTimerTask timerTask, int elapsedSeconds) {
        this.timerTask = timerTask;
        this.elapsedSeconds = elapsedSeconds;
    }

    public void run() {
        // With elapsedSeconds 15 this shows "45"; the value is fixed when the task is built.
        this.timerTask.fragment.countdownText.setText(60 - this.elapsedSeconds + "");
    }
}
