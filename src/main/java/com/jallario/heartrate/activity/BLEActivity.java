package com.jallario.heartrate.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.manager.BLEManager;

/**
 * Searches for the BLE monitor and lists what was found; each row connects or disconnects its
 * device. The work is done by the BLE* helpers beside this class.
 */
public class BLEActivity extends Activity {

    View searchView;
    View deviceListLayout;
    TextView tipView;
    BLEManager bleManager;
    BLEDeviceAdapter deviceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_search);
        searchView = findViewById(R.id.ble_search);
        deviceListLayout = findViewById(R.id.ble_device_layout);
        tipView = (TextView) findViewById(R.id.ble_tip);
        bleManager = BLEManager.getInstance();
        bleManager.init(this);
        bleManager.setCallback(new BLEScanCallback(this));
        deviceAdapter = new BLEDeviceAdapter(this);
        ((ListView) findViewById(R.id.ble_device_list)).setAdapter(deviceAdapter);
        BLEClickListener clickListener = new BLEClickListener(this);
        findViewById(R.id.back_rl).setOnClickListener(clickListener);
        searchView.setOnClickListener(clickListener);
    }
}
