package com.jallario.heartrate.api;

import android.content.Context;

import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.util.NetworkUtil;

import org.json.JSONObject;

/**
 * Calls of the account's own user: register it (addUserInfo.do) and change its information
 * (updateUserInfo.do), posted through NetworkUtil; the callback gets 1 and the reply, or 2.
 */
public class UserApi {

	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static void register(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "addUserInfo.do", callback);
	}

	public static void modifyUser(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "updateUserInfo.do", callback);
	}
}
