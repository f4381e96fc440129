package com.jallario.heartrate.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Adds each device the LE scan sees to the manager's device list (once) and tells the listener.
 */
class BleScanCallback implements BluetoothAdapter.LeScanCallback {
    final BLEManager manager;

    BleScanCallback(BLEManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (manager.connectedDevices.contains(device)) return;
        manager.connectedDevices.add(device);
        if (manager.callback != null) manager.callback.onDevicesChanged();
    }
}
