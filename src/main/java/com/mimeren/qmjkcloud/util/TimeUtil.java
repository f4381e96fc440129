/*
 * Formats, parses and compares dates, using shared static SimpleDateFormat patterns in the
 * device's default zone. The helpers build current-time strings and dates relative to today, such
 * as a day, week, month or year back, or lists of recent days and months. They also compare
 * "yyyy-MM-dd HH:mm:ss" strings and turn the span between them into clock text. getAge and
 * getBirth convert between birth dates and ages. Two alarm helpers search a comma-separated
 * weekday list for the nearest matching day and work out the minutes until the alarm. Parse
 * failures in most helpers are logged and turned into a fallback value, while isInTenMinu throws
 * instead.
 */
package com.mimeren.qmjkcloud.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {

	private static final String TAG = "TimeUtil";

	/**
	 * Each pattern below is a single instance shared by every method that formats or parses with
	 * it.
	 */
	private static SimpleDateFormat secondFormatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private static SimpleDateFormat dateFormatter = new SimpleDateFormat(
			"yyyy-MM-dd");

	private static SimpleDateFormat nameDateFormatter = new SimpleDateFormat(
			"yyMMdd");

	private static SimpleDateFormat monthFormatter = new SimpleDateFormat(
			"yyyy-MM");

	private static SimpleDateFormat yMonthFormatter = new SimpleDateFormat(
			"yy-MM");

	private static SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");

	private static SimpleDateFormat chronometerFormatter = new SimpleDateFormat(
			"HH:mm:ss");

	/** 一天的毫秒数 */
	private static long ONEDAY_MILLIS = 24 * 60 * 60 * 1000;

	// **********************************************************************************************

	/**
	 * 当前时间
	 */
	public static String getCurrentSecondTime() {
		Date currentDate = new Date(System.currentTimeMillis());
		return secondFormatter.format(currentDate);
	}

	/**
	 * 当前年份
	 */
	public static String getCurrentYearTime() {
		Date currentDate = new Date(System.currentTimeMillis());
		return yearFormatter.format(currentDate);
	}

	/**
	 * 一年前的时间
	 */
	public static String getRecentYearTime() {
		Date currentDate = new Date(System.currentTimeMillis());
		Calendar c = Calendar.getInstance();
		// The year is moved back by one on a fresh Calendar, keeping today's month, day and time
		// of day, and the result uses the full seconds pattern.
		c.set(Calendar.YEAR, c.get(Calendar.YEAR) - 1);
		return secondFormatter.format(c.getTime());
	}

	/**
	 * 当前天时间
	 */
	public static String getCurrentDateTime() {
		Date currentDate = new Date(System.currentTimeMillis());
		return dateFormatter.format(currentDate);
	}
	
	/**
	 * 按当前日期生成文件名称
	 */
	public static String getRandNameDate() {
		Date currentDate = new Date(System.currentTimeMillis());
		// Produces six digits, two each for year, month and day, with no separators.
		return nameDateFormatter.format(currentDate);
	}
	
	/**
	 * @param alarmDay 当前天
	 * @param alarmStartHour 起始小时
	 * @param alarmStartMinute 起始分钟
	 * @param alarmEndHour 结束小时
	 * @param alarmEndMinute 结束分钟
	 * @param alarmWeek 闹钟重复日期
	 * @return 多久后闹钟
	 */
	public static String getAlarmString(int alarmDay, int alarmStartHour,
			int alarmStartMinute, int alarmEndHour, int alarmEndMinute, String alarmWeek) {
		StringBuilder part2 = new StringBuilder();
		// The day offset starts at 8, above any real offset of 0–7, and stays 8 when alarmWeek is
		// null or empty, so eight days are then added to the span.
		int day = 8;
		if(!(alarmWeek== null || 
				alarmWeek.isEmpty())) {
			// Each comma-separated token is mapped to 1–7 by matching seven fixed strings. These
			// are the same strings getCurrentDay returns, so positions 1–6 there map to 1–6 here
			// and position 0 maps to 7. A token matching none of them leaves its slot at 0.
			String[] week = alarmWeek.split(",");
			int[] all = new int[week.length];
			for(int j = 0; j < week.length; j++) {
				if(week[j].equals("\u935b\u3126\u68e9")) {
					all[j] = 7;
				}
				if(week[j].equals("\u935b\u3125\u53da")) {
					all[j] = 6;
				}
				if(week[j].equals("\u935b\u3124\u7c32")) {
					all[j] = 5;
				}
				if(week[j].equals("\u935b\u3125\u6d13")) {
					all[j] = 4;
				}
				if(week[j].equals("\u935b\u3124\u7b01")) {
					all[j] = 3;
				}
				if(week[j].equals("\u935b\u3124\u7c29")) {
					all[j] = 2;
				}
				if(week[j].equals("\u935b\u3124\u7af4")) {
					all[j] = 1;
				}
			}
			for(int i = 0; i < all.length; i++) {
				int currenDay = 0;
				// For the alarm's own weekday, the offset is 0 unless the start time is later than
				// the end time, which gives a full week of 7. Other weekdays get the difference
				// wrapped into 1–6. For example, alarmDay 5 with listed day 2 gives 2-5 = -3,
				// which becomes 4. The smallest offset over all listed days is kept.
				if(alarmDay == all[i]) {
					// 判断时间
					int a = alarmStartHour * 60 + alarmStartMinute;
					int b = alarmEndHour * 60 + alarmEndMinute;
					if(a > b) {
						currenDay = 7;
					} 
				} else {
					currenDay = all[i] - alarmDay;
					if(currenDay < 0) {
						currenDay += 7;
					}
				}
				if(currenDay < day) {
					day = currenDay;
				}
			}
		}
		int alarmStartTime = alarmStartHour * 60 + alarmStartMinute;
		int alarmEndTime = alarmEndHour * 60 + alarmEndMinute;
		// The span in minutes is end minus start, and it is negative when the end is earlier in
		// the day. For example, start 8:00 (480) and end 7:30 (450) with day offset 2 give -30 +
		// 2880 = 2850.
		int total = alarmEndTime - alarmStartTime;
		// 加上天数
		if(day > 0) {
			// 要加的时间分钟数
			total = total + day * 24 * 60;
		}
		System.out.println("show total minute = " + total);
		// Splits the total into days, hours and minutes. 2850 gives 1 day (appended only when
		// positive), 1410 % 1440 / 60 = 23 hours, and 2850 % 60 = 30 minutes.
		int i = total / (60 * 24);
		if(i > 0) {
			part2.append(i);
			part2.append("\u6fb6?") ;
		}
		int j = (total % (60 * 24)) / 60;
		int k =  total % 60;
		part2.append(j);
		part2.append("\u704f\u5fd4\u6902");
		part2.append(k);
		part2.append("\u9352\u55db\u6313\u935a\u5ea1\u6437\u95be?");
		return part2.toString();
	}
	
	/**
	 * @param alarmDay 当前天
	 * @param alarmStartHour 起始小时
	 * @param alarmStartMinute 起始分钟
	 * @param alarmEndHour 结束小时
	 * @param alarmEndMinute 结束分钟
	 * @param alarmWeek 闹钟重复日期
	 * @return 多久后闹钟（分钟数），无重复日期时为-1
	 */
	public static int getAlarmMinute(int alarmDay, int alarmStartHour,
			int alarmStartMinute, int alarmEndHour, int alarmEndMinute, String alarmWeek) {
		// Unlike getAlarmString, this returns -1 right away when there is no weekday list.
		// Otherwise it runs the same search and returns the raw minutes, for example 2850.
		int total = -1;
		String[] week = null;
		if(!(alarmWeek== null || 
				alarmWeek.isEmpty())) {
			week  = alarmWeek.split(",");
		}else{
			return total;
		}
		int[] all = new int[week.length];
		int day = 8;
		for(int j = 0; j < week.length; j++) {
			if(week[j].equals("\u935b\u3126\u68e9")) {
				all[j] = 7;
			}
			if(week[j].equals("\u935b\u3125\u53da")) {
				all[j] = 6;
			}
			if(week[j].equals("\u935b\u3124\u7c32")) {
				all[j] = 5;
			}
			if(week[j].equals("\u935b\u3125\u6d13")) {
				all[j] = 4;
			}
			if(week[j].equals("\u935b\u3124\u7b01")) {
				all[j] = 3;
			}
			if(week[j].equals("\u935b\u3124\u7c29")) {
				all[j] = 2;
			}
			if(week[j].equals("\u935b\u3124\u7af4")) {
				all[j] = 1;
			}
		}
		for(int i = 0; i < all.length; i++) {
			int currenDay = 0;
			if(alarmDay == all[i]) {
				// 判断时间
				int a = alarmStartHour * 60 + alarmStartMinute;
				int b = alarmEndHour * 60 + alarmEndMinute;
				if(a > b) {
					currenDay = 7;
				} 
			} else {
				currenDay = all[i] - alarmDay;
				if(currenDay < 0) {
					currenDay += 7;
				}
			}
			if(currenDay < day) {
				day = currenDay;
			}
		}
		int alarmStartTime = alarmStartHour * 60 + alarmStartMinute;
		int alarmEndTime = alarmEndHour * 60 + alarmEndMinute;
		total = alarmEndTime - alarmStartTime;
		
		// 加上天数
		if(day > 0) {
			// 要加的时间分钟数
			total = total + day * 24 * 60;
		}
		return total;
	}

	/**
	 * 昨天的时间
	 */
	public static String getYestodayDateTime() {
		// Steps back a fixed 24 hours of milliseconds instead of one calendar day.
		Date currentDate = new Date(System.currentTimeMillis() - ONEDAY_MILLIS);
		return dateFormatter.format(currentDate);
	}

	/**
	 * 最近一周的时间
	 */
	public static String getRecentWeekDateTime() {
		Calendar c = Calendar.getInstance();
		// Going back one week and then forward one day lands six days before today, so a range
		// ending today covers seven dates.
		c.add(Calendar.WEEK_OF_MONTH, -1);// 一周
		Date m4 = c.getTime();

		c.setTime(m4);
		c.add(Calendar.DATE, 1);

		Date mon5 = c.getTime();
		return dateFormatter.format(mon5);
	}

	/**
	 * 最近一个月的时间
	 */
	public static String getRecentMonthDateTime() {
		Calendar c = Calendar.getInstance();
		// One month back and then one day forward. For a 31st whose previous month is shorter,
		// Calendar first clamps to that month's last day and then moves to the 1st of the current
		// month.
		c.add(Calendar.MONTH, -1);// 当前天前一个月
		Date m3 = c.getTime();

		c.setTime(m3);
		c.add(Calendar.DATE, 1);

		Date mon4 = c.getTime();
		return dateFormatter.format(mon4);
	}

	/**
	 * 指定日期时间
	 * 
	 * @param date
	 */
	public static String getDateTime(Date date) {
		return dateFormatter.format(date);
	}

	public static String getDateTime(String date) {
		try {
			// Parsing and formatting again normalizes the text, so an unpadded month or day comes
			// back zero-padded, and parse ignores any text after the date.
			return dateFormatter.format(dateFormatter.parse(date));
		} catch (ParseException e) {
			Log.e(TAG, e.toString());
			return null;
		}
	}

	// **********************************************************************************************

	/**
	 * 当前月份时间
	 */
	public static String getCurrentMonthTime() {
		Date currentDate = new Date(System.currentTimeMillis());
		return monthFormatter.format(currentDate);
	}

	// **********************************************************************************************

	/**
	 * 对好10位的date日期进行比较
	 * 
	 * @param dt1
	 * @param dt2
	 * @return
	 */
	public static boolean compare_date(String dt1, String dt2) {
		// Returns true when dt1 is on or after dt2, and also when either string fails to parse,
		// because the catch only logs.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d1 = df.parse(dt1);
			Date d2 = df.parse(dt2);
			if (d1.getTime() < d2.getTime()) {
				System.out.println("dt1\u9366\u2560t2\u9353?");
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return true;
	}

	/**
	 * 根据指定日期获取当前星期
	 */
	public static String getWeek(String time) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date d = null;
		try {
			d = format.parse(time);
		} catch (ParseException e) {
			Log.e(TAG, e.toString());
		}
		String mWay;
		String[] pChina = { "\u93c4\u71b8\u6e61\u93c3?", "\u93c4\u71b8\u6e61\u6d93?", "\u93c4\u71b8\u6e61\u6d5c?",
				"\u93c4\u71b8\u6e61\u6d93?", "\u93c4\u71b8\u6e61\u9365?", "\u93c4\u71b8\u6e61\u6d5c?",
				"\u93c4\u71b8\u6e61\u934f?" };
		String[] pEnglish = { "Sun.", "Mon.", "Tues.", "Wed.", "Thur.", "Fri.",
				"Sat." };
		final Calendar c = Calendar.getInstance();
		 c.setTime(d);
		// mWay="0" 時 Sunday
		mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK) - 1);
		int i = Integer.parseInt(mWay);
		 if (i < 0) {
		 i = 0;
		 }
		return pChina[i];
	}
	
	/**
	 * 获取今天是星期几
	 */
	public static String getCurrentDay() {
		Date d = new Date();
		String mWay;
		// These seven tokens are the ones the alarm helpers split from alarmWeek, with Sunday at
		// index 0.
		String[] pChina = { "\u935b\u3126\u68e9", "\u935b\u3124\u7af4", "\u935b\u3124\u7c29", "\u935b\u3124\u7b01",
				"\u935b\u3125\u6d13", "\u935b\u3124\u7c32", "\u935b\u3125\u53da" };
		String[] pEnglish = { "Sun.", "Mon.", "Tues.", "Wed.", "Thur.", "Fri.",
				"Sat." };
		final Calendar c = Calendar.getInstance();
		 c.setTime(d);
		// mWay="0" 時 Sunday
		mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK) - 1);
		int i = Integer.parseInt(mWay);
		 if (i < 0) {
		 i = 0;
		 }
		return pChina[i];
	}

	/**
	 * 
	 * long格式的时间
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static long getLongDateFromString(String startTime, String endTime) {
		long a = 0, b = 0;
		try {
			// Both strings must match the full seconds pattern. The result is end minus start in
			// milliseconds, negative when end is earlier, and 0 on a parse failure.
			Date start = secondFormatter.parse(startTime);
			Date end = secondFormatter.parse(endTime);
			a = end.getTime();
			b = start.getTime();
		} catch (ParseException e) {
			Log.e(TAG, e.toString());
			return 0;
		}
		return a - b;
	}

	/**
	 * 两个yyyy-MM-dd hh:mm:ss秒级别时间相差的时分秒
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static String getTwoSecTimeDuration(String startTime, String endTime) {
		Date d3;
		try {
			// 开始时间
			Date d1 = secondFormatter.parse(startTime);
			// 结束时间
			Date d2 = secondFormatter.parse(endTime);

			TimeZone tz = TimeZone.getDefault();
			// Formatting a Date in the local zone adds the zone offset, so it is subtracted first.
			// In UTC+8, a 90-minute span becomes 5,400,000 − 28,800,000 ms and formats as
			// 01:30:00. Only HH:mm:ss is shown, so a 25-hour span reads as 01:00:00.
			int offset = tz.getRawOffset();
			// 差的毫秒数
			long diff = d2.getTime() - d1.getTime() - offset;

			d3 = new Date(diff);

			return chronometerFormatter.format(d3);
		} catch (ParseException e) {
			Log.e(TAG, e.toString());
			return null;
		}
	}

	/**
	 * @param smdate
	 *            小的时间
	 * @param bdate
	 *            大的时间
	 * @return 判断两个时间大小
	 */
	public static boolean isAfterDate(String smdate, String bdate) {
		try {
			Date s = secondFormatter.parse(smdate);
			Date e = secondFormatter.parse(bdate);
			// True only when smdate is strictly later than bdate. Equal times or a parse failure
			// give false.
			return s.after(e);
		} catch (ParseException e) {
			Log.e(TAG, e.toString());
			return false;
		}
	}

	/**
	 * @param date1
	 *            大的时间
	 * @param date2
	 *            小的时间
	 * @return 判断两个时间大小
	 */
	public static boolean isAfterDate(long date1, long date2) {
		Calendar calendar = Calendar.getInstance();
		// The Calendar round trip keeps both instants unchanged, so the result is date1 > date2.
		calendar.setTimeInMillis(date1);
		Date d1 = calendar.getTime();
		calendar.setTimeInMillis(date2);
		Date d2 = calendar.getTime();
		return d1.after(d2);
	}

	/**
	 * @param startTime
	 *            "hh:mm:ss":小的时間
	 * @param endTime
	 * @return true : 在10分钟之内 false : 在10分钟之外
	 */
	public static boolean isInTenMinu(String startTime, String endTime) {
		Date start = null;
		Date end = null;
		try {
			// Both times parse onto the same base day. An end earlier than the start gives a
			// negative difference, which is under the limit and returns true. A parse failure
			// throws an unchecked exception with no message.
			start = chronometerFormatter.parse(startTime);
			end = chronometerFormatter.parse(endTime);
			long a = start.getTime();
			long b = end.getTime();
			return b - a < 10 * 60 * 1000 ? true : false;
		} catch (ParseException e) {
			throw new RuntimeException();
		}
	}

	/** 将time时间转为小时:分钟:秒 */
	public static String getLongTimeDuration(long time) {
		Date d1 = null;
		TimeZone tz = TimeZone.getDefault();
		// time is a span in milliseconds, shown as clock text with the same offset trick as
		// getTwoSecTimeDuration.
		int offset = tz.getRawOffset();
		// 差的毫秒数
		d1 = new Date(time - offset);

		return chronometerFormatter.format(d1);
	}

	/** 将time时间转为小时:分钟:秒 */
	public static String getLongTimeDuration(String startTime, String endTime) {
		// A null input returns "0" instead of clock text, and a parse failure inside
		// getLongDateFromString gives a span of 0, shown as 00:00:00.
		if (startTime == null || endTime == null) {
			return "0";
		}
		Date d1 = null;
		// 差的毫秒数
		long diff = getLongDateFromString(startTime, endTime);
		TimeZone tz = TimeZone.getDefault();
		int offset = tz.getRawOffset();
		// 差的毫秒数
		d1 = new Date(diff - offset);

		return chronometerFormatter.format(d1);
	}

	/**
	 * @param birthTime
	 *            出生年月日:yyyy-MM-dd
	 * @return 根据当前系统时间算出年龄
	 */
	@SuppressWarnings("deprecation")
	public static int getAge(String birthTime) {
		Date s;
		int age = 0;
		try {
			// Comparison uses local-time Date fields, and an unparsable birth string returns 0.
			s = dateFormatter.parse(birthTime);
			Date e = new Date(System.currentTimeMillis());
			// Calendar years are compared, then one is taken off if this year's birthday has not
			// come yet.
			age = e.getYear() - s.getYear();
			if (e.getMonth() < s.getMonth()
					|| (e.getMonth() == s.getMonth() && e.getDate() < s.getDate())) {
				age--;
			}
		} catch (ParseException e) {
			Log.e(TAG, e.toString());
			return 0;
		}
		return age;
	}

	/** 获得最近一周的月/日数 */
	public static String[] getRecentWeekDates() {
		String[] week = new String[7];
		for (int i = 1; i <= 7; i++) {
			// i = 1 gives today and goes in week[6], while i = 7 gives six days ago in week[0], so
			// the array runs oldest first.
			week[7-i] = getRecentDateTime(i);
		}
		return week;
	}
	
	/** 获得最近一个月的月/日数 */
	public static String[] getRecentMonthDates() {
		String[] month = new String[35];
		for (int i = 1; i <= 35; i++) {
			// Thirty-five dates, with today last and the date 34 days ago first.
			month[35-i] = getRecentDateTime(i);
		}
		return month;
	}
	
	/** 获得最近一年的年/月数 */
	public static String[] getRecentYearDates() {
		String[] year = new String[12];
		for (int i = 1; i <= 12; i++) {
			// Month keys in yy-MM: year[11] is the current month and year[0] is eleven months
			// back.
			year[12-i] = getRecentMonthDateTime(i);
		}
		return year;
	}
	
	/** 获得前几个月的年/月数 */
	private static String getRecentMonthDateTime(int month) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -month);
		Date m3 = c.getTime();

		c.setTime(m3);
		c.add(Calendar.MONTH, 1);

		Date mon4 = c.getTime();
		return yMonthFormatter.format(mon4);
	}

	/** 获得前几天的月/日数 */
	private static String getRecentDateTime(int day) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -day);
		Date m3 = c.getTime();

		c.setTime(m3);
		c.add(Calendar.DAY_OF_YEAR, 1);

		Date mon4 = c.getTime();
		return dateFormatter.format(mon4);
	}
	
	public static String getBirth(String age){
		// A non-numeric age throws NumberFormatException. The result keeps today's month and day
		// and only moves the year back.
		int year = Integer.valueOf(age);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, c.get(Calendar.YEAR) - year);
		return dateFormatter.format(c.getTime());
	}
	
	public static void main(String[] args) {
	}

}
