/*
 * Posted 500 ms after a share choice. It hands the activity's share content and current share
 * target to ShareUtil to carry out the share.
 */
package com.jallario.heartrate.activity;

import com.jallario.heartrate.util.ShareUtil;

class ShareRunnable implements Runnable {
	final ShareResponseListener shareListener;

	ShareRunnable(ShareResponseListener shareListener) {
		this.shareListener = shareListener;
	}

	@Override
	public void run() {
		ShareUtil.share(shareListener.detailActivity, shareListener.detailActivity.shareContent, shareListener.detailActivity.shareTarget);
	}
}
