/*
 * Dialog button handler that asks the Bluetooth adapter to turn on. If that request cannot be
 * started, it falls back to the system Bluetooth settings screen.
 */
package com.jallario.heartrate.manager;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

class EnableBluetoothListener implements android.content.DialogInterface.OnClickListener
{
	private final BluetoothAdapter adapter;
	final BLEManager manager;

	EnableBluetoothListener(BLEManager manager, BluetoothAdapter adapter)
    {
        this.manager = manager;
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int id)
    {
		// enable() only starts the switch-on; false means it could not begin, which triggers the
		// toast and the settings screen.
		if (!adapter.enable()) {
			Toast.makeText(manager.context, "强制开启失败，请手动打开蓝牙", Toast.LENGTH_SHORT).show();
			manager.context.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
		}
	}
}
