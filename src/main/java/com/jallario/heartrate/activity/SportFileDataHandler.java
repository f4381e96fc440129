/*
 * Fills the sport file screen on message 1, once the month's workouts are in activity.records. It
 * resets the chart series, adds every record to the month's totals, keeps per-day step-goal
 * percentages, and averages the readings over only the workouts that have a heart rate; then it
 * sets the texts and builds the charts.
 */
package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.AppHelper;
import android.widget.ViewFlipper;

import com.jallario.heartrate.R;
import com.jallario.heartrate.model.SportRecord;
import com.jallario.heartrate.user.UserManager;

import java.util.ArrayList;

/**
 * Message 1: the month's workouts (records) are there. The file shows them or its empty notice;
 * the month's totals (steps, distance, calories, fat, hours), the average speed and the average
 * readings, the readings of each workout in the charts, and per day the share of the step goal
 * reached.
 */
class SportFileDataHandler extends Handler {

	private final SportFileActivity activity;

	SportFileDataHandler(SportFileActivity activity) {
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
		activity.flipper = (ViewFlipper) activity.findViewById(R.id.sport_file_flipper);
		// A null list is treated as an empty month, so the loop below still runs.
		if (activity.records == null) {
			activity.records = new ArrayList();
		}
		activity.updateEmptyView();
		// The series are cleared and watchValues replaced, so changing the month does not add to
		// the old month's points.
		activity.rateValues.clear();
		activity.oxygenValues.clear();
		activity.pressureValues.clear();
		activity.collapseValues.clear();
		activity.watchValues = new ArrayList();
		int stepGoal = UserManager.getInstance(activity).getStepTarget();
		int steps = 0, calorie = 0, rate = 0, oxygen = 0, pressure = 0, measured = 0;
		double distance = 0, fat = 0, hours = 0;
		for (Object o : activity.records) {
			SportRecord r = (SportRecord) o;
			// Step, distance, calorie and fat are strings parsed as doubles; the int casts drop
			// fractions, so "1234.7" counts as 1234 steps.
			int step = (int) Double.parseDouble(r.getStep());
			steps += step;
			distance += Double.parseDouble(r.getDistance());
			calorie += (int) Double.parseDouble(r.getCalorie());
			fat += Double.parseDouble(r.getFat());
			hours += r.getRunningTime();
			// The goal share is integer math capped at 100: 4500 steps against an 8000 goal give
			// 4500*100/8000 = 56, and a goal of 0 or less gives 0.
			activity.watchValues.add(SportDataLoader.point(r.getDate(), stepGoal > 0 ? Math.min(100, step * 100 / stepGoal) : 0));
			if (r.getRate() > 0) {
				measured++;
				rate += r.getRate();
				oxygen += r.getOxygen();
				pressure += r.getPressure();
				activity.rateValues.add(SportDataLoader.point(r.getDate(), r.getRate()));
				activity.oxygenValues.add(SportDataLoader.point(r.getDate(), r.getOxygen()));
				activity.pressureValues.add(SportDataLoader.point(r.getDate(), r.getPressure()));
				activity.collapseValues.add(SportDataLoader.point(r.getDate(), r.getCollapse()));
			}
		}
		activity.stepText.setText(String.valueOf(steps));
		activity.distanceText.setText(AppHelper.format1To3Decimals(distance));
		activity.calText.setText(String.valueOf(calorie));
		activity.fatText.setText(AppHelper.format2Decimals(fat));
		activity.timeText.setText(AppHelper.format2Decimals(hours));
		// Average speed is distance over hours, so 6.0 km in 1.5 h gives 4; with no time it shows
		// 0 instead of dividing by zero.
		activity.perMileText.setText(hours > 0 ? AppHelper.formatMax2Decimals(distance / hours) : "0");
		if (measured > 0) {
			// Integer averages over the measured workouts only, so rates of 120 and 131 give 125.
			activity.rateText.setText(String.valueOf(rate / measured));
			activity.oxygenText.setText(String.valueOf(oxygen / measured));
			activity.pressureText.setText(String.valueOf(pressure / measured));
		} else {
			activity.rateText.setText("0");
			activity.oxygenText.setText("0");
			activity.pressureText.setText("0");
		}
		activity.initCharts();
	}
}
