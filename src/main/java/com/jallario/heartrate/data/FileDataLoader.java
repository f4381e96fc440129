/*
 * Keeps the sport summaries as one JSON array in a single file in the app's files directory. Every
 * insert reads the whole file, appends one object and rewrites the file. loadRecords reads the
 * file and maps each object back to a SportRecord. Both methods are synchronized on the class, so
 * an insert's read-modify-write cannot interleave with another call made through this class. read
 * returns an empty array when the file does not exist and null when it cannot be read or parsed,
 * and both callers stop on null.
 */
package com.jallario.heartrate.data;

import android.content.Context;
import android.util.Log;

import com.jallario.heartrate.model.SportRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The summaries of monitor sessions (type 1) and workouts (type 2) kept on the phone, in one JSON
 * file of the app: who (user id, account), which type, the day and the start and end times.
 */
public class FileDataLoader {

	private static final String FILE = "sport_records.json";
	private static final String TAG = "FileDataLoader";

	/**
	 * save and saveRecord only forward to insertRecord.
	 */
	public static void save(Context context, SportRecord record) {
		insertRecord(context, record);
	}

	public static void saveRecord(Context context, SportRecord record) {
		insertRecord(context, record);
	}

	public static synchronized void insertRecord(Context context, SportRecord record) {
		JSONArray all = read(context);
		// A null here means the existing file could not be read or parsed. Returning leaves that
		// file as it is instead of overwriting it with a one-element array.
		if (all == null) {
			return;
		}
		JSONObject item = new JSONObject();
		try {
			item.put("type", record.getType());
			item.put("userId", record.getUserId());
			item.put("account", record.getAccount());
			item.put("date", record.getDate());
			item.put("startTime", record.getStartTime());
			item.put("endTime", record.getEndTime());
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
			return;
		}
		all.put(item);
		File file = new File(context.getFilesDir(), FILE);
		try {
			// Opening the stream without append truncates the file, so the whole array, old
			// entries plus the new one, is written each time.
			FileOutputStream out = new FileOutputStream(file);
			out.write(all.toString().getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		}
	}

	/** Every summary kept, oldest first. */
	public static synchronized List<SportRecord> loadRecords(Context context) {
		JSONArray all = read(context);
		List<SportRecord> records = new ArrayList<SportRecord>();
		if (all == null) {
			return records;
		}
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.optJSONObject(i);
			SportRecord record = new SportRecord();
			// The opt getters return 0 or an empty string for missing keys, so an entry that lacks
			// a field still loads, with defaults.
			record.setType(item.optInt("type"));
			record.setUserId(item.optString("userId"));
			record.setAccount(item.optString("account"));
			record.setDate(item.optString("date"));
			record.setStartTime(item.optString("startTime"));
			record.setEndTime(item.optString("endTime"));
			records.add(record);
		}
		return records;
	}

	private static JSONArray read(Context context) {
		File file = new File(context.getFilesDir(), FILE);
		if (!file.exists()) {
			return new JSONArray();
		}
		try {
			FileInputStream in = new FileInputStream(file);
			// The buffer is sized to the file's length. The loop repeats because a single read may
			// return fewer bytes than asked. It stops early at end of stream, and only the n bytes
			// actually read are decoded.
			byte[] bytes = new byte[(int) file.length()];
			int n = 0;
			while (n < bytes.length) {
				int r = in.read(bytes, n, bytes.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			in.close();
			return new JSONArray(new String(bytes, 0, n, "UTF-8"));
		} catch (IOException e) {
			Log.e(TAG, e.toString());
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
		return null;
	}
}
