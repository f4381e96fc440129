/*
 * Runs on the UI thread. It swaps the search animation for the device list and rebuilds the list
 * from the BLE manager's connected devices. Each device becomes an item with a fixed display name
 * and its address. The device whose address equals the saved address in settings gets status 2;
 * the others keep the item's default status.
 */
package com.jallario.heartrate.activity;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.c.BleDeviceItem;

import java.util.ArrayList;
import java.util.List;

class BLEDeviceListRefresher implements Runnable {
    final BLEScanCallback scanCallback;

    BLEDeviceListRefresher(BLEScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    @Override
    public void run() {
        scanCallback.bleActivity.searchView.setVisibility(View.GONE);
        scanCallback.bleActivity.deviceListLayout.setVisibility(View.VISIBLE);
        // The tip text depends only on whether the manager's collection is non-empty.
        if (scanCallback.bleActivity.bleManager.getConnectedDevices().size() > 0)
            scanCallback.bleActivity.tipView.setText("请选择需要连接的设备");
        else
            scanCallback.bleActivity.tipView.setText("未搜索到蓝牙设备，请查看\t设备电源是否已打开");

        String bondDeviceAddress = AppSettings.getInstance().getBleDeviceAddress();
        List devices = new ArrayList();
        for (BluetoothDevice device : (List<BluetoothDevice>) scanCallback.bleActivity.bleManager.getConnectedDevices()) {
            BleDeviceItem deviceItem = new BleDeviceItem();
            deviceItem.setName("Healthme_BO");
            deviceItem.setAddress(device.getAddress());
            // Requires a non-null saved address, since equals is called on it.
            if (bondDeviceAddress.equals(device.getAddress())) {
                deviceItem.setStatus(2);
            }
            devices.add(deviceItem);
        }
        // replaceDevices copies into the adapter's own list, then notifyDataSetChanged redraws the
        // rows.
        scanCallback.bleActivity.deviceAdapter.replaceDevices(devices);
        scanCallback.bleActivity.deviceAdapter.notifyDataSetChanged();
    }
}
