package com.jallario.heartrate.fragment;

import android.content.DialogInterface;

/**
 * Confirms stopping the running measurement: it ends without a result and the monitor goes back
 * to its start state.
 */
class StopMonitorConfirmListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    StopMonitorConfirmListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UiHandler.stopRun(fragment);
        fragment.resetMonitor();
    }
}
