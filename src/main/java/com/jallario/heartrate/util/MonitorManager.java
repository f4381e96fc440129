package com.jallario.heartrate.util;

import android.content.Context;
import android.os.Handler;

import com.jallario.heartrate.MonitorDataListener;
import com.jallario.heartrate.MonitorStateCallback;
import com.jallario.heartrate.model.HealthRecord;
import com.jallario.heartrate.view.MonitorTasksCompletedView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's measurement: it lasts DURATION seconds, keeps the readings the device sends
 * meanwhile and shows its progress and then its score on the bound ring view.
 */
public class MonitorManager {

    /** Length of one measurement in seconds. */
    public static final int DURATION = 60;

    private static MonitorManager instance;

    private final List<HealthRecord> records = new ArrayList<HealthRecord>();
    private MonitorTasksCompletedView view;
    private int seconds = 0;
    private int duration = DURATION;
    private MonitorDataListener dataListener;
    private MonitorStateCallback stateCallback;
    private boolean paused;
    private Handler timer;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (paused || !tick()) {
                timer.postDelayed(this, 1000);
            } else {
                stop();
                if (stateCallback != null) {
                    stateCallback.onStateChanged(4);
                }
            }
        }
    };

    public static synchronized MonitorManager getInstance() {
        if (instance == null) {
            instance = new MonitorManager();
        }
        return instance;
    }

    public void bindView(MonitorTasksCompletedView view) {
        this.view = view;
    }

    /** Begins a measurement: no readings, no time gone, the ring in its measuring state. */
    public synchronized void start() {
        records.clear();
        seconds = 0;
        if (view != null) {
            view.setState(3);
        }
    }

    /** Forgets the readings and puts the ring back in its start state. */
    public synchronized void reset() {
        records.clear();
        seconds = 0;
        if (view != null) {
            view.setState(0);
        }
    }

    public void add(HealthRecord record) {
        synchronized (this) {
            records.add(record);
        }
        if (dataListener != null) {
            dataListener.onData(record);
        }
    }

    public void setDataListener(MonitorDataListener listener) {
        this.dataListener = listener;
    }

    public void setStateCallback(MonitorStateCallback callback) {
        this.stateCallback = callback;
    }

    /** While paused, the seconds do not count. */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Begins a measurement of the given seconds that counts itself and then tells its state callback. */
    public void startMonitor(Context context, int seconds, int kind) {
        stop();
        start();
        duration = seconds;
        paused = false;
        timer = new Handler(context.getMainLooper());
        timer.postDelayed(ticker, 1000);
        if (stateCallback != null) {
            stateCallback.onStateChanged(3);
        }
    }

    /** Ends a measurement begun by startMonitor; the readings stay. */
    public void stop() {
        if (timer != null) {
            timer.removeCallbacks(ticker);
            timer = null;
        }
        duration = DURATION;
    }

    /** One more second of the measurement; true once DURATION seconds have gone. */
    public synchronized boolean tick() {
        seconds++;
        if (view != null) {
            view.setProgressValue(seconds, true);
        }
        return seconds >= duration;
    }

    /** The readings' means (integer division), or null when none came. */
    public synchronized HealthRecord getAverage() {
        return records.isEmpty() ? null : average(records);
    }

    /** The means of the readings (HealthRecord, integer division); the list must not be empty. */
    public static HealthRecord average(List<?> readings) {
        int n = readings.size();
        int rate = 0, oxygen = 0, high = 0, low = 0;
        for (Object item : readings) {
            HealthRecord record = (HealthRecord) item;
            rate += record.getHeartRate();
            oxygen += record.getOxygen();
            high += record.getSystolic();
            low += record.getDiastolic();
        }
        HealthRecord average = new HealthRecord();
        average.setHeartRate(rate / n);
        average.setOxygen(oxygen / n);
        average.setSystolic(high / n);
        average.setDiastolic(low / n);
        return average;
    }

    /** Shows the measurement's score on the ring. */
    public void showScore(int score) {
        if (view != null) {
            view.setScore(score);
            view.setState(4);
        }
    }
}
