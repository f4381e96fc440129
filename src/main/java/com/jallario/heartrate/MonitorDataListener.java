package com.jallario.heartrate;

import com.jallario.heartrate.model.HealthRecord;

/**
 * Gets each reading that a running home measurement (util.MonitorManager) keeps.
 */
public interface MonitorDataListener {
	void onData(HealthRecord record);
}
