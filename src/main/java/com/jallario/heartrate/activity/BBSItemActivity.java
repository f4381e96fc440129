/*
 * Article detail page that shows a title, a content body and one image taken from the launch
 * intent's extras. On creation it records a page view by posting the documentId extra to
 * addPageView.do. The like button path goes through sendZan, which posts the document and user ids
 * to addZAN.do. Both requests deliver their replies to the same zanHandler. zanInProgress is set
 * by sendZan and cleared through clearZanInProgress. All four bottom buttons share one click
 * listener.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.data.UserConfig;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.view.CustomActionBar;

import org.json.JSONException;
import org.json.JSONObject;

/***************************************************************************************************
 * 资讯详情页面
 **************************************************************************************************/
public class BBSItemActivity extends GlobalActivity {
	private TextView titleView, contentView;
	private FrameLayout headerLayout;
	private LinearLayout imageLayout;
	private ImageView backButton, zanButton, favButton, shareButton;
	private CustomActionBar actionBar;
	ScrollView scrollView;

	/**
	 * Set to true only when a like request is actually sent.
	 */
	boolean zanInProgress = false;
	/***********************************************************************************************
	 * 处理网络请求结果
	 **********************************************************************************************/
	Handler zanHandler = new BBSItemHandler(this);
	/***********************************************************************************************
	 * 底部按钮点击监听
	 **********************************************************************************************/
	private View.OnClickListener clickListener = new BBSItemClickListener(this);

	/**
	 * The boolean argument is ignored; the flag is always reset to false.
	 */
	static void clearZanInProgress(BBSItemActivity activity, boolean value) {
		activity.zanInProgress = false;
	}

	/* 发送点赞请求 */
	static void sendZan(BBSItemActivity activity) {
		// Without network only a toast is shown and zanInProgress stays unchanged.
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			Toast.makeText(activity, activity.getString(R.string.common_no_network),
					Toast.LENGTH_SHORT).show();
		} else {
			activity.zanInProgress = true;
			JSONObject json = new JSONObject();
			try {
				// A missing documentId extra is sent as 0.
				json.put("documentId", activity.getIntent().getIntExtra("documentId", 0));
				json.put("userId", UserConfig.getInstance(activity.getApplicationContext()).getUserId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			NetworkUtil.sendRequest(activity, json, "addZAN.do", activity.zanHandler);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs_item);

		headerLayout = (FrameLayout) findViewById(R.id.header_bbs_item);
		actionBar = android.support.v4.app.AppHelper.createActionBar(this, R.drawable.back,
				new BackClickListener(this), getString(R.string.title_bbs_item), null,
				null);
		headerLayout.addView(actionBar);

		scrollView = (ScrollView) findViewById(R.id.bbs_item_scroll);
		titleView = (TextView) findViewById(R.id.bbs_title);
		contentView = (TextView) findViewById(R.id.bbs_content);
		imageLayout = (LinearLayout) findViewById(R.id.bbs_img_layout);

		backButton = (ImageView) findViewById(R.id.bbs_item_back);
		zanButton = (ImageView) findViewById(R.id.bbs_item_zan);
		favButton = (ImageView) findViewById(R.id.bbs_item_fav);
		shareButton = (ImageView) findViewById(R.id.bbs_item_share);

		backButton.setOnClickListener(clickListener);
		zanButton.setOnClickListener(clickListener);
		favButton.setOnClickListener(clickListener);
		shareButton.setOnClickListener(clickListener);

		Intent intent = getIntent();
		// Requires the launching intent to carry extras; getExtras() returning null would throw
		// here.
		titleView.setText(intent.getExtras().getString("title"));
		contentView.setText(intent.getExtras().getString("content"));

		ImageView newImg = new ImageView(this);
		// The image size is 100 by 100 raw pixels, while the margins below are converted from dp.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100,
				100);
		params.leftMargin = android.support.v4.app.AppHelper.dpToPx(this, 3f);
		params.rightMargin = android.support.v4.app.AppHelper.dpToPx(this, 3f);
		params.topMargin = android.support.v4.app.AppHelper.dpToPx(this, 5f);
		params.bottomMargin = android.support.v4.app.AppHelper.dpToPx(this, 5f);
		newImg.setLayoutParams(params);
		// The img extra is a drawable resource id; getInt yields 0 when it is absent.
		newImg.setImageResource(intent.getExtras().getInt("img"));
		imageLayout.addView(newImg);

		JSONObject json = new JSONObject();
		try {
			json.put("documentId", getIntent().getIntExtra("documentId", 0));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The page-view reply also goes to zanHandler, so that handler receives both kinds of
		// response.
		NetworkUtil.sendRequest(this, json, "addPageView.do", zanHandler);
	}

}
