package com.jallario.heartrate.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The lines of a report or a suggestion, one text a row. */
class ReportAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> lines;

	ReportAdapter(Context context, List<String> lines) {
		this.context = context;
		this.lines = lines == null ? new ArrayList<String>() : lines;
	}

	@Override
	public int getCount() {
		return lines.size();
	}

	@Override
	public String getItem(int position) {
		return lines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(lines.get(position));
		return convertView;
	}
}
