/*
 * Confirm handler for the plain stop-monitor dialog: it stops monitoring on the device side, trims
 * the cached records, then notifies the manager's logout listener.
 */
package com.jallario.heartrate.manager;

import android.content.DialogInterface;

class StopMonitorClickListener implements DialogInterface.OnClickListener {
    final MonitorDataManager manager;

    StopMonitorClickListener(MonitorDataManager manager) {
        this.manager = manager;
    }

    public void onClick(DialogInterface dialog, int which) {
        DeviceManager.requireInstance().notifyMonitorStop();
        MonitorDataManager.getInstance().trimCache();
        // The listener is cleared after firing, so a later confirmation notifies no one until
        // setListener is called again.
        if (this.manager.listener != null) {
            this.manager.listener.onLogout();
            this.manager.listener = null;
        }
    }
}
