package com.jallario.heartrate;

import com.jallario.heartrate.model.HealthRecord;

/**
 * Gets each reading of the measuring device while a measurement runs.
 */
public interface DeviceDataCallback {

	void onDataReceived(HealthRecord data);
}
