package com.jallario.heartrate.util;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the sport and monitor screens: week day names in the app's language, the month
 * of a time stamp and the length of a run.
 */
public class DateUtil2 {

	/** Name of a Calendar.DAY_OF_WEEK value (1 Sunday to 7 Saturday). */
	public static String getWeekName(int dayOfWeek, Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return new DateFormatSymbols(locale).getWeekdays()[dayOfWeek];
	}

	public static String getWeekDayName(int dayOfWeek, Context context) {
		return getWeekName(dayOfWeek, context);
	}

	/** "yyyy-MM" of a "yyyy-MM-dd..." time stamp; the text itself when it cannot be read. */
	public static String formatMonth(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM", Locale.US).format(
					new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	/** Hours from start to end. */
	public static double getTimeDiff(Date start, Date end) {
		return (end.getTime() - start.getTime()) / 3600000.0;
	}
}
