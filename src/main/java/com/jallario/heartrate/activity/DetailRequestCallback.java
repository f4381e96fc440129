package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of getMessageDetail.do. "result" holds, for a run (3), the workout as uploadUserData.do
 * keeps it (sportDistance km, sportStep, sportCalorie, sportTime hours, createTime); for a health
 * (4) or sport (5) message a "summary" text and the "data" rows the chart draws (createTime with
 * rate, oxygen, highPressure, lowPressure, or the workout fields). Without rows the no-data layout
 * shows. Distances are drawn in metres and times counted in seconds.
 */
class DetailRequestCallback implements ResponseCallback {
	final MessageDetailActivity activity;

	DetailRequestCallback(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String reply) {
		activity.loadingDialog.dismiss();
		try {
			JSONObject result = new JSONObject(reply).getJSONObject("result");
			if (activity.msgType == 3) {
				showRun(result);
				return;
			}
			JSONArray data = result.optJSONArray("data");
			int n = data == null ? 0 : data.length();
			if (n == 0) {
				activity.noDataLayout.setVisibility(View.VISIBLE);
				return;
			}
			activity.noDataLayout.setVisibility(View.GONE);
			activity.labels = new String[n];
			activity.heartRateValues = new int[n];
			activity.bloodOxygenValues = new int[n];
			activity.highPressureValues = new int[n];
			activity.lowPressureValues = new int[n];
			activity.distanceValues = new int[n];
			activity.stepValues = new int[n];
			activity.calorieValues = new int[n];
			activity.runTimes = new long[n];
			long totalTime = 0;
			for (int i = 0; i < n; i++) {
				JSONObject row = data.getJSONObject(i);
				String time = row.optString("createTime");
				// The label is the day's month and day, "2016-03-05 08:00:00" gives "03-05".
				activity.labels[i] = time.length() >= 10 ? time.substring(5, 10) : time;
				activity.heartRateValues[i] = row.optInt("rate");
				activity.bloodOxygenValues[i] = row.optInt("oxygen");
				activity.highPressureValues[i] = row.optInt("highPressure");
				activity.lowPressureValues[i] = row.optInt("lowPressure");
				activity.distanceValues[i] = (int) Math.round(row.optDouble("sportDistance", 0) * 1000);
				activity.stepValues[i] = row.optInt("sportStep");
				activity.calorieValues[i] = row.optInt("sportCalorie");
				activity.runTimes[i] = Math.round(row.optDouble("sportTime", 0) * 3600);
				totalTime += activity.runTimes[i];
			}
			// A health message shows its summary in the value line; a sport summary uses its title
			// bar for the title, so the text goes to the summary line with the total time.
			if (activity.msgType == 4) {
				activity.summaryText.setText(result.optString("summary"));
			} else {
				activity.sumText.setText(result.optString("summary"));
				activity.totalTimeText.setText(formatTime(totalTime));
			}
			DetailClickListener.showTag(activity, 0);
		} catch (JSONException e) {
			MessageDetailActivity.showToast(activity, activity.getString(R.string.error_msg_json_exception));
		}
	}

	private void showRun(JSONObject run) {
		int distance = (int) Math.round(run.optDouble("sportDistance", 0) * 1000);
		long time = Math.round(run.optDouble("sportTime", 0) * 3600);
		activity.distanceValueText.setText(String.valueOf(distance));
		activity.stepsText.setText(String.valueOf(run.optInt("sportStep")));
		activity.calorieText.setText(String.valueOf(run.optInt("sportCalorie")));
		activity.totalTimeText.setText(formatTime(time));
		activity.dateText.setText(run.optString("createTime"));
		// Average speed in km/h: 3000 m in 1200 s gives 9.0.
		activity.avSpeedText.setText(time > 0 ? String.format(java.util.Locale.US, "%.1f", distance * 3.6 / time) : "0");
	}

	/** Seconds as HH:mm:ss. */
	static String formatTime(long seconds) {
		return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	@Override
	public void onFailure(String errorMsg) {
		activity.loadingDialog.dismiss();
		MessageDetailActivity.showToast(activity, activity.getString(R.string.common_request_failed));
	}
}
