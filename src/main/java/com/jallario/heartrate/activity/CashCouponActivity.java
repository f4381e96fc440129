/*
 * Sends the user id to getCashCoupon.do under a loading dialog. CashCouponHandler takes the reply,
 * and CashCouponItemClickListener opens a picked coupon.
 */
package com.jallario.heartrate.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ListView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.DialogFactory;
import com.jallario.heartrate.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's cash coupons (getCashCoupon.do); a coupon opens its detail, where it can be shared.
 */
public class CashCouponActivity extends GlobalActivity {

	ListView listView;
	CashCouponAdapter couponAdapter;
	Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_coupon);
		findViewById(R.id.back_rl).setOnClickListener(new CashCouponBackListener(this));
		listView = (ListView) findViewById(R.id.cash_list);
		listView.setOnItemClickListener(new CashCouponItemClickListener(this));
		// The dialog is shown before the request, so the reply's handler is the one that can
		// dismiss it.
		progressDialog = DialogFactory.create(this, getString(R.string.network_loading_data));
		progressDialog.show();
		JSONObject params = new JSONObject();
		try {
			params.put("userId", UserManager.getInstance(this).getUserId());
		} catch (JSONException e) {
			return;
		}
		NetworkUtil.sendRequest(this, params, "getCashCoupon.do", new CashCouponHandler(this));
	}
}
