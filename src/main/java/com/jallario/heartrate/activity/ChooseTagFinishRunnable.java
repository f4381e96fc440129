/*
 * Posted after every friend list response; it hides the loading view and dismisses the loading
 * dialog on the activity's handler.
 */
package com.jallario.heartrate.activity;

class ChooseTagFinishRunnable implements Runnable {
	final ChooseTagFriendResponseListener responseListener;

	ChooseTagFinishRunnable(ChooseTagFriendResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	@Override
	public void run() {
		responseListener.chooseTagActivity.hideLoading();
		responseListener.chooseTagActivity.loadingDialog.dismiss();
	}

}
