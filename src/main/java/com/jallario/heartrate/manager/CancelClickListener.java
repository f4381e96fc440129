/*
 * Handler for the cancel button of the plain stop-monitor dialog; clicking it runs no code, so
 * monitoring and the cached records stay as they were.
 */
package com.jallario.heartrate.manager;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final MonitorDataManager manager;

    CancelClickListener(MonitorDataManager manager) {
        this.manager = manager;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
