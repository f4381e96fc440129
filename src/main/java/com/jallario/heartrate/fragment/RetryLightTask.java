/*
 * Records a status after FingerCheckTask found that monitoring had not started. It picks the
 * status code from the light-adjust flag, the remeasure flag and whether an adapt config is
 * stored.
 */
package com.jallario.heartrate.fragment;

import android.text.TextUtils;
import android.util.Log;

import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.common.DebugLog;

class RetryLightTask implements Runnable {
    final FingerCheckTask owner;

    RetryLightTask(FingerCheckTask owner) {
        this.owner = owner;
    }

    public void run() {
        // With light adjusted, status 9 is recorded only if monitoring is still not running when
        // this task runs.
        if (this.owner.clickListener.fragment.lightAdjusted) {
            if (!this.owner.clickListener.fragment.monitorStarted) {
                this.owner.clickListener.fragment.recordStatus(2, 9);
            }
        } else {
            DebugLog.log("devuser---isLightUpWithFingerIn test!!!!!!!");
            // Remeasures record nothing on this path.
            if (!this.owner.clickListener.fragment.remeasuring) {
                if (!TextUtils.isEmpty(AppSettings.getInstance().getAdaptConfig())) {
                    this.owner.clickListener.fragment.recordStatus(2, 8);
                } else {
                    this.owner.clickListener.fragment.recordStatus(2, 11);
                }

                Log.i(HomeMonitorFragment.TAG, "调光成功后，设备异常，调光重置为失败");
            }
        }

    }
}
