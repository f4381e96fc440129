package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.R;

/**
 * Sex buttons of the user detail editor: male is 1, female 2; only the tapped one stays checked.
 */
class GenderClickListener implements View.OnClickListener {

	final UserInfoDetailActivity activity;

	GenderClickListener(UserInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean male = v.getId() == R.id.detail_male;
		activity.gender = male ? 1 : 2;
		activity.maleRadio.setChecked(male);
		activity.femaleRadio.setChecked(!male);
	}
}
