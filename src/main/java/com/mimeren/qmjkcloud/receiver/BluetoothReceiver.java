/*
 * Turns system Bluetooth broadcasts into app callbacks. Bond-state changes and adapter on/off
 * changes go to the one registered BondListener as numeric codes. Discovered devices go to the
 * BleManager singleton with their signal strength. Pairing requests are answered through
 * ClsUtils.setPin. Until setBLEBondListenter is called, bond changes are only logged and adapter
 * changes are ignored. setBluetoothPairingPin is a separate entry point that calls BluetoothDevice
 * methods found by reflection.
 */
package com.mimeren.qmjkcloud.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mimeren.qmjkcloud.config.QLog;
import com.mimeren.qmjkcloud.listener.device.BondListener;
import com.mimeren.qmjkcloud.manager.BleManager;
import com.mimeren.qmjkcloud.util.ClsUtils;

import java.lang.reflect.Method;

public class BluetoothReceiver extends BroadcastReceiver {
	private BondListener bondListenter;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Read before branching, but only the bond, pairing and found branches use it, since
		// adapter state broadcasts carry no device extra.
		BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
			QLog.log("BluetoothDevice.ACTION_BOND_STATE_CHANGED");
			// 配对状态回调：4 配对中，5 已配对，6 未配对
			switch (device.getBondState()) {
			// Bond states outside the three cases reach the default and are dropped without a
			// callback.
			case BluetoothDevice.BOND_BONDING:
				QLog.log("BluetoothDevice.BOND_BONDING");
				if (bondListenter != null)
					bondListenter.getBondStatus(4);
				break;
			case BluetoothDevice.BOND_BONDED:
				QLog.log("BluetoothDevice.BOND_BONDED");
				if (bondListenter != null)
					bondListenter.getBondStatus(5);
				break;
			case BluetoothDevice.BOND_NONE:
				QLog.log("BluetoothDevice.BOND_NONE");
				if (bondListenter != null)
					bondListenter.getBondStatus(6);
				break;
			default:
				break;
			}
		} else if (action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
			try {
				intent.getIntExtra("android.bluetooth.device.extra.PAIRING_VARIANT", Integer.MIN_VALUE);
				// setPin receives the device's runtime class and the device itself. Only a true
				// result aborts the ordered broadcast and sends the pairing-cancel intent. Any
				// exception is printed, and the broadcast then continues to other receivers.
				boolean result = ClsUtils.setPin(device.getClass(), device, "");
				if (result) {
					abortBroadcast();
					context.sendBroadcast(new Intent("android.bluetooth.device.action.PAIRING_CANCEL"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// This is a plain if rather than else-if, but the actions are distinct, so at most one
		// branch runs for each broadcast.
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			// 获取扫描寻设备时候 搜寻到的设备信号强度
			try {
				// If reading the extras throws, the catch still records the device, with a
				// strength of 0.
				short rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
				BleManager.getInstance().addBleDevice(device, rssi);
			} catch (Exception e) {
				e.printStackTrace();
				BleManager.getInstance().addBleDevice(device, 0);
			}

		} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			// Without a listener the method returns here, so BleManager's turning-on flag is not
			// updated either.
			if (bondListenter == null) {
				return;
			}
			// 蓝牙开关回调：1 开启中，2 已开启，3 关闭中，4 已关闭
			int blue_state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
			// EXTRA_STATE defaults to 0, which matches no case and is ignored.
			switch (blue_state) {
			case BluetoothAdapter.STATE_TURNING_ON:
				QLog.log("onReceive---------STATE_TURNING_ON");
				bondListenter.onBleSwitchChanged(1);
				break;
			case BluetoothAdapter.STATE_ON:
				QLog.log("onReceive---------STATE_ON");
				bondListenter.onBleSwitchChanged(2);
				// Only the settled on and off states update BleManager's flag; the transitional
				// states only notify the listener.
				BleManager.getInstance().setBleTurnningOn(true);
				break;
			case BluetoothAdapter.STATE_TURNING_OFF:
				QLog.log("onReceive---------STATE_TURNING_OFF");
				bondListenter.onBleSwitchChanged(3);
				break;
			case BluetoothAdapter.STATE_OFF:
				QLog.log("onReceive---------STATE_OFF");
				bondListenter.onBleSwitchChanged(4);
				BleManager.getInstance().setBleTurnningOn(false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Replaces any earlier listener; passing null silences bond callbacks and adapter handling.
	 */
	public void setBLEBondListenter(BondListener bondListenter) {
		this.bondListenter = bondListenter;
	}

	/**
	 * 设置蓝牙配对码
	 * 
	 * @param bluetoothDevice
	 *            到配对的蓝牙设备
	 */
	public void setBluetoothPairingPin(BluetoothDevice bluetoothDevice) {

		final BluetoothDevice device = bluetoothDevice;
		String BLUETOOTH_PAIR_PIN = "";

		byte[] pinBytes = BLUETOOTH_PAIR_PIN.getBytes();

		// setPin and setPairingConfirmation are looked up on the device's runtime class.
		// Confirmation is tried only after setPin succeeds, and a failure in either is logged and
		// not rethrown.
		try {
			Log.d("", "Try to set the PIN");

			// hidden, device.setPin(pin);
			Method m = device.getClass().getMethod("setPin", byte[].class);

			m.invoke(device, pinBytes);

			Log.d("", "Success to add the PIN.");

			try {

				// 确认配对
				device.getClass().getMethod("setPairingConfirmation", boolean.class).invoke(device, true);
				Log.d("", "Success to setPairingConfirmation.");

			} catch (Exception e) {
				Log.e("", e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception e) {

			Log.e("", e.getMessage());

			e.printStackTrace();

		}

	}
}
