/*
 * Confirms the mobile data question. It clears showDataTip so later taps skip the question, then
 * starts the first found city's download and updates cancelOnBack and the button text as the
 * download button's own start branch does.
 */
package com.jallario.heartrate.activity;

import android.content.DialogInterface;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;

/**
 * Downloads the offline map over mobile data after all, and asks no more.
 */
class SportSetupMobileContinueListener implements DialogInterface.OnClickListener {

	private final SportSetupActivity activity;

	SportSetupMobileContinueListener(SportSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.setShowDataTip(false);
		activity.startDownload(((MKOLSearchRecord) activity.cityRecords.get(0)).cityID);
		activity.cancelOnBack = true;
		activity.downloadText.setText("\u6682\u505c");
	}
}
