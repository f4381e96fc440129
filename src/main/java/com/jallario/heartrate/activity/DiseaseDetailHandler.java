/*
 * Turns the disease detail reply into the name and description views, or into a toast when the
 * request failed or the reply cannot be read. The loading dialog, if any, is closed first in every
 * case.
 */
package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.jallario.heartrate.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of getDiseaseDetailById.do ({"status":200,"result":{id, name, intro}}): the name and the
 * description of the disease.
 */
class DiseaseDetailHandler extends Handler {

	private final DiseaseDetailActivity activity;

	DiseaseDetailHandler(DiseaseDetailActivity activity) {
		// Bound to the main looper, so handleMessage may touch the views whatever thread sends the
		// message.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		// A what of 1 carries the reply. Otherwise an obj equal to "Timeout" picks the timeout
		// text, and anything else picks the network error text.
		if (msg.what != 1) {
			Toast.makeText(activity, activity.getString("Timeout".equals(msg.obj) ? R.string.common_timeout
					: R.string.common_network_status_error), Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject disease = new JSONObject(msg.obj.toString()).getJSONObject("result");
			activity.nameView.setText(disease.optString("name"));
			activity.introView.setText(disease.optString("intro"));
		} catch (JSONException e) {
			Toast.makeText(activity, activity.getString(R.string.error_no_result_data), Toast.LENGTH_SHORT).show();
		}
	}
}
