/*
 * Runs on the activity's handler after a search response fills the display list. It refreshes the
 * list and makes the list view visible if it was hidden.
 */
package com.jallario.heartrate.activity;

import android.view.View;

class ChooseTagRefreshRunnable implements Runnable {
	final ChooseTagSearchResponseListener searchListener;

	ChooseTagRefreshRunnable(ChooseTagSearchResponseListener searchListener) {
		this.searchListener = searchListener;
	}

	@Override
	public void run() {
		searchListener.chooseTagActivity.refreshList();
		if (searchListener.chooseTagActivity.listView.getVisibility() != View.VISIBLE) {
			searchListener.chooseTagActivity.listView.setVisibility(View.VISIBLE);
		}
	}
}
