package com.jallario.heartrate.activity;

import com.jallario.heartrate.db.HealthDbHelper;
import com.jallario.heartrate.model.ChartPoint;
import com.jallario.heartrate.model.HealthRecord;
import com.jallario.heartrate.model.SportRecord;

import java.util.List;

/**
 * Reads the readings taken during the run (from start to end) for the summary's charts: heart
 * rate, oxygen, and pressure (high, with the low values as the second line), each point labelled
 * with its time; their averages go into the summary record. Then the screen is told (message 1).
 */
class SportDataLoader implements Runnable {

	private final SportDoneActivity activity;
	private final String startTime;
	private final String endTime;

	SportDataLoader(SportDoneActivity activity, String startTime, String endTime) {
		this.activity = activity;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	@Override
	public void run() {
		List<HealthRecord> readings = HealthDbHelper.getInstance(activity).getRecords(startTime, endTime);
		int rate = 0, oxygen = 0, pressure = 0;
		for (HealthRecord r : readings) {
			String label = r.getCreateTime().length() >= 16 ? r.getCreateTime().substring(11, 16) : "";
			activity.rateValues.add(point(label, r.getRate()));
			activity.oxygenValues.add(point(label, r.getOxygen()));
			activity.pressureValues.add(point(label, r.getHighPressure()));
			activity.pressureLimits.add(point(label, r.getLowPressure()));
			rate += r.getRate();
			oxygen += r.getOxygen();
			pressure += r.getHighPressure();
		}
		if (!readings.isEmpty()) {
			SportRecord average = new SportRecord();
			average.setRate(rate / readings.size());
			average.setOxygen(oxygen / readings.size());
			average.setPressure(pressure / readings.size());
			activity.records.add(average);
		}
		activity.handler.sendEmptyMessage(1);
	}

	static ChartPoint point(String label, int value) {
		ChartPoint point = new ChartPoint();
		point.setLabel(label);
		point.setValue(value);
		return point;
	}
}
