package com.jallario.heartrate.activity;

import android.view.View;

/**
 * The "next" (last: "finish") button of the fat-rate steps.
 */
class FatRateNextListener implements View.OnClickListener {

	private final FatRateActivity activity;

	FatRateNextListener(FatRateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.advanceStep();
	}
}
