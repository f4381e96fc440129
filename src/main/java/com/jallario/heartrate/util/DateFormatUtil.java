package com.jallario.heartrate.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current time as text: with seconds ("yyyy-MM-dd HH:mm:ss", a blank between date and time)
 * or to the minute ("yyyy-MM-dd HH:mm").
 */
public class DateFormatUtil {

    public static String getBlankDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static String getMinDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }
}
