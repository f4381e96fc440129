/*
 * Back-click listener for the QR code screen: any click finishes the QRCodeActivity it holds.
 */
package com.jallario.heartrate.activity;

import android.view.View;

class QRCodeBackListener implements View.OnClickListener {
	final QRCodeActivity activity;

	QRCodeBackListener(QRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
