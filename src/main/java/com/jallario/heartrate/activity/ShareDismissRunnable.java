/*
 * Runs 2000 ms after a share choice. It dismisses the progress dialog, hides the loading view and
 * shows the content view again.
 */
package com.jallario.heartrate.activity;

import android.view.View;

class ShareDismissRunnable implements Runnable {
	final ShareResponseListener shareListener;

	ShareDismissRunnable(ShareResponseListener shareListener) {
		this.shareListener = shareListener;
	}

	@Override
	public void run() {
		shareListener.detailActivity.progressDialog.dismiss();
		shareListener.detailActivity.loadingView.setVisibility(View.GONE);
		shareListener.detailActivity.contentView.setVisibility(View.VISIBLE);
	}
}
