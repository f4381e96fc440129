/*
 * Passes log messages straight to android.util.Log at info, debug, error or warning level and
 * returns Log's result; the one-argument forms supply the tag "SmartLog". Every method is static,
 * so callers never need an instance.
 */
package com.jallario.heartrate.config;

import android.util.Log;

public class SmartLog {
	private boolean releaseLog = true;

	private static final String defaultTag = "SmartLog";

	public static int i(String message) {
		return i(defaultTag, message);
	}
	
	
	public static int d(String message) {
		return d(defaultTag, message);
	}
	
	public static int e(String message) {
		return e(defaultTag, message);
	}
	
	public static int w(String message) {
		return w(defaultTag, message);
	}

	public static int i(String tag, String message) {
		return Log.i(tag, message);
	}

	public static int d(String tag, String message) {
		return Log.d(tag, message);
	}

	public static int e(String tag, String message) {
		return Log.e(tag, message);
	}

	public static int w(String tag, String message) {
		return Log.w(tag, message);
	}

}
