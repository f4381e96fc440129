/*
 * Back-click listener for the health report screen: any click finishes the HealthyReportActivity
 * it holds.
 */
package com.jallario.heartrate.activity;

import android.view.View;

class ReportBackListener implements View.OnClickListener {
	final HealthyReportActivity activity;

	ReportBackListener(HealthyReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
