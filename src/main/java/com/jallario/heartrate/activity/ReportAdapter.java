package com.jallario.heartrate.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The lines of a report or a suggestion, one text a row. */
class ReportAdapter extends ArrayAdapter<String> {

	ReportAdapter(Context context, List<String> lines) {
		super(context, android.R.layout.simple_list_item_1, lines);
	}
}
