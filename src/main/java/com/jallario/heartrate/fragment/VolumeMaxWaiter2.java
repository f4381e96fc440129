/*
 * Runs on its own thread after MonitorClickListener starts the device and broadcasts the volume
 * alarm. Once the volume reaches maximum, it stops the monitor and broadcasts the intent that
 * hides the alarm.
 */
package com.jallario.heartrate.fragment;

import android.content.Intent;

import com.jallario.heartrate.common.DebugLog;
import com.jallario.heartrate.manager.DeviceManager;

class VolumeMaxWaiter2 implements Runnable {
    final MonitorClickListener clickListener;

    VolumeMaxWaiter2(MonitorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void run() {
        // Busy-waits until the volume has been raised to the maximum
        do {
            DebugLog.log(DeviceManager.isVolumeAtMax() + "");
        } while(!DeviceManager.isVolumeAtMax());

        DebugLog.log("volume max!!!");
        DeviceManager.requireInstance().stopMonitor();
        // The broadcast is skipped when the fragment is detached, since getActivity then returns
        // null.
        if (this.clickListener.fragment.isAdded()) {
            this.clickListener.fragment.getActivity().sendBroadcast(new Intent("com.jallario.heartrate.volumealarmhide"));
        }

    }
}
