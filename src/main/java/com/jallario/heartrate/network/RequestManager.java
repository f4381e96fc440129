package com.jallario.heartrate.network;

import android.content.Context;

import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.util.NetworkUtil;

import org.json.JSONObject;

/**
 * Calls of the health summaries, the run records and the weight entries. Each posts the JSON to the
 * server through NetworkUtil; the callback gets 1 and the reply, or 2.
 */
public class RequestManager {

	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static void initialize(Context c) {
		context = c.getApplicationContext();
	}

	public static void queryHealthSummary(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "getDataSummeryDataV2.do", callback);
	}

	public static void sendRequest(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "getUserData.do", callback);
	}

	public static void addWeight(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "addWeight.do", callback);
	}

	public static void updateWeight(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "updateWeight.do", callback);
	}

}
