package com.jallario.heartrate.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.jallario.heartrate.R;

/**
 * The tip dialog: a title opens or closes its hint, the close image closes the dialog.
 */
class TipClickListener implements View.OnClickListener {
	private final HomeActivity a;

	TipClickListener(HomeActivity activity) {
		this.a = activity;
	}

	@Override
	public void onClick(View v) {
		LinearLayout hint = null;
		switch (v.getId()) {
		case R.id.tip_title_1:
			hint = a.tipHint1Layout;
			break;
		case R.id.tip_title_2:
			hint = a.tipHint2Layout;
			break;
		case R.id.tip_title_3:
			hint = a.tipHint3Layout;
			break;
		case R.id.tip_title_4:
			hint = a.tipHint4Layout;
			break;
		case R.id.tip_title_5:
			hint = a.tipHint5Layout;
			break;
		case R.id.tip_title_6:
			hint = a.tipHint6Layout;
			break;
		default:
			a.tipDialog.dismiss();
			break;
		}
		if (hint != null) {
			hint.setVisibility(hint.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}
}
