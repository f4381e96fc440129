/*
 * Sends messages to Android's error log under one tag while Debug is true.
 */
package com.mimeren.qmjkcloud.config;

import android.util.Log;

public class QLog {

	public static final String TAG = QLog.class.getSimpleName();

	private static boolean Debug = true;

	public static void log(String msg) {
		if (Debug) {
			Log.e(TAG, msg);
		}
	}

}
