/*
 * Builds its layout in code: an action bar whose back icon finishes the screen, above one padded
 * TextView. analyse attaches an AnalyseMainFragment to the host without a container view, together
 * with a callback. The callback parses the page's reply with org.json and Gson into
 * BasicIndeticatorModel entries and renders each entry as a block of labelled lines in that
 * TextView.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.fragment.AnalyseMainFragment;
import com.jallario.heartrate.model.BasicIndeticatorModel;
import com.jallario.heartrate.view.CustomActionBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analysis of a finished check-up ("type", "userSelection"): the analysis page's summary of the
 * chosen user's day.
 */
public class MonitorAnalyseActivity extends GlobalActivity {

	TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		CustomActionBar actionBar = android.support.v4.app.AppHelper.createActionBar(this, R.drawable.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, "Check-up analysis", null, null);
		actionBar.setBackgroundResource(R.color.mainblue);
		root.addView(actionBar);
		text = new TextView(this);
		// The padding is in pixels, 24 on each side.
		text.setPadding(24, 24, 24, 24);
		root.addView(text);
		setContentView(root);
		analyse(this, text);
	}

	/** Hosts the analysis page and shows its reply in text: the day's values, or that there are none. */
	static void analyse(final GlobalActivity host, final TextView text) {
		AnalyseMainFragment page = new AnalyseMainFragment();
		page.setResponseListener(new ResponseCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					// result.data must exist and be an array. A missing key or wrong type throws
					// JSONException, which is passed on to onFailure so the error text shows.
					BasicIndeticatorModel[] days = new Gson().fromJson(new JSONObject(result).getJSONObject("result")
							.getJSONArray("data").toString(), BasicIndeticatorModel[].class);
					StringBuilder shown = new StringBuilder();
					// Each entry adds six lines: the create time, rate, oxygen, blood pressure
					// written as high/low (e.g. 120/80), breath, and PI. Each line ends in '\n'.
					for (BasicIndeticatorModel day : days) {
						shown.append(day.getCreateTime())
								.append('\n').append(host.getString(R.string.moni_rate)).append(": ").append(day.getMonitorRate())
								.append(host.getString(R.string.unit_heart_rate_text))
								.append('\n').append(host.getString(R.string.moni_oxygen)).append(": ").append(day.getMonitorOxygen())
								.append(host.getString(R.string.mon_oxygen_minute))
								.append('\n').append(host.getString(R.string.moni_bp)).append(": ").append(day.getMonitorHigh())
								.append('/').append(day.getMonitorLow()).append(host.getString(R.string.unit_blood_pressure_text))
								.append('\n').append(host.getString(R.string.moni_breath)).append(": ").append(day.getMonitorBreath())
								.append(' ').append(host.getString(R.string.mon_breath_minute))
								.append('\n').append(host.getString(R.string.moni_pi)).append(": ").append(day.getMonitorPI()).append('\n');
					}
					// trim removes the newline left after the last block. An empty array shows the
					// no-data text instead of a blank view.
					text.setText(days.length == 0 ? host.getString(R.string.error_no_user_data) : shown.toString().trim());
				} catch (JSONException e) {
					onFailure(result);
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				text.setText(R.string.error_analyze_result);
			}
		});
		// The page is added under the tag "analyse" with no view container, so only its callback's
		// output reaches the screen. commit runs the transaction later on the main thread, not at
		// once.
		host.getSupportFragmentManager().beginTransaction().add(page, "analyse").commit();
	}
}
