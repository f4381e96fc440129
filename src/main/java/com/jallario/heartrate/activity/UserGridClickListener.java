package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.R;

/**
 * The user grid dialog's buttons: OK confirms the checked users, both close the dialog.
 */
class UserGridClickListener implements View.OnClickListener {
	private final HomeActivity activity;

	UserGridClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.message_user_ok) {
			HomeActivity.setGridConfirmed(activity, true);
		}
		activity.tipDialog.dismiss();
	}
}
