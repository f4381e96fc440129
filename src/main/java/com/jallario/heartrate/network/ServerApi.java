package com.jallario.heartrate.network;

import android.content.Context;

import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.util.NetworkUtil;

import org.json.JSONObject;

/**
 * Calls of the weight records: history by range, the list, deleting one. Each posts the JSON to the
 * server through NetworkUtil; the callback gets 1 and the reply, or 2.
 */
public class ServerApi {

	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static void getInstance(Context c) {
		context = c.getApplicationContext();
	}

	public static void getWeightHistory(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "getWeightHistory.do", callback);
	}

	public static void getWeightList(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "getWeight.do", callback);
	}

	public static void requestWeightList(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "getWeight.do", callback);
	}

	public static void deleteWeight(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "deleteWeight.do", callback);
	}

}
