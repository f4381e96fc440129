/*
 * Posted after a non-empty friend list response to make the activity's list view visible; it does
 * not change the list's contents.
 */
package com.jallario.heartrate.activity;

import android.view.View;

class ChooseTagShowListRunnable implements Runnable {
	final ChooseTagFriendResponseListener responseListener;

	ChooseTagShowListRunnable(ChooseTagFriendResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	@Override
	public void run() {
		responseListener.chooseTagActivity.listView.setVisibility(View.VISIBLE);
	}

}
