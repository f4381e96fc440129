/*
 * Runs on a background thread started by ControlClickListener and polls isVolumeMax in a tight
 * loop, logging each result, until volume is at maximum. It then stops audio and, if the fragment
 * is still added, broadcasts the hide action for the volume alarm.
 */
package com.jallario.heartrate.fragment;

import android.content.Intent;

import com.jallario.heartrate.common.DebugLog;
import com.jallario.heartrate.manager.DeviceManager;

class VolumeMaxWaiter implements Runnable {
    final ControlClickListener owner;

    VolumeMaxWaiter(ControlClickListener listener) {
        this.owner = listener;
    }

    public void run() {
        do {
            DebugLog.log(DeviceManager.isVolumeMax() + "");
        } while(!DeviceManager.isVolumeMax());

        DebugLog.log("volume max!!!");
        DeviceManager.getInstance().stopAudio();
        if(owner.fragment.isAdded()) {
            owner.fragment.getActivity().sendBroadcast(new Intent("com.jallario.heartrate.volumealarmhide"));
            return;
        }
    }
}
