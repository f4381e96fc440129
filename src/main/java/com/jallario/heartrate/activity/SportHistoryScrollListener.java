package com.jallario.heartrate.activity;

import android.widget.AbsListView;

/**
 * Online, scrolling to the end of the exercise history loads its next page, while there is one.
 */
class SportHistoryScrollListener implements AbsListView.OnScrollListener {

	private final SportHistoryActivity activity;

	SportHistoryScrollListener(SportHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (activity.networkOn && !activity.loadFlag && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& activity.pageNo <= activity.pageCount) {
			activity.loadFlag = true;
			activity.loadHistoryPage();
		}
	}
}
