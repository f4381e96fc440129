/*
 * Ends a measurement by detaching the fragment from the device, stopping monitoring and resetting
 * the screen and timer. It then does one of three things: it opens OutAnalyActivity for a small
 * pi, it reports a failed check and clears every sample, or it averages the ten-slot sample
 * arrays. The averages go to the fragment's result handler as message 1001 and are written back
 * into the fragment's reading fields.
 */
package com.jallario.heartrate.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.jallario.heartrate.activity.OutAnalyActivity;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.util.ToastUtil;

import java.util.Date;

class MeasureEndTask implements Runnable {
    final MonitorTimerTask timerTask;

    MeasureEndTask(MonitorTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    public void run() {
        // The fragment stops being a device listener before the device is stopped, the reverse of
        // the order used when measuring starts.
        DeviceManager.requireInstance().removeDeviceListener(timerTask.fragment);
        DeviceManager.requireInstance().stopMonitor();
        // Visibility 0 is View.VISIBLE and 8 is View.GONE, so the start layout returns and the
        // measuring layout hides.
        timerTask.fragment.startLayout.setVisibility(0);
        timerTask.fragment.measuringLayout.setVisibility(8);
        // Both flags are cleared so the next tap on the control button takes the startMonitor path
        // in startMeasure again.
        timerTask.fragment.lightAdjusted = false;
        timerTask.fragment.monitorStarted = false;
        timerTask.fragment.controlButton.setText("开始");
        timerTask.fragment.resultLayout.setVisibility(View.VISIBLE);
        // endTime is formatted with the fragment's time format when the measurement ends and goes
        // into the bundle next to startTime.
        timerTask.fragment.endTime = timerTask.fragment.timeFormat.format(new Date());
        // The wave view is cleared and the measure timer is stopped, then reset, ready for the
        // next run.
        timerTask.fragment.waveView.clear();
        timerTask.fragment.measureTimer.stop();
        timerTask.fragment.measureTimer.reset();
        timerTask.fragment.endTime = timerTask.fragment.timeFormat.format(new Date());
        // This tests the fragment's current pi field, before any averaging. A value strictly
        // between 0 and 1 wins over every other check: status (2, 4) is recorded and
        // OutAnalyActivity opens, with no result message.
        if (timerTask.fragment.pi < 1.0F && timerTask.fragment.pi > 0.0F) {
            timerTask.fragment.recordStatus(2, 4);
            Intent intent = new Intent(timerTask.fragment.getContext(), OutAnalyActivity.class);
            intent.putExtra("lowpi", "lowpi");
            timerTask.fragment.getContext().startActivity(intent);
        } else if (timerTask.fragment.breath <= 0 || timerTask.fragment.rate <= 0 || timerTask.fragment.oxygen <= 0 || timerTask.fragment.pi <= 0.0F) {
            ToastUtil.show(timerTask.fragment.getActivity().getApplicationContext(), "体检失败，请重试");
            timerTask.fragment.recordStatus(2, 5);
            // All readings and every sample slot are zeroed, so a retry cannot average in data
            // from this run.
            timerTask.fragment.rate = 0;
            timerTask.fragment.oxygen = 0;
            timerTask.fragment.breath = 0;
            timerTask.fragment.pi = 0.0F;
            timerTask.fragment.highPressure = 0;
            timerTask.fragment.lowPressure = 0;

            for (int index = 0; index < 10; ++index) {
                timerTask.fragment.awxValues[index] = 0.0D;
                timerTask.fragment.highValues[index] = 0;
                timerTask.fragment.breathValues[index] = 0;
                timerTask.fragment.lowValues[index] = 0;
                timerTask.fragment.rateValues[index] = 0;
                timerTask.fragment.piValues[index] = 0.0F;
                timerTask.fragment.oxygenValues[index] = 0;
                timerTask.fragment.pwttValues[index] = 0.0D;
                timerTask.fragment.waveWidthValues[index] = 0.0D;
            }
            return;
        }

        // Each result is the average of its positive samples
        int count = 0;
        int breath = 0;

        // For example, breath slots 18 and 21 with eight zeros give count 2 and sum 39, and
        // integer division then yields 19.
        for (int index = 0; index < 10; ++index) {
            if (timerTask.fragment.breathValues[index] > 0) {
                ++count;
                breath += timerTask.fragment.breathValues[index];
            }
        }

        if (count > 10) {
            count = 10;
        }

        // With no positive slot, count stays 0, the division is skipped and the result is 0.
        if (count > 0) {
            breath /= count;
        }

        count = 0;
        int low = 0;

        for (int index = 0; index < 10; ++index) {
            if (timerTask.fragment.lowValues[index] > 0) {
                ++count;
                low += timerTask.fragment.lowValues[index];
            }
        }

        if (count > 10) {
            count = 10;
        }

        if (count > 0) {
            low /= count;
        }

        count = 0;
        int high = 0;

        for (int index = 0; index < 10; ++index) {
            if (timerTask.fragment.highValues[index] > 0) {
                ++count;
                high += timerTask.fragment.highValues[index];
            }
        }

        if (count > 10) {
            count = 10;
        }

        if (count > 0) {
            high /= count;
        }

        count = 0;
        int oxygen = 0;

        for (int index = 0; index < 10; ++index) {
            if (timerTask.fragment.oxygenValues[index] > 0) {
                ++count;
                oxygen += timerTask.fragment.oxygenValues[index];
            }
        }

        if (count > 10) {
            count = 10;
        }

        if (count > 0) {
            oxygen /= count;
        }

        count = 0;
        float pi = 0.0F;

        for (int index = 0; index < 10; ++index) {
            if (!(timerTask.fragment.piValues[index] <= 0.0F)) {
                ++count;
                pi += timerTask.fragment.piValues[index];
            }
        }

        if (count > 10) {
            count = 10;
        }

        if (count > 0) {
            // The pi average stays a float, so slots 0.8 and 1.2 give 1.0.
            pi /= (float) count;
        }

        for (int index = 0; index < timerTask.fragment.rateValues.length; ++index) {
        }

        count = 0;
        int rate = 0;

        for (int index = 0; index < 10; ++index) {
            if (timerTask.fragment.rateValues[index] > 0) {
                ++count;
                rate += timerTask.fragment.rateValues[index];
            }
        }

        if (count > 10) {
            count = 10;
        }

        if (count > 0) {
            rate /= count;
        }

        // pwtt, awx and waveWidth are averaged the same way in double, but they only go into the
        // bundle and are not written back to the fragment.
        count = 0;
        double pwtt = 0.0D;

        for (int index = 0; index < 10; ++index) {
            if (!(timerTask.fragment.pwttValues[index] <= 0.0D)) {
                ++count;
                pwtt += timerTask.fragment.pwttValues[index];
            }
        }

        if (count > 10) {
            count = 10;
        }

        if (count > 0) {
            pwtt /= (double) count;
        }

        count = 0;
        double awx = 0.0D;

        for (int index = 0; index < 10; ++index) {
            if (!(timerTask.fragment.awxValues[index] <= 0.0D)) {
                ++count;
                awx += timerTask.fragment.awxValues[index];
            }
        }

        if (count > 10) {
            count = 10;
        }

        if (count > 0) {
            awx /= (double) count;
        }

        count = 0;
        double waveWidthSum = 0.0D;

        double waveWidth;
        for (int index = 0; index < 10; ++index) {
            if (!(timerTask.fragment.waveWidthValues[index] <= 0.0D)) {
                ++count;
                waveWidthSum += timerTask.fragment.waveWidthValues[index];
            }
        }

        if (count > 10) {
            count = 10;
        }

        // waveWidth starts as the raw sum, so the zero-count case yields 0.0 like the other
        // averages.
        waveWidth = waveWidthSum;
        if (count > 0) {
            waveWidth = waveWidthSum / count;
        }

        // The fragment's readings are overwritten with the averages, so anything reading them
        // afterwards sees the averaged rate rather than the last sample.
        timerTask.fragment.rate = rate;
        timerTask.fragment.oxygen = oxygen;
        timerTask.fragment.lowPressure = low;
        timerTask.fragment.highPressure = high;
        timerTask.fragment.pi = pi;
        timerTask.fragment.breath = breath;
        // obtainMessage takes a Message from the handler's pool. The bundle carries the times, the
        // averages and the fixed values finalScore 0, empty res and summery, and monitorType 1.
        Message message = timerTask.fragment.resultHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("startTime", timerTask.fragment.startTime);
        bundle.putString("endTime", timerTask.fragment.endTime);
        bundle.putInt("rate", rate);
        bundle.putInt("oxygen", oxygen);
        bundle.putInt("low", low);
        bundle.putInt("high", high);
        bundle.putFloat("pi", pi);
        bundle.putInt("breath", breath);
        bundle.putDouble("pwtt", pwtt);
        bundle.putDouble("awx", awx);
        bundle.putDouble("waveWidth", waveWidth);
        bundle.putInt("finalScore", 0);
        bundle.putString("res", "");
        bundle.putString("summery", "");
        bundle.putInt("monitorType", 1);
        message.setData(bundle);
        message.what = 1001;
        timerTask.fragment.resultHandler.sendMessage(message);
        Log.i(HomeMonitorFragment.TAG, "getEndtime thread end");
    }
}
