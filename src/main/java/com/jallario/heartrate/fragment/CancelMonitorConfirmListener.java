package com.jallario.heartrate.fragment;

import android.content.DialogInterface;

/**
 * Confirms leaving the measurement for the sport page: the measurement ends without a result.
 */
class CancelMonitorConfirmListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    CancelMonitorConfirmListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UiHandler.stopRun(fragment);
        HomeFragment.showSportPage(fragment);
    }
}
