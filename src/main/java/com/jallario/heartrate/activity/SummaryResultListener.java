/*
 * Callback for today's summary request. Both outcomes dismiss the loading dialog; a success sets
 * rangeType to 1 before parsing the result, and a failure hands over to onLoadFailed.
 */
package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/** Summary of today: plotted, or the no-data state, or the load error. */
class SummaryResultListener implements ResponseCallback {
	final MyHealthRecordSumActivity activity;

	SummaryResultListener(MyHealthRecordSumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.loadingDialog.dismiss();
		activity.rangeType = 1;
		MyHealthRecordSumActivity.parseSummaryResult(activity, result);
	}

	@Override
	public void onFailure(String errorMsg) {
		activity.loadingDialog.dismiss();
		activity.onLoadFailed();
	}
}
