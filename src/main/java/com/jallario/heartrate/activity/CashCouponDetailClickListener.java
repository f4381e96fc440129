/*
 * Handles clicks on the coupon detail screen. The back area finishes the activity. The right
 * button opens a share popup at the bottom of the content view, wired to the activity's share
 * listener.
 */
package com.jallario.heartrate.activity;

import android.view.Gravity;
import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.view.SharePopupWindow;

class CashCouponDetailClickListener implements View.OnClickListener {
	final CashCouponItemActivity detailActivity;
	CashCouponDetailClickListener(CashCouponItemActivity detailActivity) {
		this.detailActivity = detailActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_rl:
			detailActivity.finish();
			break;
		case R.id.right_btn:
			SharePopupWindow popupWindow = new SharePopupWindow(detailActivity, detailActivity.shareListener);
			popupWindow.showAtLocation(detailActivity.contentView, Gravity.BOTTOM, 0, 0);
			break;
		}
	}
}
