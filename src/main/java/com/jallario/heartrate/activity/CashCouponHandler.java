/*
 * Handles the coupon request outcome on the handler's thread. What 1 carries a JSON string whose
 * "result" array is turned into CashCoupon objects and shown. The adapter is created and attached
 * the first time and reused afterwards. What 2 shows a network timeout message. Every message ends
 * by dismissing the progress dialog if it is showing.
 */
package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.c.CashCoupon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CashCouponHandler extends Handler {
	final CashCouponActivity cashCouponActivity;

	CashCouponHandler(CashCouponActivity cashCouponActivity) {
		this.cashCouponActivity = cashCouponActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 1:
			try {
				// msg.obj must be non-null; its toString text is parsed as a JSON object.
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				List<CashCoupon> couponList = new ArrayList<CashCoupon>();
				for (int i = 0, m = jsonArray.length(); i < m; i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					CashCoupon coutoponItem = new CashCoupon();
					// Every key is required: a missing one throws JSONException, which aborts the
					// whole batch and leaves the shown coupons unchanged.
					coutoponItem.setId(json.getInt("id"));
					coutoponItem.setCashId(json.getString("cashId"));
					coutoponItem.setCashType(json.getInt("cashType"));
					coutoponItem.setCashVal(json.getInt("cashVal"));
					coutoponItem.setCreateTime(json.getString("createTime"));
					coutoponItem.setLimitEnd(json.getString("limitEnd"));
					coutoponItem.setLimitStart(json.getString("limitStart"));
					coutoponItem.setStatus(json.getInt("status"));
					coutoponItem.setUserId(json.getString("userId"));
					couponList.add(coutoponItem);
				}
				// An empty array still replaces the adapter's list, so the rows clear and a notice
				// appears.
				if (couponList.size() == 0) {
					Toast.makeText(cashCouponActivity, "您当前没有代金券", Toast.LENGTH_SHORT).show();
				}
				// On the first load the adapter is created and attached; later loads swap the list
				// and notify.
				if (cashCouponActivity.couponAdapter == null) {
					cashCouponActivity.couponAdapter = new CashCouponAdapter(cashCouponActivity);
					cashCouponActivity.couponAdapter.setCoupons(couponList);
					cashCouponActivity.listView.setAdapter(cashCouponActivity.couponAdapter);
				} else {
					cashCouponActivity.couponAdapter.setCoupons(couponList);
					cashCouponActivity.couponAdapter.notifyDataSetChanged();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			Toast.makeText(cashCouponActivity, cashCouponActivity.getString(R.string.network_server_socket_time), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// Runs after every branch, including a caught JSON failure, so a parse error still closes
		// the dialog.
		if (cashCouponActivity.progressDialog != null && cashCouponActivity.progressDialog.isShowing()) {
			cashCouponActivity.progressDialog.dismiss();
		}
	}

}
