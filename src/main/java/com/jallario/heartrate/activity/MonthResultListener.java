package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/** Summary of the last month: plotted, or the no-data state, or the load error. */
class MonthResultListener implements ResponseCallback {
	final MyHealthRecordSumActivity activity;

	MonthResultListener(MyHealthRecordSumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.loadingDialog.dismiss();
		activity.rangeType = 3;
		MyHealthRecordSumActivity.parseSummaryResult(activity, result);
	}

	@Override
	public void onFailure(String errorMsg) {
		activity.loadingDialog.dismiss();
		activity.onLoadFailed();
	}
}
