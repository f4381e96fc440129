package com.jallario.heartrate;

/**
 * Told which day the user picked in a calendar, as "yyyy-MM-dd".
 */
public interface DateSelectListener {

	void onDateSelected(String date);
}
