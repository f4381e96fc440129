package com.jallario.heartrate.view;

/**
 * Told when the user releases a day in a CalendarView; the view's selected and displayed dates
 * are already updated.
 */
public interface DateSelectListener {
    void onDateSelected();
}
