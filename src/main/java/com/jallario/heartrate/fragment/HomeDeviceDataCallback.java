package com.jallario.heartrate.fragment;

import com.jallario.heartrate.DeviceDataCallback;
import com.jallario.heartrate.model.HealthRecord;

/**
 * Hands each reading of the device to the home fragment's main-thread handler.
 */
class HomeDeviceDataCallback implements DeviceDataCallback {
    final HomeFragment fragment;

    HomeDeviceDataCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataReceived(HealthRecord data) {
        fragment.uiHandler.obtainMessage(UiHandler.READING, data).sendToTarget();
    }
}
