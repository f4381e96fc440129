package com.jallario.heartrate.activity;

import android.graphics.Bitmap;

import com.jallario.heartrate.callback.ResponseCallback;

/**
 * Saved head picture of the user or member being edited: shown when there is one.
 */
class HeadImageCallback implements ResponseCallback {

	final MyInforEditActivity activity;

	HeadImageCallback(MyInforEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, Object data) {
		if (code == 1) {
			activity.headImage.setImageBitmap((Bitmap) data);
		}
	}
}
