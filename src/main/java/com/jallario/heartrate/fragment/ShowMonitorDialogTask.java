/*
 * Shows the fragment's wait dialog; MonitorClickListener posts it before scheduling
 * FingerCheckTask, which dismisses it.
 */
package com.jallario.heartrate.fragment;

class ShowMonitorDialogTask implements Runnable {
    final MonitorClickListener clickListener;

    ShowMonitorDialogTask(MonitorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void run() {
        this.clickListener.fragment.waitDialog.show();
    }
}
