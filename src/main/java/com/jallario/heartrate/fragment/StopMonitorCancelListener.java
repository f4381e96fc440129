package com.jallario.heartrate.fragment;

import android.content.DialogInterface;

/**
 * The dialog's cancel button: the measurement goes on; the dialog closes by itself.
 */
class StopMonitorCancelListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    StopMonitorCancelListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
