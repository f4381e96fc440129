package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.jallario.heartrate.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of getReport.do for the report screen (what 1): "result" holds the report's title, hint,
 * details (lines), food, the suggestion's suggestTitle, suggestHint, suggestDetails, suggestFood,
 * and the ids tipId, foodId, reportId, forbidId of those texts. The measured values, scores and
 * level pictures show whatever the reply; without a reply the texts stay empty.
 */
class RequestCallbackHandler extends Handler {
	final HealthSummeryActivity activity;

	RequestCallbackHandler(HealthSummeryActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	private static List<String> lines(JSONArray array) {
		List<String> lines = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++) {
			lines.add(array.optString(i));
		}
		return lines;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (msg.what == 1) {
			try {
				JSONObject result = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
				activity.reportTitle.setText(result.optString("title"));
				activity.reportHint.setText(result.optString("hint"));
				activity.reportAdapter = new ReportAdapter(activity, lines(result.optJSONArray("details")));
				activity.reportDetailsList.setAdapter(activity.reportAdapter);
				activity.suggestTitle.setText(result.optString("suggestTitle"));
				activity.suggestHint.setText(result.optString("suggestHint"));
				activity.suggestAdapter = new ReportAdapter(activity, lines(result.optJSONArray("suggestDetails")));
				activity.suggestDetailsList.setAdapter(activity.suggestAdapter);
				String food = result.optString("food");
				activity.reportFood.setText(food);
				activity.reportFoodLayout.setVisibility(TextUtils.isEmpty(food) ? View.GONE : View.VISIBLE);
				String suggestFood = result.optString("suggestFood");
				activity.suggestFood.setText(suggestFood);
				activity.suggestFoodLayout.setVisibility(TextUtils.isEmpty(suggestFood) ? View.GONE : View.VISIBLE);
				activity.report.setTipId(result.optString("tipId"));
				activity.report.setFoodId(result.optString("foodId"));
				activity.report.setReportId(result.optString("reportId"));
				activity.report.setForbidId(result.optString("forbidId"));
			} catch (JSONException e) {
				Toast.makeText(activity, activity.getString(R.string.error_msg_json_exception), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, activity.getString(R.string.network_server_socket_time), Toast.LENGTH_SHORT).show();
		}
		activity.showReportValues();
		activity.showAnalyseValues();
		// The level follows the judge as requestReport picks the report's content: good 1, not
		// bad 2, otherwise 3.
		String judge = activity.report.getJudge();
		int level = judge.equals(activity.getString(R.string.performance_good)) ? 1
				: judge.equals(activity.getString(R.string.performance_not_bad)) ? 2 : 3;
		activity.showLevelImages(activity.report.getMonitorType(), level);
	}
}
