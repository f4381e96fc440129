package com.jallario.heartrate.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the sport and weight records, in "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtil {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String getCurrentTime() {
		return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
	}

	/** "HH:mm:ss" from start to end; "00:00:00" when either cannot be read. */
	public static String getDuration(String start, String end) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
			long seconds = Math.max(0, (format.parse(end).getTime() - format.parse(start).getTime()) / 1000);
			return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		} catch (ParseException e) {
			return "00:00:00";
		}
	}
}
