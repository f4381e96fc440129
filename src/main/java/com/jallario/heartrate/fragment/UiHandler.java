package com.jallario.heartrate.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.model.HealthRecord;

import java.util.Date;

/**
 * Runs the home fragment's measurement on the main thread: READING shows a reading of the device
 * and keeps it, TICK counts the seconds; after MonitorManager.DURATION seconds the measurement
 * ends with the means of its readings and their score, and is kept in the local records.
 */
class UiHandler extends Handler {
    static final int READING = 1;
    static final int TICK = 2;

    final HomeFragment fragment;

    UiHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!fragment.started) {
            return;
        }
        switch (msg.what) {
        case READING:
            HealthRecord record = (HealthRecord) msg.obj;
            fragment.monitorManager.add(record);
            showValues(fragment, record);
            fragment.graphDraw.appendPoints(record.getHeartRate(), record.getOxygen());
            break;
        case TICK:
            if (fragment.monitorManager.tick()) {
                finishRun(fragment);
            } else {
                sendEmptyMessageDelayed(TICK, 1000);
            }
            break;
        default:
            break;
        }
    }

    /** Starts a measurement with the activity score already in fragment.score. */
    static void startRun(HomeFragment fragment) {
        fragment.monitorManager.start();
        fragment.started = true;
        HomeFragment.monitorActive = true;
        fragment.startTime = fragment.dateTimeFormat.format(new Date());
        DeviceManager.getInstance().startMeasure(1);
        fragment.uiHandler.sendEmptyMessageDelayed(TICK, 1000);
    }

    /** Ends the measurement without a result. */
    static void stopRun(HomeFragment fragment) {
        fragment.started = false;
        HomeFragment.monitorActive = false;
        fragment.uiHandler.removeMessages(TICK);
        DeviceManager.getInstance().stopMeasure();
    }

    static void finishRun(HomeFragment fragment) {
        stopRun(fragment);
        fragment.endTime = fragment.dateTimeFormat.format(new Date());
        HealthRecord average = fragment.monitorManager.getAverage();
        if (average != null) {
            showValues(fragment, average);
            fragment.monitorManager.showScore(
                    fragment.scoreSystem.calculateTotalScore(average, fragment.score));
        }
        fragment.moniClick.setImageResource(R.drawable.moni_start);
        fragment.monitorDone.setVisibility(View.VISIBLE);
        HomeFragment.saveSportRecord(fragment);
    }

    static void showValues(HomeFragment fragment, HealthRecord record) {
        fragment.moniRate.setText(String.valueOf(record.getHeartRate()));
        fragment.moniOxygen.setText(String.valueOf(record.getOxygen()));
        fragment.moniLow.setText(String.valueOf(record.getDiastolic()));
        fragment.moniHigh.setText(String.valueOf(record.getSystolic()));
    }
}
