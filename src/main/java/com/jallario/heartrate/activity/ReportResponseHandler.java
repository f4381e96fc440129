package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of getReport.do for the scored report (what 1): "result" holds an object for each item
 * that needs care ("rate", "oxygen", "pressure", "fat"), with its condition, method and tip texts,
 * and "tipAll", the advice for the whole. Items without an object are hidden; a section with no
 * item at all is hidden too.
 */
class ReportResponseHandler extends Handler {
	final HealthyReportActivity activity;

	ReportResponseHandler(HealthyReportActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	private static boolean show(JSONObject item, String key, LinearLayout layout, TextView text) {
		String content = item == null ? "" : item.optString(key);
		text.setText(content);
		layout.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
		return content.length() > 0;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (msg.what != 1) {
			Toast.makeText(activity, activity.getString(R.string.network_server_socket_time), Toast.LENGTH_SHORT).show();
			return;
		}
		HealthyReportActivity a = activity;
		try {
			JSONObject result = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
			JSONObject rate = result.optJSONObject("rate");
			JSONObject oxygen = result.optJSONObject("oxygen");
			JSONObject pressure = result.optJSONObject("pressure");
			JSONObject fat = result.optJSONObject("fat");
			boolean condition = show(rate, "condition", a.conditionRateLayout, a.conditionRateText)
					| show(oxygen, "condition", a.conditionOxygenLayout, a.conditionOxygenText)
					| show(pressure, "condition", a.conditionPressureLayout, a.conditionPressureText)
					| show(fat, "condition", a.conditionFatLayout, a.conditionFatText);
			boolean method = show(rate, "method", a.methodRateLayout, a.methodRateText)
					| show(oxygen, "method", a.methodOxygenLayout, a.methodOxygenText)
					| show(pressure, "method", a.methodPressureLayout, a.methodPressureText)
					| show(fat, "method", a.methodFatLayout, a.methodFatText);
			boolean tip = show(rate, "tip", a.tipRateLayout, a.tipRateText)
					| show(oxygen, "tip", a.tipOxygenLayout, a.tipOxygenText)
					| show(pressure, "tip", a.tipPressureLayout, a.tipPressureText)
					| show(fat, "tip", a.tipFatLayout, a.tipFatText);
			a.conditionLayout.setVisibility(condition ? View.VISIBLE : View.GONE);
			a.methodLayout.setVisibility(method ? View.VISIBLE : View.GONE);
			a.tipLayout.setVisibility(tip ? View.VISIBLE : View.GONE);
			a.tipAllText.setText(result.optString("tipAll"));
		} catch (JSONException e) {
			Toast.makeText(a, a.getString(R.string.error_msg_json_exception), Toast.LENGTH_SHORT).show();
		}
	}
}
