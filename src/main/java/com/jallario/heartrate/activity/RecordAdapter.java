/*
 * Backs an ExpandableListView with a fixed array of RunRecord. Each group row uses the platform's
 * simple expandable item layout to show the run's start~end clock times. Each group has one child
 * row, built from simple_list_item_1, that carries the run's figures. Group and child both map to
 * the same record, and the child's click packs that record into an intent for RunDetailActivity.
 */
package com.jallario.heartrate.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.model.RunRecord;

/**
 * The run records of a day: one group per run, titled with its times, whose one child shows the
 * distance, steps, calories, speed and time taken. Touching the child opens the run's details.
 */
class RecordAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final RunRecord[] records;

	RecordAdapter(Context context, RunRecord[] records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getGroupCount() {
		// A null array counts as empty, so the list asks for no groups and the direct indexing
		// below is never reached.
		return records == null ? 0 : records.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every run has exactly one child row, whatever the record holds.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return records[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child is the group's own record, so childPosition (always 0) is ignored.
		return records[groupPosition];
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
		// Ids are plain positions, which change if the array order changes, so they are not
		// reported as stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only its text is rewritten below.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		RunRecord r = records[groupPosition];
		((TextView) view.findViewById(android.R.id.text1)).setText(time(r.getStartTime()) + "~"
				+ time(r.getEndTime()));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		final RunRecord r = records[groupPosition];
		((TextView) view.findViewById(android.R.id.text1)).setText(r.getDistance()
				+ context.getString(R.string.common_unit_km) + "  " + r.getSteps()
				+ context.getString(R.string.common_unit_step) + "  " + r.getCalorie()
				+ context.getString(R.string.common_unit_calorie) + "  " + r.getSpeed()
				+ context.getString(R.string.sport_speed_unit) + "  " + r.getTotalTime());
		// A new listener is set on every bind, so a recycled row opens the record it currently
		// shows rather than the one it was first inflated for.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RunDetailActivity.class);
				intent.putExtra("sportDayBean", r);
				// The second extra repeats the run's times as one "start,end" string, beside the
				// record itself.
				intent.putExtra("sportTimeOrigin", r.getStartTime() + "," + r.getEndTime());
				context.startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private static String time(String dateTime) {
		// For a value shaped like yyyy-MM-dd HH:mm:ss, characters 11 to 15 are HH:mm. Anything
		// shorter than 16 characters is shown unchanged.
		return dateTime.length() >= 16 ? dateTime.substring(11, 16) : dateTime;
	}
}
