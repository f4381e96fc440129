package com.jallario.heartrate.net;

import android.content.Context;

import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.util.NetworkUtil;

import org.json.JSONObject;

/**
 * Calls of the health and exercise record lists. Each posts the JSON to the
 * server through NetworkUtil; the callback gets 1 and the reply, or 2.
 */
public class HttpService {

	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static void queryHealthRecords(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "getHistoryDataList.do", callback);
	}

	public static void queryExerciseRecords(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "getUserData.do", callback);
	}

}
