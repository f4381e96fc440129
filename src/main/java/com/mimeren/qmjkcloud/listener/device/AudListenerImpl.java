/*
 * Turns audio-jack device events into notifications. Most events pass a fixed integer code with a
 * null payload to onResponse on the BaseMessageImpl singleton. Plug events instead call each
 * OnResponseDeviceListener registered there directly. They also update DeviceCore's collection of
 * connected modes.
 */
package com.mimeren.qmjkcloud.listener.device;

import com.mimeren.qmjkcloud.listener.BaseMessageImpl;
import com.mimeren.qmjkcloud.listener.OnResponseDeviceListener;
import com.mimeren.qmjkcloud.manager.CalculationManager;
import com.mimeren.qmjkcloud.manager.DeviceCore;

public class AudListenerImpl implements AudListener {

    /**
     * Receivers can tell these events apart only by the integer, so the seven codes sent by this
     * class (69, -4, 70, 100, 101, 102, 15) must stay distinct.
     */
    @Override
    public void readIDSuccess() {
        BaseMessageImpl.getInstance().onResponse(69, null);
    }

    @Override
    public void readIDStart() {
        BaseMessageImpl.getInstance().onResponse(-4, null);
    }

    @Override
    public void readIDFail() {
        BaseMessageImpl.getInstance().onResponse(70, null);
    }

    @Override
    public void phoneFit() {
        BaseMessageImpl.getInstance().onResponse(100, null);
    }

    @Override
    public void phoneUnfit() {
        BaseMessageImpl.getInstance().onResponse(101, null);
    }

    @Override
    public void phoneUncheck() {
        BaseMessageImpl.getInstance().onResponse(102, null);
    }

    @Override
    public void audioDisconnect() {
        BaseMessageImpl.getInstance().onResponse(15, null);
    }

    @Override
    public void plugIn() {
        for (OnResponseDeviceListener listener : BaseMessageImpl.getInstance().mOnResponseDeviceListeners) {
            listener.onDevicePlugIn();
        }
        // The contains check keeps the audio-port mode from being added twice when plugIn is
        // called repeatedly.
        if (!DeviceCore.getInstance().deviceConnectedMode.contains("MONITOR_MODE_AUDIOPORT")) {
            DeviceCore.getInstance().deviceConnectedMode.add("MONITOR_MODE_AUDIOPORT");
        }
    }

    @Override
    public void plugOut() {
        for (OnResponseDeviceListener listener : BaseMessageImpl.getInstance().mOnResponseDeviceListeners) {
            listener.onDevicePlugOut();
        }
        // Drops the audio-port mode and then stops the test through CalculationManager once the
        // jack is unplugged.
        DeviceCore.getInstance().deviceConnectedMode.remove("MONITOR_MODE_AUDIOPORT");
        CalculationManager.getInstance().stopTest();
    }
}
