package com.jallario.heartrate.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallario.heartrate.DateSelectListener;
import com.jallario.heartrate.view.CalendarView;

/**
 * A month calendar put into a screen's container: a title row with the month and buttons for the
 * previous and next month, and the days below. A touched day is handed to the listener as
 * "yyyy-MM-dd".
 */
public class CalendarPicker {

	private int mode;
	private CalendarView calendarView;
	private DateSelectListener listener;

	/** The screens pass 0 (health records) or 2 (run records); the calendar looks the same. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void attach(Context context, ViewGroup container) {
		init(context, container);
	}

	public void init(Context context, ViewGroup container) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER);
		TextView prev = new TextView(context);
		prev.setText(" < ");
		final TextView title = new TextView(context);
		TextView next = new TextView(context);
		next.setText(" > ");
		header.addView(prev);
		header.addView(title);
		header.addView(next);
		calendarView = new CalendarView(context);
		title.setText(calendarView.getMonthTitle());
		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				title.setText(calendarView.prevMonth());
				calendarView.invalidate();
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				title.setText(calendarView.nextMonth());
				calendarView.invalidate();
			}
		});
		calendarView.setListener(new com.jallario.heartrate.view.DateSelectListener() {
			@Override
			public void onDateSelected() {
				if (listener != null) {
					listener.onDateSelected(calendarView.getDateText());
				}
			}
		});
		root.addView(header);
		root.addView(calendarView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setOnDateSelectListener(DateSelectListener listener) {
		this.listener = listener;
	}
}
