/*
 * Backs a wheel with WheelItem2 lines. select rewrites every line's flag so at most one is chosen,
 * then redraws; getView turns that flag into the line's colour.
 */
package com.jallario.heartrate.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines of a date wheel: the chosen line in blue, the others in grey.
 */
class WheelAdapter2 extends BaseAdapter {

	private final Context context;
	/**
	 * Starts empty, so getCount is 0 until setItems is called.
	 */
	private List items = new ArrayList();

	WheelAdapter2(Context context, Context screen) {
		this.context = context;
	}

	void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/** Marks the line at position as the chosen one. */
	void select(int position) {
		// A position outside the list leaves every line unselected.
		for (int i = 0; i < items.size(); i++) {
			((WheelItem2) items.get(i)).selected = i == position;
		}
		notifyDataSetChanged();
	}

	String getText(int position) {
		return ((WheelItem2) items.get(position)).text;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a TextView convertView is reused; gravity, padding, size and colour are set on
		// every bind, so a recycled line keeps no stale styling.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		WheelItem2 item = (WheelItem2) items.get(position);
		view.setGravity(Gravity.CENTER);
		// Padding is in pixels, while setTextSize(18) is in sp.
		view.setPadding(20, 10, 20, 10);
		view.setTextSize(18);
		view.setText(item.text);
		view.setTextColor(Color.parseColor(item.selected ? "#4c9ada" : "#9d9d9d"));
		return view;
	}
}
