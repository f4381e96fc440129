/*
 * postAsync drives the JSON calls: open makes the POST connection, read takes the reply body,
 * isSuccess picks 1 or 2, and deliver hands the result to the handler and/or the callback. The
 * public post variants differ only in whether a Handler or a ResponseCallback receives the result.
 * uploadFile uses the same open, read, isSuccess and deliver, but runs on the caller's thread and
 * throws its I/O errors instead of reporting them.
 */
package com.jallario.heartrate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.jallario.heartrate.callback.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONObject;

/**
 * HTTP calls of the health server: the JSON of the request is posted to BASE_URL + action on a
 * background thread. A Handler gets one message: what 1 with the reply text as obj when the server
 * answered 200 (and, for a JSON reply with a status, that status is 200), else what 2 with the
 * reply text, "Timeout" on a time-out or "" when nothing came back. A ResponseCallback gets the
 * same as onResponse(1 or 2, text) on the main thread.
 */
public class NetworkUtil {

	private static final String TAG = "NetworkUtil";

	public static final String BASE_URL = "http://203.0.113.10/heartrate/";

	/**
	 * Milliseconds: 10 s to connect and 20 s for each read; passing either raises
	 * SocketTimeoutException, which postAsync reports as "Timeout".
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 20000;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no network.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void sendRequest(Context context, JSONObject params, String action, Handler handler) {
		postAsync(params, action, handler, null);
	}

	public static void post(Context context, JSONObject params, String action, Handler handler) {
		postAsync(params, action, handler, null);
	}

	public static void post(Context context, JSONObject params, String action, ResponseCallback callback) {
		postAsync(params, action, null, callback);
	}

	public static void postJson(Context context, JSONObject params, String action, Handler handler) {
		postAsync(params, action, handler, null);
	}

	public static void postRequest(Context context, JSONObject params, String action, Handler handler) {
		postAsync(params, action, handler, null);
	}

	public static void request(Context context, JSONObject params, String action, ResponseCallback callback) {
		postAsync(params, action, null, callback);
	}

	/**
	 * Posts the file as multipart/form-data (field "file", plus the text field "tag") on the
	 * calling thread and sends the reply to the handler as the other calls do.
	 */
	public static void uploadFile(String tag, File file, String action, Context context, Handler handler)
			throws IOException {
		// The current milliseconds make the boundary differ from call to call; the boundary text
		// must not occur inside the file's bytes.
		String boundary = "----heartrate" + System.currentTimeMillis();
		HttpURLConnection conn = open(action);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		StringBuilder head = new StringBuilder();
		head.append("--").append(boundary).append("\r\n")
				.append("Content-Disposition: form-data; name=\"tag\"\r\n\r\n")
				.append(tag).append("\r\n")
				.append("--").append(boundary).append("\r\n")
				.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
				.append(file.getName()).append("\"\r\n")
				.append("Content-Type: application/octet-stream\r\n\r\n");
		out.write(head.toString().getBytes("UTF-8"));
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		// The closing boundary, ending in "--", marks the end of the whole body.
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		// getResponseCode sends the request and waits for the reply; read then picks the stream by
		// this code.
		int code = conn.getResponseCode();
		String reply = read(conn, code);
		// No callback is passed here, so only the handler hears of the upload; with a null handler
		// nothing is delivered.
		deliver(handler, null, isSuccess(code, reply) ? 1 : 2, reply);
	}

	private static void postAsync(final JSONObject params, final String action, final Handler handler,
			final ResponseCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays 2 unless isSuccess passes, so both exception paths report a failure.
				int what = 2;
				String reply;
				try {
					HttpURLConnection conn = open(action);
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = conn.getOutputStream();
					// A null params posts an empty JSON object.
					out.write((params == null ? "{}" : params.toString()).getBytes("UTF-8"));
					out.close();
					int code = conn.getResponseCode();
					reply = read(conn, code);
					if (isSuccess(code, reply)) {
						what = 1;
					}
				} catch (SocketTimeoutException e) {
					reply = "Timeout";
				} catch (IOException e) {
					Log.e(TAG, action + ": " + e);
					reply = "";
				}
				deliver(handler, callback, what, reply);
			}
		}).start();
	}

	private static HttpURLConnection open(String action) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(BASE_URL + action).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		return conn;
	}

	private static String read(HttpURLConnection conn, int code) throws IOException {
		// Codes of 400 and up carry their body on the error stream; getInputStream throws for
		// them.
		InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		// getErrorStream gives null when the reply has no body.
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		// Trimmed so that a reply with leading blanks still starts with "{" for isSuccess.
		return bytes.toString("UTF-8").trim();
	}

	private static boolean isSuccess(int code, String reply) {
		if (code != 200) {
			return false;
		}
		if (reply.startsWith("{")) {
			JSONObject json = null;
			try {
				json = new JSONObject(reply);
			} catch (org.json.JSONException e) {
				// A 200 reply that starts with "{" but is not valid JSON still counts as a
				// success.
				return true;
			}
			// Example: {"status":500} gives false and {"data":1} gives true; optInt gives 0 for a
			// status that is not a number, which also fails.
			return !json.has("status") || json.optInt("status") == 200;
		}
		return true;
	}

	private static void deliver(Handler handler, final ResponseCallback callback, final int what,
			final String reply) {
		if (handler != null) {
			// The reply goes in the message's obj, and the message is handled on the handler's own
			// thread.
			Message msg = handler.obtainMessage(what, reply);
			handler.sendMessage(msg);
		}
		if (callback != null) {
			// A handler and a callback may both be given, and each gets the result.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onResponse(what, reply);
				}
			});
		}
	}
}
