/*
 * Bound to one home screen; a click on any view it is set on closes that screen's picture popup.
 */
package com.jallario.heartrate.activity;

import android.view.View;

/**
 * Closes the home screen's picture popup.
 */
class MiscListener implements View.OnClickListener {
	private final HomeActivity activity;

	MiscListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		HomeActivity.dismissChoosePicturePopup(activity);
	}
}
