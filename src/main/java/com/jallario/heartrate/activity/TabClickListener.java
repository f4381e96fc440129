/*
 * Passes the id of whichever tab view was tapped to the health summary screen's switchTab.
 */
package com.jallario.heartrate.activity;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final HealthSummeryActivity activity;

	TabClickListener(HealthSummeryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.switchTab(v.getId());
	}
}
