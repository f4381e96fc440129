/*
 * Keeps the system vibrator in a static field that getInstance or the constructor must fill before
 * the static vibrate is called.
 */
package com.jallario.heartrate.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

	private static Vibrator vibrator;

	private static VibratorUtil instance;

	public VibratorUtil(Context context) {
		// Each construction replaces the shared vibrator.
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	public static VibratorUtil getInstance(Context context) {
		if (instance == null) {
			instance = new VibratorUtil(context);
		}
		return instance;
	}
	
	public static void vibrate(long milliseconds) {
		vibrator.vibrate(milliseconds);
	}

}
