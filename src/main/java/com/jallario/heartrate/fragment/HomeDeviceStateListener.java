package com.jallario.heartrate.fragment;

import com.jallario.heartrate.DeviceStateListener;
import com.jallario.heartrate.model.HealthRecord;

/**
 * The device's state listener of the home fragment. A device that goes away ends a running
 * measurement without a result; readings come through HomeDeviceDataCallback.
 */
class HomeDeviceStateListener implements DeviceStateListener {
    final HomeFragment fragment;

    HomeDeviceStateListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 0 && fragment.started) {
            fragment.dataHandler.post(new Runnable() {
                @Override
                public void run() {
                    UiHandler.stopRun(fragment);
                    fragment.resetMonitor();
                }
            });
        }
    }

    @Override
    public void onReceive(HealthRecord data) {
    }
}
