package com.jallario.heartrate.util;

import android.content.Context;

import com.jallario.heartrate.manager.HttpClientManager;
import com.jallario.heartrate.manager.MonitorDataManager;
import com.jallario.heartrate.manager.UserInfoManager;
import com.jallario.heartrate.manager.UserSession;

/**
 * Start-up of the app's shared managers, which need the application context before first use.
 */
public class AppUtil {

	public static void initialize(Context context) {
		Context app = context.getApplicationContext();
		HttpClientManager.initInstance(app);
		UserSession.initialize(app);
		MonitorDataManager.initInstance(app);
		UserInfoManager.getInstance(app);
	}
}
