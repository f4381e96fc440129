package com.jallario.heartrate.activity;

import android.support.v4.app.AppHelper;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records of a period (getHistoryDataList.do). The screen has no list for them, so only their
 * number is logged; a failed query is told.
 */
class TodayRecordCallback implements ResponseCallback {
	final HealthRecordDetailActivity activity;

	TodayRecordCallback(HealthRecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		try {
			AppHelper.log(getClass().getSimpleName() + ": " + new JSONObject(result).getJSONArray("result").length() + " records");
		} catch (JSONException e) {
			AppHelper.log(e.toString());
		}
	}

	@Override
	public void onFailure(String errorMsg) {
		Toast.makeText(activity, activity.getString(R.string.common_request_failed), Toast.LENGTH_SHORT).show();
	}
}
