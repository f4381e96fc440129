package com.jallario.heartrate.api;

import android.content.Context;

import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.util.NetworkUtil;

import org.json.JSONObject;

/**
 * Sends the medals a finished workout earned ({"userId", "medal"}) to the server.
 */
public class MedalApi {

	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static void requestMedal(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "addMedal.do", callback);
	}
}
