/*
 * Expandable-list adapter over parallel arrays: a group position indexes groupTitles and the value
 * arrays, and a child position indexes itemTitles and itemUnits. setData replaces every array at
 * once and refreshes the list, and each child row joins the value from getChild with its unit.
 */
package com.jallario.heartrate.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * One group a measurement of the day, titled by its time; its children are the items (heart rate,
 * oxygen, blood pressure) with value and unit. Blood pressure shows high/low.
 */
class HealthAdapter extends BaseExpandableListAdapter {
	private final Context context;
	String[] groupTitles;
	String[] itemTitles;
	String[] itemUnits;
	/**
	 * Indexed by group position, so each array must be at least as long as groupTitles or getChild
	 * goes out of bounds.
	 */
	int[] rates, oxygens, highs, lows;

	HealthAdapter(Context context, String[] groupTitles, String[] itemTitles, String[] itemUnits, int[] rates,
			int[] oxygens, int[] highs, int[] lows) {
		this.context = context;
		setData(groupTitles, itemTitles, itemUnits, rates, oxygens, highs, lows);
	}

	final void setData(String[] groupTitles, String[] itemTitles, String[] itemUnits, int[] rates, int[] oxygens,
			int[] highs, int[] lows) {
		this.groupTitles = groupTitles;
		this.itemTitles = itemTitles;
		this.itemUnits = itemUnits;
		this.rates = rates;
		this.oxygens = oxygens;
		this.highs = highs;
		this.lows = lows;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// Null titles give an empty list instead of a crash.
		return groupTitles == null ? 0 : groupTitles.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has the same children, one per item title; getChild maps child 0 to rate, 1
		// to oxygen and any later one to pressure, so titles and units must follow that order.
		return itemTitles == null ? 0 : itemTitles.length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		switch (childPosition) {
		case 0:
			return String.valueOf(rates[groupPosition]);
		case 1:
			return String.valueOf(oxygens[groupPosition]);
		default:
			// Any child from position 2 up shows the pressure pair; for example, highs 120 and
			// lows 80 give "120/80".
			return highs[groupPosition] + "/" + lows[groupPosition];
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are only positions, so they cannot stay stable when the data is replaced.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Views are recycled by the list: one is inflated only when none is passed in, and its
		// text is rebound on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1,
					parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(groupTitles[groupPosition]);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(itemTitles[childPosition]);
		((TextView) convertView.findViewById(android.R.id.text2))
				.setText(getChild(groupPosition, childPosition) + " " + itemUnits[childPosition]);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are for display only.
		return false;
	}
}
