package com.jallario.heartrate.stepsensor;

import com.jallario.heartrate.user.UserManager;

import java.util.Date;

/**
 * Started with the step counter: on a new day the daily step count starts again from zero and the
 * day is stored, as the boot receiver does.
 */
class StepCounterTask implements Runnable {

	private final StepCounterService service;

	StepCounterTask(StepCounterService service) {
		this.service = service;
	}

	@Override
	public void run() {
		String today = service.dateFormat.format(new Date());
		UserManager user = UserManager.getInstance(service);
		if (!today.equals(user.getCurrentDay())) {
			StepDetector.dailySteps = 0;
			user.setDailySteps(0);
			user.setCurrentDay(today);
		}
	}
}
