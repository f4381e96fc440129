package com.jallario.heartrate.api;

import android.content.Context;

import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.util.NetworkUtil;

import org.json.JSONObject;

/**
 * Calls of the family members of an account: list, add, modify and remove. Each posts the JSON to the
 * server through NetworkUtil; the callback gets 1 and the reply, or 2.
 */
public class MemberApi {

	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static void getInstance(Context c) {
		context = c.getApplicationContext();
	}

	public static void getMembers(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "getMember.do", callback);
	}

	public static void addMember(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "addMember.do", callback);
	}

	public static void modifyMember(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "modifyMember.do", callback);
	}

	public static void deleteFriend(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "deleteFriend.do", callback);
	}

}
