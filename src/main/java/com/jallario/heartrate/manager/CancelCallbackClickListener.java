/*
 * Handler for the cancel button of the callback variant of the stop-monitor dialog; its click runs
 * no code, so no callback is fired.
 */
package com.jallario.heartrate.manager;

import android.content.DialogInterface;

class CancelCallbackClickListener implements DialogInterface.OnClickListener {
    final MonitorDataManager manager;
    CancelCallbackClickListener(MonitorDataManager manager) {
        this.manager = manager;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
