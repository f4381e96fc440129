package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.model.SportRecord;
import com.jallario.heartrate.util.TimeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The exercise history's pages. Message 1 is a page from the server
 * ({"result":{"pageCount":n,"data":[workouts]}}), added below the ones shown; message 3 holds the
 * workouts kept on the phone (offline). Anything else is a failed request.
 */
class SportHistoryResponseHandler extends Handler {

	private final SportHistoryActivity activity;

	SportHistoryResponseHandler(SportHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.loadFlag = false;
		if (msg.what == 1) {
			try {
				JSONObject result = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
				JSONArray data = result.getJSONArray("data");
				activity.pageItems.clear();
				for (int i = 0; i < data.length(); i++) {
					activity.pageItems.add(parse(data.getJSONObject(i)));
				}
				activity.items.addAll(activity.pageItems);
				activity.pageCount = result.optInt("pageCount", activity.pageNo);
				activity.pageNo++;
			} catch (JSONException e) {
				Log.e("SportHistoryActivity", e.toString());
			}
		} else if (msg.what == 3) {
			activity.items.addAll((List) msg.obj);
		} else {
			Toast.makeText(activity, activity.getString("Timeout".equals(msg.obj)
					? R.string.common_timeout : R.string.common_network_status_error),
					Toast.LENGTH_SHORT).show();
		}
		if (activity.adapter == null) {
			activity.adapter = new SportHistoryAdapter(activity, activity.items);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
		activity.noneText.setVisibility(activity.items.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * One workout as the server lists it: id, createTime, sportStep, sportDistance (km),
	 * sportCalorie, sportSpeed (km/h), sportFat, sportTime (hours), recordStartTime and
	 * recordEndTime ("yyyy-MM-dd HH:mm:ss"), and the average readings rate, oxygen, highPressure.
	 */
	static SportRecord parse(JSONObject item) throws JSONException {
		SportRecord record = new SportRecord();
		record.setId(item.optInt("id"));
		record.setStep("" + item.getInt("sportStep"));
		record.setDistance("" + item.getDouble("sportDistance"));
		record.setCalorie("" + item.getInt("sportCalorie"));
		record.setSpeed("" + item.optDouble("sportSpeed", 0));
		record.setFat("" + item.optDouble("sportFat", 0));
		record.setRunningTime(item.optDouble("sportTime", 0));
		String start = item.getString("recordStartTime");
		String end = item.getString("recordEndTime");
		record.setStartTime(start);
		record.setEndTime(end);
		record.setDuration(TimeUtil.getDuration(start, end));
		record.setTimeRange(start.substring(11, 16) + "~" + end.substring(11, 16));
		record.setDate(item.optString("createTime", start).split(" ")[0]);
		record.setRate(item.optInt("rate"));
		record.setOxygen(item.optInt("oxygen"));
		record.setPressure(item.optInt("highPressure"));
		return record;
	}
}
