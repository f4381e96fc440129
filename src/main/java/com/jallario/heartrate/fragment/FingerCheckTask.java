/*
 * Runs five seconds after MonitorClickListener starts the device and checks whether monitoring
 * began. If it did, it starts measuring. Otherwise it warns the user, re-enables the button, stops
 * the monitor and queues RetryLightTask to record the cause.
 */
package com.jallario.heartrate.fragment;

import android.text.TextUtils;
import android.util.Log;

import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.common.DebugLog;
import com.jallario.heartrate.util.ToastUtil;

class FingerCheckTask implements Runnable {
    final MonitorClickListener clickListener;

    FingerCheckTask(MonitorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void run() {
        // The wait dialog shown by ShowMonitorDialogTask closes whatever the outcome.
        this.clickListener.fragment.waitDialog.dismiss();

        try {
            if (!this.clickListener.fragment.monitorStarted) {
                if (!TextUtils.isEmpty(AppSettings.getInstance().getAdaptConfig())) {
                    // The finger prompt appears on a first measurement, or on a remeasure once the
                    // countdown has left 60.
                    if (!this.clickListener.fragment.countdownText.getText().toString().equals("60") && this.clickListener.fragment.remeasuring || !this.clickListener.fragment.remeasuring) {
                        ToastUtil.show(this.clickListener.fragment.getActivity(), "请将右手食指放入指夹");
                    }
                } else {
                    // With no adapt config stored, the toast sends the user to help instead.
                    ToastUtil.show(this.clickListener.fragment.getActivity(), "设备不适配，请查看帮助");
                }

                this.clickListener.fragment.controlButton.setEnabled(true);
                this.clickListener.fragment.stopMonitor();
                DebugLog.log("devuser---stopMonitor linenumber 1605");
                this.clickListener.fragment.handler.postDelayed(new RetryLightTask(this), 0L);
            } else {
                this.clickListener.fragment.startMeasuring();
            }
        } catch (Exception e) {
            Log.e(HomeMonitorFragment.TAG, e.toString());
        }

    }
}
