package com.jallario.heartrate.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server and the file names take them: days as yyyy-MM-dd, times as
 * yyyy-MM-dd HH:mm:ss, file names as yyyyMMddHHmmss.
 */
public class DateUtil {

    private static final String DAY = "yyyy-MM-dd";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static String daysFromToday(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        return format(DAY, calendar.getTime());
    }

    public static String getToday() {
        return format(DAY, new Date());
    }

    public static String getTodayDate() {
        return getToday();
    }

    public static String getCurrentDate() {
        return getToday();
    }

    public static String getCurrentTime() {
        return format(TIME, new Date());
    }

    public static String getOneWeekAgo() {
        return daysFromToday(Calendar.DAY_OF_MONTH, -7);
    }

    public static String getWeekAgoDate() {
        return getOneWeekAgo();
    }

    public static String getRecentWeekDate() {
        return getOneWeekAgo();
    }

    public static String getOneMonthAgo() {
        return daysFromToday(Calendar.MONTH, -1);
    }

    public static String getMonthAgoDate() {
        return getOneMonthAgo();
    }

    public static String getRecentMonthDate() {
        return getOneMonthAgo();
    }

    /**
     * True when the first day (yyyy-MM-dd) comes after the second; false when either can't be read.
     */
    public static boolean isAfter(String begin, String end) {
        SimpleDateFormat format = new SimpleDateFormat(DAY, Locale.getDefault());
        try {
            return format.parse(begin).after(format.parse(end));
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * The name of the weekday of a yyyy-MM-dd day, or "" when it can't be read.
     */
    public static String getWeekDay(String day) {
        try {
            Date date = new SimpleDateFormat(DAY, Locale.getDefault()).parse(day);
            return format("EEEE", date);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * The number of days of a month (1-12) of a year.
     */
    public static int getDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Now as yyyyMMddHHmmss, for file names.
     */
    public static String getSimpleDate() {
        return getSimpleDate(false);
    }

    /**
     * Now as yyyyMMddHHmmss, with the milliseconds appended when asked, so that names made within
     * one second differ.
     */
    public static String getSimpleDate(boolean withMillis) {
        return format(withMillis ? "yyyyMMddHHmmssSSS" : "yyyyMMddHHmmss", new Date());
    }
}
