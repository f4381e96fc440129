package com.jallario.heartrate.fragment;

/**
 * The 60-second clock of a measurement on the monitor screen: once a second it shows the seconds
 * left (CountdownTask); at 60 seconds it stops and ends the measurement (MeasureEndTask). It runs
 * on the fragment's handler.
 */
class MonitorTimerTask implements Runnable {
    static final int MEASURE_SECONDS = 60;

    final HomeMonitorFragment fragment;
    private int elapsedSeconds = 0;
    private boolean running = false;

    MonitorTimerTask(HomeMonitorFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (!running) {
            return;
        }
        elapsedSeconds++;
        fragment.handler.post(new CountdownTask(this, elapsedSeconds));
        if (elapsedSeconds >= MEASURE_SECONDS) {
            stop();
            fragment.handler.post(new MeasureEndTask(this));
        } else {
            fragment.handler.postDelayed(this, 1000L);
        }
    }

    boolean isRunning() {
        return running;
    }

    void start() {
        if (!running) {
            running = true;
            fragment.handler.postDelayed(this, 1000L);
        }
    }

    void stop() {
        running = false;
        fragment.handler.removeCallbacks(this);
    }

    void reset() {
        elapsedSeconds = 0;
    }
}
