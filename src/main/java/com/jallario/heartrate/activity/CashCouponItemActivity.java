/*
 * Reads the serialized coupon from the intent and fills the value and period texts. From the same
 * period it also builds shareContent, so the shared text matches what is shown. One click listener
 * serves both the back and share buttons.
 */
package com.jallario.heartrate.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.c.CashCoupon;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.view.ShareTarget;

/**
 * One cash coupon ("cashcoupon"): its value and period. With "doshare" the title bar's right
 * button shares it to the app chosen in the share popup.
 */
public class CashCouponItemActivity extends GlobalActivity {

	View loadingView, contentView;
	Dialog progressDialog;
	Handler handler = new Handler();
	ShareTarget shareTarget;
	String shareContent;
	ResponseCallback shareListener = new ShareResponseListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_coupon_item);
		loadingView = findViewById(R.id.cash_loading);
		contentView = findViewById(R.id.cash_content);
		CashCoupon coupon = (CashCoupon) getIntent().getSerializableExtra("cashcoupon");
		// An empty limit start means an unlimited coupon, shown with a fixed text instead of a
		// start-to-end range; only the start is checked.
		String period = TextUtils.isEmpty(coupon.getLimitStart()) ? "无期限"
				: coupon.getLimitStart() + " ~ " + coupon.getLimitEnd();
		((TextView) findViewById(R.id.cash_val)).setText(coupon.getCashVal() + "元");
		((TextView) findViewById(R.id.time_limit)).setText("使用期限：" + period);
		shareContent = "我获得了一张" + coupon.getCashVal() + "元代金券，使用期限：" + period;
		View.OnClickListener listener = new CashCouponDetailClickListener(this);
		findViewById(R.id.back_rl).setOnClickListener(listener);
		View shareButton = findViewById(R.id.right_btn);
		shareButton.setOnClickListener(listener);
		// Without the "doshare" extra the flag defaults to false, and the share button is removed
		// from the layout (GONE), not just made invisible.
		shareButton.setVisibility(getIntent().getBooleanExtra("doshare", false) ? View.VISIBLE : View.GONE);
	}
}
