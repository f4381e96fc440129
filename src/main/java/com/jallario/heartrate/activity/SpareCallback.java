package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/**
 * Date picked in the info editor's date dialog ("yyyy/MM/dd"): shown as the birth date,
 * "yyyy-MM-dd".
 */
class SpareCallback implements ResponseCallback {

	final MyInforEditActivity activity;

	SpareCallback(MyInforEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String date) {
		activity.birthView.setText(date.replace('/', '-'));
	}
}
