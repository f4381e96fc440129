/*
 * Shows a bottom popup of share targets and reports which one was tapped. init inflates the
 * layout, wires every target row to one shared click listener, and sets the popup's animation,
 * focus and full-width size. Each tap passes a fixed numeric code to the OnResponseUIListener and
 * then closes the popup. While the popup is shown, the host Activity's window is dimmed to 70%
 * alpha, and dismiss sets it back to full alpha, so the Context passed in must be an Activity or
 * both casts fail.
 */
package com.jallario.heartrate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.listener.OnResponseUIListener;

public class ChooseSharePopView extends PopupWindow {
	private Context mContext;
	private LinearLayout nativeshareLl;
	private LinearLayout weiboShareLl;
	private LinearLayout weixinShareLl;
	private LinearLayout weifriendShareLl;
	private LinearLayout qzoneShareLl;
	private LinearLayout qqShareLl;
	private LinearLayout ghfriendShareLl;
	private ImageView mWeiboIv, mQQIv;
	private TextView mWeiboTv, mQQTv;
	private OnResponseUIListener uiListener;

	/**
	 * 传入的Context必须是Activity
	 * 
	 * @param context
	 */
	public ChooseSharePopView(Context context, OnResponseUIListener uiListener) {
		mContext = context;
		this.uiListener = uiListener;
		// init must run here, before any show or visibility call, because every row field stays
		// null until it does.
		init();
	}

	public void init() {
		View view = View.inflate(mContext, R.layout.chooseshare, null);
		setContentView(view);
		nativeshareLl = (LinearLayout) view.findViewById(R.id.nativeshare_ll);
		nativeshareLl.setOnClickListener(mClickListener);
		weiboShareLl = (LinearLayout) view.findViewById(R.id.weiboshare_ll);
		weiboShareLl.setOnClickListener(mClickListener);
		weixinShareLl = (LinearLayout) view.findViewById(R.id.weixinshare_ll);
		weixinShareLl.setOnClickListener(mClickListener);
		weifriendShareLl = (LinearLayout) view
				.findViewById(R.id.weifriendshare_ll);
		mWeiboIv = (ImageView) view.findViewById(R.id.weibo_iv);
		mWeiboTv = (TextView) view.findViewById(R.id.weibo_tv);
		mQQIv = (ImageView) view.findViewById(R.id.qq_iv);
		mQQTv = (TextView) view.findViewById(R.id.qq_tv);
		weifriendShareLl.setOnClickListener(mClickListener);
		qqShareLl = (LinearLayout) view.findViewById(R.id.qqshare_ll);
		qqShareLl.setOnClickListener(mClickListener);
		qzoneShareLl = (LinearLayout) view.findViewById(R.id.qzoneshare_ll);
		qzoneShareLl.setOnClickListener(mClickListener);
		ghfriendShareLl = (LinearLayout) view.findViewById(R.id.ghfriendshare_ll);
		ghfriendShareLl.setOnClickListener(mClickListener);

		// 设置弹窗特性
		setAnimationStyle(R.style.AnimBottom);
		setFocusable(true);
		// Alpha 0 makes the popup window's own background fully transparent, so only the inflated
		// layout's drawing shows.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Hides only the Weibo icon and the QQ label; their rows stay visible and clickable.
	 */
	public void defineShareStyle() {
		mWeiboIv.setVisibility(View.GONE);
		mQQTv.setVisibility(View.GONE);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		WindowManager.LayoutParams layoutParams = ((Activity) mContext)
				.getWindow().getAttributes();
		// The edited attributes take effect only once they are passed back through setAttributes
		// on the next line.
		layoutParams.alpha = 0.7f;
		((Activity) mContext).getWindow().setAttributes(layoutParams);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		WindowManager.LayoutParams layoutParams = ((Activity) mContext)
				.getWindow().getAttributes();
		// Runs on every dismiss, including the one after a tap, so full opacity is restored even
		// if the popup was never shown.
		layoutParams.alpha = 1f;
		((Activity) mContext).getWindow().setAttributes(layoutParams);
	}

	/**
	 * 显示qq空间分享入口
	 */
	public void showQQZone(){
		// Only switches the QQ Zone row on; nothing in this class hides it again.
		qzoneShareLl.setVisibility(View.VISIBLE);
	}
	
	public void hideQYCircle(){
		ghfriendShareLl.setVisibility(View.GONE);
	}
	
	/**
	 * Click Listener
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Codes are weibo 0, weixin 1, weifriend 2, qq 3, qzone 4, ghfriend 5 and native 6.
			// Any other id falls to default, which sends no callback, but the popup still closes.
			switch (v.getId()) {
			case R.id.nativeshare_ll:
				uiListener.onResponse(6, null);
				break;
			case R.id.weiboshare_ll:
				uiListener.onResponse(0, null);
				break;
			case R.id.weixinshare_ll:
				uiListener.onResponse(1, null);
				break;
			case R.id.weifriendshare_ll:
				uiListener.onResponse(2, null);
				break;
			case R.id.qqshare_ll:
				uiListener.onResponse(3, null);	
				break;
			case R.id.qzoneshare_ll:
				uiListener.onResponse(4, null);	
				break;	
			case R.id.ghfriendshare_ll:
				uiListener.onResponse(5, null);
				break;
			default:
				break;
			}
			// Called after the callback returns, so the listener runs while the Activity window is
			// still dimmed.
			dismiss();
		}
	};

}
