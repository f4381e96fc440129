package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.View;

/** The report's suggestion button opens the food and sport suggestions. */
class ReportTipListener implements View.OnClickListener {
	final HealthyReportActivity activity;

	ReportTipListener(HealthyReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, HealthySuggestActivity_v2.class));
	}
}
