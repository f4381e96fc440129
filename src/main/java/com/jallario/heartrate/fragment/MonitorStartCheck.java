/*
 * Runs 5 seconds after preparation began and dismisses the prepare dialog. With a valid signal it
 * re-enables the control button and starts guarding; otherwise it asks for the finger and
 * schedules MonitorRetryCheck 10 seconds later.
 */
package com.jallario.heartrate.fragment;

import android.util.Log;

import com.jallario.heartrate.util.ToastUtil;

class MonitorStartCheck implements Runnable {
    final MonitorStartCallback owner;

    MonitorStartCheck(MonitorStartCallback callback) {
        this.owner = callback;
    }

    public void run() {
        this.owner.fragment.prepareDialog.dismiss();

        try {
            if(!this.owner.fragment.signalValid) {
                ToastUtil.show(this.owner.fragment.getActivity(), "请将右手食指放入指夹");
                HomeGuardFragment.mainHandler.postDelayed(new MonitorRetryCheck(this), 10000L);
                return;
            } else {
                this.owner.fragment.controlButton.setEnabled(true);
                this.owner.fragment.startGuard();
                return;
            }
        } catch(Exception exception) {
            // An exception here is only logged, and the control button stays in whatever state it
            // had reached.
            Log.e(HomeGuardFragment.TAG, exception.toString());
        }
    }
}
