package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jallario.heartrate.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The main-thread handler of a screen that runs a timer. For the sport screen, message 1 is one
 * second of the run: the time, the steps and the distance, calories and fat are brought up to
 * date. For the home screen, message 1 is the server's reply to getDataPerDay.do
 * ({"status":200,"result":[records]}), 2 a failed request, 3 the list of the day's local records:
 * workouts (monitorType 2) are summed on the sport page, the last other record is the last result.
 */
class MainHandler extends Handler {

	private SportActivity sportActivity;

	private HomeActivity homeActivity;

	MainHandler(SportActivity activity) {
		this.sportActivity = activity;
	}

	MainHandler(HomeActivity activity) {
		this.homeActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (sportActivity != null && msg.what == 1) {
			sportActivity.elapsedSeconds++;
			sportActivity.timeText.setText(SportActivity.formatElapsedTime(sportActivity));
			sportActivity.stepText.setText(String.valueOf(SportActivity.getStepCount(sportActivity)));
			SportActivity.updateSportData(sportActivity);
		} else if (homeActivity != null) {
			if (homeActivity.loadingDialog != null) {
				homeActivity.loadingDialog.dismiss();
			}
			try {
				if (msg.what == 1) {
					JSONArray result = new JSONObject((String) msg.obj).optJSONArray("result");
					showDay(homeActivity, result == null ? new JSONArray() : result);
				} else if (msg.what == 3) {
					showDay(homeActivity, (JSONArray) msg.obj);
				} else {
					Toast.makeText(homeActivity, homeActivity.getString(R.string.common_request_failed), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(homeActivity, homeActivity.getString(R.string.common_request_failed), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private static void showDay(HomeActivity activity, JSONArray rows) {
		int steps = 0;
		double distance = 0, calories = 0;
		JSONObject last = null;
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row.optInt("monitorType") == 2) {
				steps += row.optInt("step");
				distance += row.optDouble("distance", 0);
				calories += row.optDouble("calorie", 0);
			} else {
				last = row;
			}
		}
		activity.sportSteps = steps;
		activity.sportDistance = (int) Math.round(distance * 1000);
		activity.sportCalorie = (int) Math.round(calories);
		activity.sportDisTv.setText(android.support.v4.app.AppHelper.format2Decimals(distance));
		activity.sportCalTv.setText(String.valueOf(activity.sportCalorie));
		if (last != null) {
			activity.resRateTv.setText(last.optString("rate"));
			activity.resOxygenTv.setText(last.optString("oxygen"));
			activity.resLowTv.setText(last.optString("lowPressure"));
			activity.resHighTv.setText(last.optString("highPressure"));
		}
	}
}
