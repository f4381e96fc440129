package com.jallario.heartrate.util;

import android.os.SystemClock;

/**
 * Guards the screens against a second tap while the first is still being handled: isBusy() is
 * true when it is asked again within half a second of the last tap it let through.
 */
public class SessionHelper {

	private static final long BUSY_MILLIS = 500;
	private static final SessionHelper instance = new SessionHelper();

	private long lastTap = -BUSY_MILLIS;

	public static SessionHelper getInstance() {
		return instance;
	}

	public synchronized boolean isBusy() {
		long now = SystemClock.uptimeMillis();
		if (now >= lastTap && now - lastTap < BUSY_MILLIS) {
			return true;
		}
		lastTap = now;
		return false;
	}
}
