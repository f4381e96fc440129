/*
 * Holds the two text views of one coupon row, filled by the coupon adapter.
 */
package com.jallario.heartrate.activity;

import android.widget.TextView;

public class CashCouponViewHolder {
	final CashCouponAdapter adapter;
	public CashCouponViewHolder(CashCouponAdapter adapter) {
		this.adapter = adapter;
	}

	TextView timeLimitView;
	TextView cashValView;
}
