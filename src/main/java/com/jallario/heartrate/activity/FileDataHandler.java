/*
 * Rebuilds the health file's averages and chart series from fileRecords on the main thread when
 * message 1 arrives; other messages are ignored. Every series is cleared first, so a repeated
 * message does not stack points.
 */
package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ViewFlipper;

import com.jallario.heartrate.R;
import com.jallario.heartrate.model.HealthRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Message 1: the month's readings (fileRecords) are there. The file shows them or its empty
 * notice: the average heart rate, oxygen and pressures of the month, each reading in the charts,
 * and per day how many readings were taken.
 */
class FileDataHandler extends Handler {

	private final HealthyFileActivity activity;

	FileDataHandler(HealthyFileActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.contentFlipper = (ViewFlipper) activity.findViewById(R.id.healthy_file_flipper);
		// A null list becomes empty, so the loop and averages below see zero readings rather than
		// failing.
		if (activity.fileRecords == null) {
			activity.fileRecords = new ArrayList();
		}
		activity.updateEmptyView();
		activity.rateValues.clear();
		activity.oxygenValues.clear();
		activity.pressureValues.clear();
		activity.pressureLimits.clear();
		activity.sportRecords = new ArrayList();
		Map<String, Integer> perDay = new HashMap<String, Integer>();
		int rate = 0, oxygen = 0, high = 0, low = 0;
		for (Object o : activity.fileRecords) {
			HealthRecord r = (HealthRecord) o;
			String time = r.getCreateTime();
			rate += r.getHeartRate();
			oxygen += r.getOxygen();
			high += r.getSystolic();
			low += r.getDiastolic();
			activity.rateValues.add(SportDataLoader.point(time, r.getHeartRate()));
			activity.oxygenValues.add(SportDataLoader.point(time, r.getOxygen()));
			activity.pressureValues.add(SportDataLoader.point(time, r.getSystolic()));
			activity.pressureLimits.add(SportDataLoader.point(time, r.getDiastolic()));
			// A time in yyyy-MM-dd HH:mm:ss form is counted under its yyyy-MM-dd part; a time
			// shorter than ten characters is used whole as its day key.
			String day = time.length() >= 10 ? time.substring(0, 10) : time;
			Integer count = perDay.get(day);
			perDay.put(day, count == null ? 1 : count + 1);
			// Each point carries its day's running count, so two readings on one day give points 1
			// then 2, and a day's last point holds its total.
			activity.sportRecords.add(SportDataLoader.point(time, perDay.get(day)));
		}
		int n = activity.fileRecords.size();
		// Integer division truncates: a heart-rate sum of 151 over 2 readings shows 75. With no
		// readings, 0 is shown and there is no division by zero.
		activity.sportRateText.setText(n > 0 ? String.valueOf(rate / n) : "0");
		activity.sportOxygenText.setText(n > 0 ? String.valueOf(oxygen / n) : "0");
		activity.sportPressureText.setText(n > 0 ? String.valueOf(high / n) : "0");
		activity.sportCollapseText.setText(n > 0 ? String.valueOf(low / n) : "0");
		// The charts are drawn only after all series are filled.
		activity.initCharts();
	}
}
