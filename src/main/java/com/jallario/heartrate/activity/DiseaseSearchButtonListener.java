/*
 * Starts a new search by name from the text typed in the search field.
 */
package com.jallario.heartrate.activity;

import android.view.View;

/**
 * The search button: the typed disease name is searched from page 1.
 */
class DiseaseSearchButtonListener implements View.OnClickListener {

	private final DiseaseSearchActivity activity;

	DiseaseSearchButtonListener(DiseaseSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.keyword = activity.searchEdit.getText().toString().trim();
		android.support.v4.app.AppHelper.hideKeyboard(activity, activity.searchEdit);
		// Page 1 makes DiseaseSearchHandler replace the list instead of adding to it.
		activity.pageNo = 1;
		DiseaseSearchActivity.searchAll(activity, activity.searchType);
	}
}
