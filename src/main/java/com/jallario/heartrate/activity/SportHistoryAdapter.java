/*
 * Fills the exercise history list: each row shows one SportRecord from the given list with its
 * date and time, steps, distance and calories, each followed by its unit string. The list is kept
 * as passed in, so items the screen adds to it show up after notifyDataSetChanged.
 */
package com.jallario.heartrate.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.model.SportRecord;

import java.util.List;

/**
 * One row per workout of the exercise history: the day and times, steps, distance and calories.
 */
class SportHistoryAdapter extends BaseAdapter {

	private final SportHistoryActivity activity;
	private final List items;

	SportHistoryAdapter(SportHistoryActivity activity, List items) {
		this.activity = activity;
		this.items = items;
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
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; every text field is set again below, so no old values
		// stay.
		View view = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(R.layout.item_sport_history, parent, false);
		SportRecord r = (SportRecord) items.get(position);
		// The time range, such as "07:30~08:10", is used when it is set; an empty one falls back
		// to the start time.
		String time = r.getTimeRange().length() > 0 ? r.getTimeRange() : r.getStartTime();
		((TextView) view.findViewById(R.id.sport_history_date)).setText(r.getDate() + " " + time);
		((TextView) view.findViewById(R.id.sport_history_step)).setText(r.getStep()
				+ activity.getString(R.string.common_unit_step));
		((TextView) view.findViewById(R.id.sport_history_distance)).setText(r.getDistance()
				+ activity.getString(R.string.common_unit_km));
		((TextView) view.findViewById(R.id.sport_history_calorie)).setText(r.getCalorie()
				+ activity.getString(R.string.common_unit_calorie));
		return view;
	}
}
