package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.view.CustomActionBar;

/**
 * Analysis of a finished guard run (opened with its end time "healthtiptime" and "userSelection"):
 * the analysis page's summary of the chosen user's day.
 */
public class GuardAnalyseActivity extends GlobalActivity {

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
		}, "Guard analysis", null, null);
		actionBar.setBackgroundResource(R.color.mainblue);
		root.addView(actionBar);
		text = new TextView(this);
		text.setPadding(24, 24, 24, 24);
		root.addView(text);
		setContentView(root);
		MonitorAnalyseActivity.analyse(this, text);
	}
}
