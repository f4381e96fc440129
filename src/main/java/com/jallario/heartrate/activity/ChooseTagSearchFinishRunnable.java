package com.jallario.heartrate.activity;

/**
 * Posted after every search reply.
 */
class ChooseTagSearchFinishRunnable implements Runnable {

	final ChooseTagSearchResponseListener searchListener;

	ChooseTagSearchFinishRunnable(ChooseTagSearchResponseListener searchListener) {
		this.searchListener = searchListener;
	}

	@Override
	public void run() {
		// Runs after every search reply and hides the loading view and dialog.
		searchListener.chooseTagActivity.hideLoading();
		searchListener.chooseTagActivity.loadingDialog.dismiss();
	}
}
