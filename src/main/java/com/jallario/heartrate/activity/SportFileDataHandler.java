package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.k;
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
		SportFileActivity a = activity;
		if (a.loadingDialog != null) {
			a.loadingDialog.dismiss();
		}
		a.flipper = (ViewFlipper) a.findViewById(R.id.sport_file_flipper);
		if (a.records == null) {
			a.records = new ArrayList();
		}
		a.updateEmptyView();
		a.rateValues.clear();
		a.oxygenValues.clear();
		a.pressureValues.clear();
		a.collapseValues.clear();
		a.watchValues = new ArrayList();
		int stepGoal = UserManager.getInstance(a).getStepTarget();
		int steps = 0, calorie = 0, rate = 0, oxygen = 0, pressure = 0, measured = 0;
		double distance = 0, fat = 0, hours = 0;
		for (Object o : a.records) {
			SportRecord r = (SportRecord) o;
			int step = (int) Double.parseDouble(r.getStep());
			steps += step;
			distance += Double.parseDouble(r.getDistance());
			calorie += (int) Double.parseDouble(r.getCalorie());
			fat += Double.parseDouble(r.getFat());
			hours += r.getRunningTime();
			a.watchValues.add(SportDataLoader.point(r.getDate(), stepGoal > 0 ? Math.min(100, step * 100 / stepGoal) : 0));
			if (r.getRate() > 0) {
				measured++;
				rate += r.getRate();
				oxygen += r.getOxygen();
				pressure += r.getPressure();
				a.rateValues.add(SportDataLoader.point(r.getDate(), r.getRate()));
				a.oxygenValues.add(SportDataLoader.point(r.getDate(), r.getOxygen()));
				a.pressureValues.add(SportDataLoader.point(r.getDate(), r.getPressure()));
				a.collapseValues.add(SportDataLoader.point(r.getDate(), r.getCollapse()));
			}
		}
		a.stepText.setText(String.valueOf(steps));
		a.distanceText.setText(k.b(distance));
		a.calText.setText(String.valueOf(calorie));
		a.fatText.setText(k.c(fat));
		a.timeText.setText(k.c(hours));
		a.perMileText.setText(hours > 0 ? k.a(distance / hours) : "0");
		if (measured > 0) {
			a.rateText.setText(String.valueOf(rate / measured));
			a.oxygenText.setText(String.valueOf(oxygen / measured));
			a.pressureText.setText(String.valueOf(pressure / measured));
		} else {
			a.rateText.setText("0");
			a.oxygenText.setText("0");
			a.pressureText.setText("0");
		}
		a.initCharts();
	}
}
