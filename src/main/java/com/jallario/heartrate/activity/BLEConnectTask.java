/*
 * Runs on a background thread. It asks the BLE manager to connect to the device at one list
 * position, waits three seconds, then sends a message with that position in arg1 to the adapter's
 * connect handler, which judges the result.
 */
package com.jallario.heartrate.activity;

import android.os.Message;

import com.jallario.heartrate.c.BleDeviceItem;

class BLEConnectTask implements Runnable {
    final BLEItemClickListener itemClickListener;
    private final int position;
    BLEConnectTask(BLEItemClickListener itemClickListener, int position) {
        this.itemClickListener = itemClickListener;
        this.position = position;
    }

    @Override
    public void run() {
        itemClickListener.adapter.bleActivity.bleManager.connect(((BleDeviceItem) itemClickListener.adapter.devices.get(position)).getAddress());
        long start = System.currentTimeMillis();
        // The loop spins without sleeping until more than 3000 ms have passed since start, then
        // sends exactly one message and exits.
        do {
            if (System.currentTimeMillis() - start <= 3000L)
                continue;
            Message msg = itemClickListener.adapter.connectHandler.obtainMessage();
            msg.what = 0;
            msg.arg1 = position;
            itemClickListener.adapter.connectHandler.sendMessage(msg);
            break;
        } while (true);
    }
}
