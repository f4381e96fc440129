/*
 * Toggles one of the six hint panels in the home screen's tip dialog, chosen by the title tapped.
 * Any other view id, such as the close image, dismisses the dialog instead.
 */
package com.jallario.heartrate.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.jallario.heartrate.R;

/**
 * The tip dialog: a title opens or closes its hint, the close image closes the dialog.
 */
class TipClickListener implements View.OnClickListener {
	private final HomeActivity activity;

	TipClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// hint stays null in the default case, so only taps on a title reach the toggle below.
		LinearLayout hint = null;
		switch (v.getId()) {
		case R.id.tip_title_1:
			hint = activity.tipHint1Layout;
			break;
		case R.id.tip_title_2:
			hint = activity.tipHint2Layout;
			break;
		case R.id.tip_title_3:
			hint = activity.tipHint3Layout;
			break;
		case R.id.tip_title_4:
			hint = activity.tipHint4Layout;
			break;
		case R.id.tip_title_5:
			hint = activity.tipHint5Layout;
			break;
		case R.id.tip_title_6:
			hint = activity.tipHint6Layout;
			break;
		default:
			activity.tipDialog.dismiss();
			break;
		}
		if (hint != null) {
			// A visible panel becomes gone, and a gone or invisible panel becomes visible.
			hint.setVisibility(hint.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}
}
