package com.jallario.heartrate.activity;

import android.widget.AbsListView;

/**
 * At the end of the disease results the next page is asked for, when the last page was full and
 * no page is on its way.
 */
class DiseaseScrollListener implements AbsListView.OnScrollListener {

	private final DiseaseSearchActivity activity;

	DiseaseScrollListener(DiseaseSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !activity.pendingLoad
				&& activity.searchResults.size() >= CalorieScrollListener.PAGE_SIZE) {
			activity.pendingLoad = true;
			activity.pageNo++;
			activity.search(activity.searchType);
		}
	}
}
