/*
 * Runs 10 seconds after MonitorStartCheck found no valid signal. It re-enables the control button
 * in both branches, then stops guarding if the finger is not inserted or the signal is still
 * invalid.
 */
package com.jallario.heartrate.fragment;

import android.util.Log;

class MonitorRetryCheck implements Runnable {
    final MonitorStartCheck owner;

    MonitorRetryCheck(MonitorStartCheck check) {
        this.owner = check;
    }

    public void run() {
        if(this.owner.owner.fragment.fingerInserted) {
            this.owner.owner.fragment.controlButton.setEnabled(true);
            if(!this.owner.owner.fragment.signalValid) {
                this.owner.owner.fragment.stopGuard();
            }
        } else {
            this.owner.owner.fragment.controlButton.setEnabled(true);
            this.owner.owner.fragment.stopGuard();
            Log.i(HomeGuardFragment.TAG, "调光成功后，设备异常，调光重置为失败");
        }

    }
}
