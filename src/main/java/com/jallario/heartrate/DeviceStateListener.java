package com.jallario.heartrate;

import com.jallario.heartrate.model.HealthRecord;

/**
 * Told when the measuring device changes state (1 connected, 0 disconnected) and of each reading.
 */
public interface DeviceStateListener {

	void onStateChanged(int state);

	void onReceive(HealthRecord data);
}
