/*
 * Runs when a connect attempt's wait ends, with the device's list position in arg1. A non-null
 * GATT from the shared BLE manager counts as success: the address is saved in settings and the
 * item gets status 2, shown as the disconnect label. Otherwise the saved address is cleared and
 * the item goes back to status 0. In both cases the list is redrawn.
 */
package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.c.BleDeviceItem;
import com.jallario.heartrate.manager.BLEManager;

class BLEConnectHandler extends Handler {
    final BLEDeviceAdapter adapter;

    BLEConnectHandler(BLEDeviceAdapter deviceAdapter) {
        adapter = deviceAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (BLEManager.getInstance().getGatt() != null) {
            AppSettings.getInstance().setBleDeviceAddress(((BleDeviceItem) adapter.devices.get(msg.arg1)).getAddress());
            ((BleDeviceItem) adapter.devices.get(msg.arg1)).setStatus(2);
            Toast.makeText(adapter.bleActivity, "连接成功", Toast.LENGTH_SHORT).show();
        } else {
            AppSettings.getInstance().setBleDeviceAddress("");
            ((BleDeviceItem) adapter.devices.get(msg.arg1)).setStatus(0);
            Toast.makeText(adapter.bleActivity, "连接失败", Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
    }
}
