package com.jallario.heartrate.activity;

/**
 * Posted when the search reply has no result key; the list stays as it is.
 */
class ChooseTagSearchNoResultRunnable implements Runnable {

	final ChooseTagSearchResponseListener searchListener;

	ChooseTagSearchNoResultRunnable(ChooseTagSearchResponseListener searchListener) {
		this.searchListener = searchListener;
	}

	@Override
	public void run() {
	}
}
