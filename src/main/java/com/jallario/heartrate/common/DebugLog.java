package com.jallario.heartrate.common;

import android.util.Log;

/**
 * Debug log of the device and monitor code.
 */
public class DebugLog {

	private static final String TAG = "HealthDebug";

	public static void log(String message) {
		Log.d(TAG, String.valueOf(message));
	}
}
