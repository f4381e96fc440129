/*
 * Handler bound to the main looper, so the activity's views can be changed directly whatever
 * thread posts the reply. It parses the reply once, then fills three sections (condition, method,
 * tip) with one text per measure. It combines the results to decide whether each section header
 * shows, and sets tipAll last.
 */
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

	/**
	 * Sets the text and the row's visibility together and reports whether there was content. A
	 * missing item object or a missing key both give the empty string, since optString returns ""
	 * for absent keys, so the row hides.
	 */
	private static boolean show(JSONObject item, String key, LinearLayout layout, TextView text) {
		String content = item == null ? "" : item.optString(key);
		text.setText(content);
		layout.setVisibility(content.length() > 0 ? View.VISIBLE : View.GONE);
		return content.length() > 0;
	}

	@Override
	public void handleMessage(Message msg) {
		// The dialog may not exist if the request was sent without one.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		// Any what other than 1 is treated as a server or socket timeout, and the views keep
		// whatever they showed before.
		if (msg.what != 1) {
			Toast.makeText(activity, activity.getString(R.string.network_server_socket_time), Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// getJSONObject throws when "result" is absent, which lands in the catch; the four
			// items use opt, so an absent item only hides its own rows.
			JSONObject result = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result");
			JSONObject rate = result.optJSONObject("rate");
			JSONObject oxygen = result.optJSONObject("oxygen");
			JSONObject pressure = result.optJSONObject("pressure");
			JSONObject fat = result.optJSONObject("fat");
			// The non-short-circuit | is needed: with || the first visible row would skip the show
			// calls for the rest. Example: if rate and fat both have a condition, || would stop
			// after rate and leave fat's row with stale text and visibility.
			boolean condition = show(rate, "condition", activity.conditionRateLayout, activity.conditionRateText)
					| show(oxygen, "condition", activity.conditionOxygenLayout, activity.conditionOxygenText)
					| show(pressure, "condition", activity.conditionPressureLayout, activity.conditionPressureText)
					| show(fat, "condition", activity.conditionFatLayout, activity.conditionFatText);
			boolean method = show(rate, "method", activity.methodRateLayout, activity.methodRateText)
					| show(oxygen, "method", activity.methodOxygenLayout, activity.methodOxygenText)
					| show(pressure, "method", activity.methodPressureLayout, activity.methodPressureText)
					| show(fat, "method", activity.methodFatLayout, activity.methodFatText);
			boolean tip = show(rate, "tip", activity.tipRateLayout, activity.tipRateText)
					| show(oxygen, "tip", activity.tipOxygenLayout, activity.tipOxygenText)
					| show(pressure, "tip", activity.tipPressureLayout, activity.tipPressureText)
					| show(fat, "tip", activity.tipFatLayout, activity.tipFatText);
			activity.conditionLayout.setVisibility(condition ? View.VISIBLE : View.GONE);
			activity.methodLayout.setVisibility(method ? View.VISIBLE : View.GONE);
			activity.tipLayout.setVisibility(tip ? View.VISIBLE : View.GONE);
			// tipAll is shown as is, empty when absent, and its view is never hidden.
			activity.tipAllText.setText(result.optString("tipAll"));
		} catch (JSONException e) {
			// Only the parse and getJSONObject at the top can throw, so on failure no view has
			// been changed.
			Toast.makeText(activity, activity.getString(R.string.error_msg_json_exception), Toast.LENGTH_SHORT).show();
		}
	}
}
