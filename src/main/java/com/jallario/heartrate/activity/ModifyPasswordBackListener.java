package com.jallario.heartrate.activity;

import android.view.View;

/**
 * Back button of the change-password screen: closes it.
 */
class ModifyPasswordBackListener implements View.OnClickListener {

	final ModifyPasswordActivity activity;

	ModifyPasswordBackListener(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
