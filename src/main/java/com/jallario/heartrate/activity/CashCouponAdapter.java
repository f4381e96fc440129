/*
 * List adapter for cash coupons. Each row shows the coupon's value followed by the yuan unit and
 * its validity text. The coupon list is supplied from outside through setCoupons and must be set
 * before the list view first asks for a count.
 */
package com.jallario.heartrate.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.c.CashCoupon;

import java.util.List;

public class CashCouponAdapter extends BaseAdapter {
	final CashCouponActivity cashCouponActivity;
	/**
	 * Null until setCoupons is called; getCount and getView read it without a null check.
	 */
	private List couponList;

	public CashCouponAdapter(CashCouponActivity cashCouponActivity) {
		this.cashCouponActivity = cashCouponActivity;
	}

	public CashCoupon getCoupon(int i) {
		return (CashCoupon) this.couponList.get(i);
	}

	/**
	 * Stores the caller's list itself; after a replacement the caller calls notifyDataSetChanged.
	 */
	public void setCoupons(List list) {
		this.couponList = list;
	}

	@Override
	public int getCount() {
		return couponList.size();
	}

	@Override
	public Object getItem(int position) {
		return getCoupon(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call, ignoring any recycled view.
		convertView = LayoutInflater.from(cashCouponActivity).inflate(R.layout.item_cash_list, null);
		CashCouponViewHolder holder = null;
		if (convertView != null) {
			holder = new CashCouponViewHolder(this);
			holder.timeLimitView = (TextView) convertView.findViewById(R.id.time_limit);
			holder.cashValView = (TextView) convertView.findViewById(R.id.cash_val);
			convertView.setTag(holder);
		} else {
			holder = (CashCouponViewHolder) convertView.getTag();
		}
		holder.cashValView.setText(((CashCoupon) couponList.get(position)).getCashVal() + "元");
		// TextUtils.isEmpty treats null and "" alike; both give the no-limit label.
		if (TextUtils.isEmpty(((CashCoupon) couponList.get(position)).getLimitStart())) {
			holder.timeLimitView.setText("使用期限：无期限");
		} else {
			// Only the start limit is shown; limitEnd is not used by this adapter.
			holder.timeLimitView.setText("使用期限：" + ((CashCoupon) couponList.get(position)).getLimitStart());
		}
		return convertView;
	}

}
