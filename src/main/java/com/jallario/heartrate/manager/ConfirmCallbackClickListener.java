/*
 * Confirm handler for the callback variant of the stop-monitor dialog: it tells the device side to
 * stop monitoring, trims the cached records, then reports to the caller.
 */
package com.jallario.heartrate.manager;

import android.content.DialogInterface;

import com.jallario.heartrate.callback.ResponseCallback;

class ConfirmCallbackClickListener implements DialogInterface.OnClickListener {
    final MonitorDataManager manager;

    ConfirmCallbackClickListener(MonitorDataManager manager, ResponseCallback responseCallback) {
        this.manager = manager;
        this.callback = responseCallback;
    }

    private final ResponseCallback callback;

    public void onClick(DialogInterface dialog, int which) {
        DeviceManager.requireInstance().notifyMonitorStop();
        MonitorDataManager.getInstance().trimCache();
        // The callback is optional; when given, it receives code 0 and no data, only after the
        // stop and the trim have already run.
        if (callback!= null) {
            callback.onResponse(0, null);
        }
    }
}
