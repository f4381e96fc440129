package com.jallario.heartrate.api;

import android.content.Context;

import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.util.NetworkUtil;

import org.json.JSONObject;

/**
 * Settings kept on the server: the night window in which no messages are pushed.
 */
public class SettingApi {

	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static void updateDisruptTime(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "updateDisruptTime.do", callback);
	}
}
