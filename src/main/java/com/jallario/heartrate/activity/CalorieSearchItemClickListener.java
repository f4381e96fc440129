package com.jallario.heartrate.activity;

import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.AdapterView;

/**
 * A food kind picked in the drawer: it becomes the shown kind and the search starts again from
 * page 1 with it.
 */
class CalorieSearchItemClickListener implements AdapterView.OnItemClickListener {

	private final CalorieSearchActivity activity;

	CalorieSearchItemClickListener(CalorieSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.searchType = position;
		activity.typeTextView.setText(parent.getItemAtPosition(position).toString());
		activity.drawerLayout.closeDrawer(GravityCompat.START);
		activity.pageNo = 1;
		activity.search(position);
	}
}
