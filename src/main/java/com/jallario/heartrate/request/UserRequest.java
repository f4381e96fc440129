package com.jallario.heartrate.request;

import android.content.Context;

import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.util.NetworkUtil;

import org.json.JSONObject;

/**
 * Sends the information filled in on the user info screen to the server (updateUserInfo.do);
 * the callback gets 1 and the reply, or 2.
 */
public class UserRequest {

	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static void postUserInfo(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "updateUserInfo.do", callback);
	}
}
