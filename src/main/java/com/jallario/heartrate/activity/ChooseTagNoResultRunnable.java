/*
 * Posted when the friend list response has no "result" key; its run does nothing.
 */
package com.jallario.heartrate.activity;

class ChooseTagNoResultRunnable implements Runnable {
	final ChooseTagFriendResponseListener responseListener;

	ChooseTagNoResultRunnable(ChooseTagFriendResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	@Override
	public void run() {
	}

}
