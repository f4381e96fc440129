/*
 * Reacts to a chosen share option on the coupon detail screen. It sets the activity's share target
 * to a package and activity for that option, then shows a progress dialog. Through the activity's
 * handler, the share itself is posted for 500 ms later and the dismissal for 2000 ms later.
 */
package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.util.DialogFactory;
import com.jallario.heartrate.view.ShareTarget;

class ShareResponseListener implements ResponseCallback {
	final CashCouponItemActivity detailActivity;

	ShareResponseListener(CashCouponItemActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onResponse(int what, Object object) {
		// Option 4 and any unlisted value leave shareTarget as it was, and the share still runs
		// with it.
		switch (what) {
		case 0:// 微博
			detailActivity.shareTarget = new ShareTarget("", "com.sina.weibo.EditActivity", "com.sina.weibo");
			break;
		case 1:// 微信好友
			detailActivity.shareTarget = new ShareTarget("", "com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm");
			break;
		case 2:// 朋友圈
			detailActivity.shareTarget = new ShareTarget("", "com.tencent.mm.ui.tools.ShareToTimeLineUI", "com.tencent.mm");
			break;
		case 3:// qq好友
			detailActivity.shareTarget = new ShareTarget("", "com.tencent.mobileqq.activity.JumpActivity", "com.tencent.mobileqq");
			break;
		case 5:// 内部分享
			detailActivity.shareTarget = new ShareTarget("", "com.jallario.heartrate.activity.PublishDynamicActivity", "com.jallario.share");
			break;
		}
		// A new dialog replaces the field on each call; ShareDismissRunnable dismisses whichever
		// dialog the field holds when it runs.
		detailActivity.progressDialog = DialogFactory.create(detailActivity, "正在分享...");
		detailActivity.progressDialog.show();
		detailActivity.handler.postDelayed(new ShareRunnable(this), 500);
		detailActivity.handler.postDelayed(new ShareDismissRunnable(this), 2000);
	}
}
