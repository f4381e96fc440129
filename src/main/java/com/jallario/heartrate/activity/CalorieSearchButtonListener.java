package com.jallario.heartrate.activity;

import android.view.View;

/**
 * The search button: the typed food name is searched from page 1 in the shown kind.
 */
class CalorieSearchButtonListener implements View.OnClickListener {

	private final CalorieSearchActivity activity;

	CalorieSearchButtonListener(CalorieSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.keyword = activity.searchEdit.getText().toString().trim();
		android.support.v4.app.AppHelper.hideKeyboard(activity, activity.searchEdit);
		activity.pageNo = 1;
		activity.search(activity.searchType);
	}
}
