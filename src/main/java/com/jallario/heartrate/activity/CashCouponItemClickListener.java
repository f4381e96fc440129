/*
 * Opens the coupon detail activity for a tapped row. The coupon from the adapter goes under
 * "cashcoupon" and the flag "doshare" is set to true.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CashCouponItemClickListener implements AdapterView.OnItemClickListener {
	final CashCouponActivity cashCouponActivity;
	CashCouponItemClickListener(CashCouponActivity cashCouponActivity) {
		this.cashCouponActivity = cashCouponActivity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(cashCouponActivity, CashCouponItemActivity.class);
		intent.putExtra("doshare", true);
		// getCoupon reads the adapter's current list at this position; the coupon must be
		// Serializable or Parcelable to go in the intent.
		intent.putExtra("cashcoupon", cashCouponActivity.couponAdapter.getCoupon(position));
		cashCouponActivity.startActivity(intent);
	}

}
