/*
 * Finishes the cash coupon list activity when the attached view is clicked.
 */
package com.jallario.heartrate.activity;

import android.view.View;

class CashCouponBackListener implements View.OnClickListener {
	final CashCouponActivity cashCouponActivity;
	CashCouponBackListener(CashCouponActivity cashCouponActivity) {
		this.cashCouponActivity = cashCouponActivity;
	}

	@Override
	public void onClick(View v) {
		cashCouponActivity.finish();
	}
}
