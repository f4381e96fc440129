package com.jallario.heartrate.service;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The follow-up reminder: while track mode is on (set when the last health report was not good),
 * the check-up notification is shown once a day at REMIND_TIME. The task runs every 200 ms, so the
 * second of the reminder is seen; the notification's fixed id keeps it to one.
 */
class TrackTimerTask extends java.util.TimerTask {

	static final String REMIND_TIME = "20:00:00";

	private final TrackModeService service;
	private final SimpleDateFormat format;

	TrackTimerTask(TrackModeService service, SimpleDateFormat format) {
		this.service = service;
		this.format = format;
	}

	@Override
	public void run() {
		if (TrackModeService.trackMode == 1 && REMIND_TIME.equals(format.format(new Date()))) {
			service.showNotification();
		}
	}
}
