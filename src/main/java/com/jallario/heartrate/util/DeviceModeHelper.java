package com.jallario.heartrate.util;

import com.jallario.heartrate.manager.DeviceManager;

/**
 * Hands the device mode kept in the settings (0 and 1 the headset sensors, 2 Bluetooth) on to the
 * measuring device as its work mode.
 */
public class DeviceModeHelper {

	public static void setMode(int mode) {
		DeviceManager.requireInstance().setWorkMode(mode);
	}
}
