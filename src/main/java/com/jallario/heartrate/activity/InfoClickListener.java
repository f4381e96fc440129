package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.View;

import com.jallario.heartrate.R;

/**
 * Title buttons of the personal info screen: the left one closes it, the right one ("编辑") opens
 * the editor of the user's own information (type 0).
 */
class InfoClickListener implements View.OnClickListener {

	final MyInforActivity activity;

	InfoClickListener(MyInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_btn) {
			activity.startActivity(new Intent(activity, MyInforEditActivity.class).putExtra("type", 0));
		} else {
			activity.finish();
		}
	}
}
