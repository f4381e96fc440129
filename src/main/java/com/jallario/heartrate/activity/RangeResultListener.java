package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/** Summary of the chosen days: plotted, or the no-data state, or the load error. */
class RangeResultListener implements ResponseCallback {
	final MyHealthRecordSumActivity activity;

	RangeResultListener(MyHealthRecordSumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.loadingDialog.dismiss();
		activity.rangeType = 4;
		MyHealthRecordSumActivity.parseSummaryResult(activity, result);
	}

	@Override
	public void onFailure(String errorMsg) {
		activity.loadingDialog.dismiss();
		activity.onLoadFailed();
	}
}
