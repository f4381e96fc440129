/*
 * Holds the three text views of one BLE device row so the adapter can fill them.
 */
package com.jallario.heartrate.activity;

import android.widget.TextView;

public class BLEDeviceViewHolder {
    final BLEDeviceAdapter adapter;

    public BLEDeviceViewHolder(BLEDeviceAdapter bleDeviceAdapter) {
        adapter = bleDeviceAdapter;
    }

    TextView nameView;
    TextView addrView;
    TextView btnView;
}
