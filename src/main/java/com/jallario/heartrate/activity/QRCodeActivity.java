/*
 * Shows a QR code image for a fixed app download link, under an action bar with a back button.
 */
package com.jallario.heartrate.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.QRCodeUtil;
import com.jallario.heartrate.view.CustomActionBar;

/**
 * 显示应用下载地址的二维码
 */
public class QRCodeActivity extends GlobalActivity {
	private FrameLayout headerLayout; // header layout
	private CustomActionBar actionBar;// custom actionbar
	private ImageView qrImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);

		/* actionbar */
		headerLayout = (FrameLayout) this.findViewById(R.id.header_qrcode);
		actionBar = android.support.v4.app.AppHelper.createActionBar(this,
				R.drawable.back, new QRCodeBackListener(this),
				getString(R.string.userinfo_qrcode), null, null);
		headerLayout.addView(actionBar);
		/* actionbar */
		qrImage = (ImageView) findViewById(R.id.setup_qrcode);
		// createQRCode is called statically below; this instance is not kept.
		new QRCodeUtil();
		// The code is requested at 400 by 400 pixels and shown directly in the image view.
		qrImage.setImageBitmap(QRCodeUtil.createQRCode(
				"http://203.0.113.10:8080/apk/heartRate_v1.0.020151229.apk",
				400, 400));
	}

}
