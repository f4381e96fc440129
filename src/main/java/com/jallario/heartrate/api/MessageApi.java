package com.jallario.heartrate.api;

import android.content.Context;

import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.util.NetworkUtil;

import org.json.JSONObject;

/**
 * Calls of the message centre: the list, a message, marking read, deleting, and the unread query of the home screen. Each posts the JSON to the
 * server through NetworkUtil; the callback gets 1 and the reply, or 2.
 */
public class MessageApi {

	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static void getInstance(Context c) {
		context = c.getApplicationContext();
	}

	public static void getMessages(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "getMessage.do", callback);
	}

	public static void getMessageDetail(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "getMessageDetail.do", callback);
	}

	public static void markRead(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "updateMessageStatus.do", callback);
	}

	public static void deleteMessages(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "deleteMessage.do", callback);
	}

	public static void queryMessages(JSONObject params, ResponseCallback callback) {
		NetworkUtil.request(context, params, "getUnreadMessage.do", callback);
	}

}
