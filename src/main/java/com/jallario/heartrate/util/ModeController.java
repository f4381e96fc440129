package com.jallario.heartrate.util;

import com.jallario.heartrate.manager.DeviceManager;

/**
 * The monitor mode of the measuring device while a screen uses it (2 the guard), handed on to
 * DeviceManager; release() gives it back (0).
 */
public class ModeController {

	private static ModeController instance;

	public static synchronized ModeController getInstance() {
		if (instance == null) {
			instance = new ModeController();
		}
		return instance;
	}

	public void setMode(int mode) {
		DeviceManager.getInstance().setMonitorMode(mode);
	}

	public void release() {
		setMode(0);
	}
}
