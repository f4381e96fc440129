/*
 * Posted when the friend list request returns an empty array; its run does nothing.
 */
package com.jallario.heartrate.activity;

class ChooseTagEmptyRunnable implements Runnable {
	final ChooseTagFriendResponseListener responseListener;

	ChooseTagEmptyRunnable(ChooseTagFriendResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	@Override
	public void run() {
	}

}
