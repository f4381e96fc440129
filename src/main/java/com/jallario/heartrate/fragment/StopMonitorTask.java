/*
 * Runs ten seconds after FingerRecheckTask found no monitoring. Unless monitoring has started by
 * then with light adjusted, it re-enables the control button and stops the monitor.
 */
package com.jallario.heartrate.fragment;

import android.util.Log;

import com.jallario.heartrate.common.DebugLog;

class StopMonitorTask implements Runnable {
    final FingerRecheckTask owner;

    StopMonitorTask(FingerRecheckTask owner) {
        this.owner = owner;
    }

    public void run() {
        if (this.owner.owner.fragment.lightAdjusted) {
            if (!this.owner.owner.fragment.monitorStarted) {
                this.owner.owner.fragment.controlButton.setEnabled(true);
                this.owner.owner.fragment.stopMonitor();
                DebugLog.log("devuser---stopMonitor linenumber 2004");
            }
        } else {
            // Without light adjustment, the monitor is stopped even if monitorStarted is set.
            this.owner.owner.fragment.controlButton.setEnabled(true);
            this.owner.owner.fragment.stopMonitor();
            DebugLog.log("devuser---stopMonitor linenumber 2009");
            Log.i(HomeMonitorFragment.TAG, "调光成功后，设备异常，调光重置为失败");
        }

    }
}
