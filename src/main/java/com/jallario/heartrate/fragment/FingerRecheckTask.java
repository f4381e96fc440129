/*
 * Does the same check as FingerCheckTask, but for the path started by FingerResponseListener. Five
 * seconds after the device starts, it either starts measuring or warns the user and schedules
 * StopMonitorTask ten seconds later.
 */
package com.jallario.heartrate.fragment;

import android.text.TextUtils;
import android.util.Log;

import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.util.ToastUtil;

class FingerRecheckTask implements Runnable {
    final FingerResponseListener owner;

    FingerRecheckTask(FingerResponseListener owner) {
        this.owner = owner;
    }

    public void run() {
        // The wait dialog from ShowWaitDialogTask is closed before any branch.
        this.owner.fragment.waitDialog.dismiss();

        try {
            if (!this.owner.fragment.monitorStarted) {
                if (!TextUtils.isEmpty(AppSettings.getInstance().getAdaptConfig())) {
                    if (!this.owner.fragment.countdownText.getText().toString().equals("60") && this.owner.fragment.remeasuring || !this.owner.fragment.remeasuring) {
                        ToastUtil.show(this.owner.fragment.getActivity(), "请将右手食指放入指夹");
                    }
                } else {
                    ToastUtil.show(this.owner.fragment.getActivity(), "设备不适配，请查看帮助");
                }

                // Unlike FingerCheckTask, the button stays disabled and the monitor keeps running
                // for ten more seconds; StopMonitorTask then reads the flags again.
                this.owner.fragment.handler.postDelayed(new StopMonitorTask(this), 10000L);
            } else {
                this.owner.fragment.startMeasuring();
            }
        } catch (Exception e) {
            Log.e(HomeMonitorFragment.TAG, e.toString());
        }

    }
}
