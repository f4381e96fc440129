package com.jallario.heartrate.activity;

import android.view.View;

/**
 * Save button of the change-password screen: checks the fields and sends the new password.
 */
class ModifyPasswordSaveListener implements View.OnClickListener {

	final ModifyPasswordActivity activity;

	ModifyPasswordSaveListener(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ModifyPasswordActivity.savePassword(activity);
	}
}
