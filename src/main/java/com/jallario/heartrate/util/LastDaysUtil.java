/*
 * Builds month/day labels for the seven days before today, oldest first. Each label subtracts from
 * the current date and borrows the previous month's length when the day drops to zero or below.
 */
package com.jallario.heartrate.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LastDaysUtil {


  public static List<String> getLast7DaysString() {
    List<String> dateList = new ArrayList<String>();
    // i runs from 7 down to 1, so today itself is never included.
    for (int i = 7; i > 0; i--) {
      String currentDay = getCurrentDay(i);
      dateList.add(currentDay);
    }
    return dateList;
  }

  static String getCurrentDay(int i) {
    Calendar c = Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH) + 1;// Java月份从0开始算
    int currentDay = c.get(Calendar.DATE);
    // Example: on March 3 with i = 7, day is -4, so month becomes 2 and a non-leap February adds
    // 28, giving 2/24.
    int day = currentDay - i;
    if (day <= 0) {
      // 跨到上一个月（一月时跨到上一年的十二月）
      if (--month <= 0) {
        month = 12;
        --year;
      }
      day += getDay(year, month);
    }
    return month + "/" + day;
  }

  public static int getDay(int year, int month) {
    int isLeapYear = 0; // 是否为闰年
    int day; // 某月的天数

    // 判断是否为闰年，赋值给isLeapYear
    if (year % 4 == 0) {
      isLeapYear = 1;
    } else {
      isLeapYear = 0;
    }

    // 判断月份
    switch (month) {
    case 1:
    case 3:
    case 5:
    case 7:
    case 8:
    case 10:
    case 12:
      day = 31;
      break;
    case 2:
      if (isLeapYear == 1)
        day = 29; // 判断是否为闰年
      else
        day = 28;
      break;
    default:
      day = 30;
      break;
    }
    return day;
  }
}
