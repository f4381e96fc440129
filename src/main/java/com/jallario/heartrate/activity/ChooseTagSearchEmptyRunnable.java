package com.jallario.heartrate.activity;

/**
 * Posted when the search found nothing; the list stays as it is.
 */
class ChooseTagSearchEmptyRunnable implements Runnable {

	final ChooseTagSearchResponseListener searchListener;

	ChooseTagSearchEmptyRunnable(ChooseTagSearchResponseListener searchListener) {
		this.searchListener = searchListener;
	}

	@Override
	public void run() {
	}
}
