/*
 * Runs on the main looper so it may touch views. It dismisses the loading dialog for every reply,
 * then shows an error toast or fills the activity's foods list and the calorie summary against the
 * user's target.
 */
package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of getRandomCalorie.do ({"status":200,"totalCalorie":n,"result":[{foodName, calorie,
 * unit}]}): the suggested foods, and their calories against the user's target.
 */
class SuggesFoodResponseHandler extends Handler {

	private final SuggesFoodActivity activity;

	SuggesFoodResponseHandler(SuggesFoodActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		// A failure whose obj is the string Timeout gets the timeout toast; any other failure gets
		// the network error toast.
		if (msg.what != 1) {
			Toast.makeText(activity, activity.getString("Timeout".equals(msg.obj) ? R.string.common_timeout
					: R.string.common_network_status_error), Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject reply = new JSONObject(msg.obj.toString());
			JSONArray result = reply.getJSONArray("result");
			// Clearing first makes a repeated request replace the foods instead of appending to
			// them.
			activity.foods.clear();
			for (int i = 0; i < result.length(); i++) {
				activity.foods.add(result.getJSONObject(i));
			}
			// The adapter is created once over the same foods list, so later replies only need
			// notifyDataSetChanged.
			if (activity.foodAdapter == null) {
				activity.foodAdapter = new FoodAdapter(activity);
				activity.foodAdapter.setItems(activity.foods);
				activity.foodList.setAdapter(activity.foodAdapter);
			}
			activity.foodAdapter.notifyDataSetChanged();
			activity.summaryText.setText(activity.getString(R.string.food_summary_format, reply.optInt("totalCalorie"),
					UserManager.getInstance(activity).getTargetCalorie()));
		} catch (JSONException e) {
			// A reply that is not JSON, or has no result array, ends here.
			Toast.makeText(activity, activity.getString(R.string.common_server_fail), Toast.LENGTH_SHORT).show();
		}
	}
}
