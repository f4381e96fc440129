package com.jallario.heartrate;

/**
 * Told when a home measurement (util.MonitorManager) changes state: 3 measuring, 4 done.
 */
public interface MonitorStateCallback {
	void onStateChanged(int state);
}
