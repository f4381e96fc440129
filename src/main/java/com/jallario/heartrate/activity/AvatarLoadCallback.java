package com.jallario.heartrate.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.jallario.heartrate.callback.ResponseCallback;

/**
 * Shows a loaded avatar in its view; a failed load keeps the view's picture.
 */
class AvatarLoadCallback implements ResponseCallback {
	private final HomeActivity activity;
	private final ImageView view;

	AvatarLoadCallback(HomeActivity activity, ImageView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onResponse(int code, Object data) {
		if (code == 1 && data instanceof Bitmap && !activity.isFinishing()) {
			view.setImageBitmap((Bitmap) data);
		}
	}
}
