package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jallario.heartrate.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replies of the goal requests, in the order they were sent (requestTypes: 1 fetch, 2 save).
 * A fetched goal ({"result":{"targetStep","targetCalorie","targetDistance","targetFat"}}) is
 * kept and shown; without one the goals kept on the phone are shown. A saved goal is kept on the
 * phone too.
 */
class GoalResponseHandler extends Handler {

	private final SetGoalActivity activity;

	GoalResponseHandler(SetGoalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int type = activity.requestTypes.isEmpty() ? 0 : (Integer) activity.requestTypes.remove(0);
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if (type == 1) {
			if (msg.what == 1) {
				try {
					JSONObject goal = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
					activity.stepTarget = goal.getInt("targetStep");
					activity.calorieTarget = goal.getInt("targetCalorie");
					activity.distanceTarget = (float) goal.getDouble("targetDistance");
					activity.fatTarget = (float) goal.getDouble("targetFat");
					activity.saveGoalsLocally();
				} catch (JSONException e) {
					Log.e("SetGoalActivity", e.toString());
				}
			}
			activity.applyStoredGoals();
		} else if (type == 2) {
			if (msg.what == 1) {
				activity.saveGoalsLocally();
				Toast.makeText(activity, activity.getString(R.string.network_save_data_success), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, activity.getString("Timeout".equals(msg.obj)
						? R.string.common_timeout : R.string.common_network_status_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
