/*
 * Reports a caught exception as a broadcast intent carrying the exception message and an action
 * string supplied by the caller.
 */
package com.mimeren.qmjkcloud.exception;

import android.content.Context;
import android.content.Intent;

public class ExceptionUtil {

	public static String http_exception = "com.mimeren.cloud.http.exception";
	public static void catchIOException(Exception e, Context context, String action) {
		Intent i = new Intent(http_exception);
		i.putExtra("msg", e.getMessage());
		i.putExtra("action", action);
		context.sendBroadcast(i);
	}
}
