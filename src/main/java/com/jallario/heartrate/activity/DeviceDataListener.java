package com.jallario.heartrate.activity;

import android.text.TextUtils;

import com.jallario.heartrate.DeviceDataCallback;
import com.jallario.heartrate.model.HealthRecord;

import java.util.Date;

/**
 * A reading of the device during a run that is not paused: it is kept with the run (measure type
 * 2, the user and the time filled in when missing), shown, and checked for a too high rate.
 */
class DeviceDataListener implements DeviceDataCallback {

	private final SportActivity activity;

	DeviceDataListener(SportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataReceived(final HealthRecord record) {
		if (!SportActivity.isSporting || activity.paused || record == null) {
			return;
		}
		record.setMeasureType(2);
		if (TextUtils.isEmpty(record.getUserId())) {
			record.setUserId(activity.userId);
		}
		if (TextUtils.isEmpty(record.getCreateTime())) {
			record.setCreateTime(activity.dateFormat.format(new Date()));
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.heartRateRecord = record;
				activity.heartRateRecords.add(record);
				activity.heartRateText.setText(String.valueOf(record.getRate()));
				activity.oxygenText.setText(String.valueOf(record.getOxygen()));
				activity.pressureText.setText(record.getHighPressure() + "/" + record.getLowPressure());
				SportActivity.checkHeartRate(activity, record);
			}
		});
	}
}
