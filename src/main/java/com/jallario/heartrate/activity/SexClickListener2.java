package com.jallario.heartrate.activity;

import android.view.View;
import android.widget.TextView;

import com.jallario.heartrate.R;

/**
 * Sex choice of the fat-rate steps: male is 1 and female 0 in the profile; the chosen word turns
 * blue, the other grey, and the sex text says it.
 */
class SexClickListener2 implements View.OnClickListener {

	private final FatRateActivity activity;

	SexClickListener2(FatRateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sex_male:
			activity.fatRateData.setSex(1);
			activity.sexText.setText(activity.getString(R.string.register_male));
			mark(v, R.id.sex_female);
			break;
		case R.id.sex_female:
			activity.fatRateData.setSex(0);
			activity.sexText.setText(activity.getString(R.string.register_female));
			mark(v, R.id.sex_male);
			break;
		default:
			break;
		}
	}

	private void mark(View chosen, int otherId) {
		((TextView) chosen).setTextColor(activity.maleColor);
		View other = chosen.getRootView().findViewById(otherId);
		if (other instanceof TextView) {
			((TextView) other).setTextColor(activity.femaleColor);
		}
	}
}
