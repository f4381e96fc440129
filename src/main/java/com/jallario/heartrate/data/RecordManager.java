package com.jallario.heartrate.data;

import android.content.Context;

import com.jallario.heartrate.manager.ConfigManager;
import com.jallario.heartrate.model.MonitorRecord;
import com.jallario.heartrate.user.UserManager;

/**
 * The monitor runs kept on the phone: each finished run is filed under the signed-in user.
 */
public class RecordManager {

	public static void insert(Context context, MonitorRecord record) {
		ConfigManager.getInstance(context).saveMonitorRecord(
				UserManager.getInstance(context).getUserId(), record);
	}
}
