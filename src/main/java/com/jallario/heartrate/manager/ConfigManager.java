package com.jallario.heartrate.manager;

import android.content.Context;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.model.MonitorRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cache of what the server sent for the signed-in user: items filed per user and category (the
 * page being loaded is the category of paged lists), which loads have finished, and the monitor
 * records kept on the phone. The *Callback classes of this package fill it.
 */
public class ConfigManager {

	static final String logTag = "ConfigManager";

	static Context context;

	private static ConfigManager instance;

	/** The page being loaded; -1 when no paged load runs. */
	int pageIndex = -1;
	final String sportKey = "sport";
	final String monitorKey = "monitor";
	final String followKey = "follow";
	final String readKey = "read";
	final String syncKey = "sync";

	private final Map<String, Map<Integer, List<Object>>> items = new HashMap<String, Map<Integer, List<Object>>>();
	private final Set<String> finished = new HashSet<String>();
	private final List<MonitorRecord> records = new ArrayList<MonitorRecord>();
	private int deviceMode;
	private boolean loading;

	private ConfigManager() {
	}

	public static synchronized ConfigManager getInstance(Context c) {
		if (instance == null) {
			instance = new ConfigManager();
			context = c.getApplicationContext();
		}
		return instance;
	}

	public static ConfigManager getInstance() {
		return getInstance(GlobleApplication.context);
	}

	// cache of server items

	synchronized void addItem(String user, int category, Object item) {
		Map<Integer, List<Object>> byCategory = items.get(user);
		if (byCategory == null) {
			byCategory = new HashMap<Integer, List<Object>>();
			items.put(user, byCategory);
		}
		List<Object> list = byCategory.get(category);
		if (list == null) {
			list = new ArrayList<Object>();
			byCategory.put(category, list);
		}
		list.add(item);
	}

	public synchronized List<Object> getItems(String user, int category) {
		Map<Integer, List<Object>> byCategory = items.get(user);
		List<Object> list = byCategory == null ? null : byCategory.get(category);
		return list == null ? new ArrayList<Object>() : new ArrayList<Object>(list);
	}

	/** Files the objects of the reply's "data" (or "result") array under the current page. */
	void parseSyncResult(String user, Object content) throws JSONException {
		JSONObject reply = new JSONObject(content.toString());
		JSONArray array = reply.has("data") ? reply.getJSONArray("data") : reply.getJSONArray("result");
		for (int i = 0; i < array.length(); i++) {
			addItem(user, pageIndex, array.getJSONObject(i));
		}
	}

	public synchronized boolean isFinished(String user, String key) {
		return finished.contains(user + "/" + key);
	}

	private synchronized void finish(String user, String... keys) {
		for (String key : keys) {
			finished.add(user + "/" + key);
		}
		loading = false;
	}

	void onRefreshFinished(String user) {
		finish(user, "refresh");
	}

	void onCompleted(String user) {
		finish(user, "completed");
	}

	void onPageFinished(String user) {
		finish(user, "page" + pageIndex);
	}

	void onPageLoaded(String user) {
		finish(user, "page" + pageIndex);
	}

	void onSyncDone(String user) {
		finish(user, syncKey);
	}

	void onMessagesDone(String user) {
		finish(user, "messages");
	}

	void onMonitorDone(String user, String key1, String key2) {
		finish(user, key1, key2);
	}

	void finishSportRequest(String user, String key1, String key2) {
		finish(user, key1, key2);
	}

	void finishWeightRequest(String user, String key) {
		finish(user, key);
	}

	void hideProgress() {
		loading = false;
	}

	public boolean isLoading() {
		return loading;
	}

	// monitor records kept on the phone, newest last

	public synchronized void saveMonitorRecord(String userId, MonitorRecord record) {
		record.setUserId(userId);
		records.add(record);
	}

	public synchronized MonitorRecord getLatestRecord() {
		return records.isEmpty() ? null : records.get(records.size() - 1);
	}

	/** Adds the record and keeps the newest max ones. */
	public synchronized void queryRecords(String account, int max, MonitorRecord record) {
		records.add(record);
		trimRecords(max);
	}

	public synchronized List getAllRecords() {
		return new ArrayList<MonitorRecord>(records);
	}

	public synchronized void trimRecords(int max) {
		while (records.size() > max) {
			records.remove(0);
		}
	}

	public int getDeviceMode() {
		return deviceMode;
	}

	public void setDeviceMode(int mode) {
		this.deviceMode = mode;
	}
}
