/*
 * Handles a tap on a device row's button, reading the row position from the button's tag. Status 0
 * marks the item as connecting and starts a BLEConnectTask on a new thread. Status 2 clears the
 * saved address, resets the item to 0, removes its address from the manager's connected devices,
 * then disconnects and closes the manager. Status 1 ignores the tap, so a connect already in
 * progress is not started twice.
 */
package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.c.BleDeviceItem;

class BLEItemClickListener implements View.OnClickListener {
    final BLEDeviceAdapter adapter;

    BLEItemClickListener(BLEDeviceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = Integer.parseInt(v.getTag().toString());
        switch (((BleDeviceItem) adapter.devices.get(position)).getStatus()) {
            case 0:
                ((BleDeviceItem) adapter.devices.get(position)).setStatus(1);
                // Redrawing before the thread starts makes the connecting label show right away.
                adapter.notifyDataSetChanged();
                (new Thread(new BLEConnectTask(this, position))).start();
                break;
            case 2:
                AppSettings.getInstance().setBleDeviceAddress("");
                ((BleDeviceItem) adapter.devices.get(position)).setStatus(0);
                adapter.bleActivity.bleManager.getConnectedDevices().remove(((BleDeviceItem) adapter.devices.get(position)).getAddress());
                // disconnect runs before close, after the item and saved address are reset.
                adapter.bleActivity.bleManager.disconnect();
                adapter.bleActivity.bleManager.close();
                adapter.notifyDataSetChanged();
                break;
            case 1:
                break;
        }
    }
}
