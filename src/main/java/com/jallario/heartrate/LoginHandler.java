/*
 * Runs on the main looper and turns the auto-login reply into one of two outcomes. Message 1 means
 * accepted: signIn copies the user into the UserConfig store before MainActivity starts, so the
 * main screen reads the new user. Every other message, and an accepted reply that signIn cannot
 * read, ends in a toast and openLogin.
 */
package com.jallario.heartrate;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.jallario.heartrate.activity.MainActivity;
import com.jallario.heartrate.data.UserConfig;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.BodyFatCalculator;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the auto-login (login.do). Accepted: the user the server returns (its "result" object)
 * is stored as signed in and the main screen opens. Refused, timed out or unreachable: a toast
 * says why and the login screen opens.
 */
class LoginHandler extends Handler {

	private final StartActivity activity;

	LoginHandler(StartActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A null reply counts as empty, which later shows the network-status error.
		String reply = msg.obj == null ? "" : msg.obj.toString();
		if (msg.what == 1) {
			try {
				signIn(new JSONObject(reply));
				Intent intent = new Intent(activity, MainActivity.class);
				intent.putExtra("sportNotify", StartActivity.sportNotify);
				activity.startActivity(intent);
				activity.finish();
				return;
			} catch (JSONException e) {
				// A reply that is not JSON, has no userId, or has a field of the wrong type is
				// treated as empty, so it shows the network error rather than a refusal.
				reply = "";
			}
		}
		int text;
		// Checked in this order: "Timeout" first, then an empty reply, and anything else is taken
		// as the server's refusal.
		if ("Timeout".equals(reply)) {
			text = R.string.common_timeout;
		} else if (reply.length() == 0) {
			text = R.string.common_network_status_error;
		} else {
			text = R.string.login_error;
		}
		Toast.makeText(activity.getApplicationContext(), activity.getString(text), Toast.LENGTH_SHORT).show();
		activity.openLogin();
	}

	private void signIn(JSONObject reply) throws JSONException {
		// Fields are read from "result" when present, otherwise from the top level of the reply.
		JSONObject user = reply.has("result") ? reply.getJSONObject("result") : reply;
		UserManager store = UserConfig.getInstance(activity.getApplicationContext());
		String userId = user.getString("userId");
		store.setUserId(userId);
		store.setAccountId(userId);
		// Without a userName in the reply, the account already stored is kept as the name.
		store.setUserName(user.optString("userName", store.getAccount()));
		store.setNickName(user.optString("nickName", ""));
		store.setToken(user.optString("token", ""));
		if (user.has("sex")) {
			store.setSex(user.getInt("sex"));
		}
		if (user.has("height")) {
			store.setHeight(user.getInt("height"));
		}
		if (user.has("weight")) {
			store.setWeight((float) user.getDouble("weight"));
		}
		if (user.has("waist")) {
			store.setWaist(user.getInt("waist"));
		}
		if (user.has("birth")) {
			store.setBirth(user.getString("birth"));
			// The age is derived from the same birth string and stored as text.
			store.setAge(String.valueOf(BodyFatCalculator.ageOf(user.getString("birth"))));
		}
		// Each sign-in gets a fresh random session id before the logged-in flag is set.
		store.setSessionId(UUID.randomUUID().toString());
		store.setLoggedIn(true);
	}
}
