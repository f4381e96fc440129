/*
 * Handles the title-bar clicks of the calorie search screen, telling them apart by view id: the
 * left button closes the screen, and the kind label toggles the drawer.
 */
package com.jallario.heartrate.activity;

import android.support.v4.view.GravityCompat;
import android.view.View;

import com.jallario.heartrate.R;

/**
 * Back, and the food kind that opens or closes the drawer of kinds.
 */
class CalorieSearchClickListener implements View.OnClickListener {

	private final CalorieSearchActivity activity;

	CalorieSearchClickListener(CalorieSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			activity.finish();
			break;
		case R.id.search_type_tv:
			// The drawer sits on the START edge, so the same label closes it when it is open and
			// opens it otherwise; any other id does nothing.
			if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
				activity.drawerLayout.closeDrawer(GravityCompat.START);
			} else {
				activity.drawerLayout.openDrawer(GravityCompat.START);
			}
			break;
		default:
			break;
		}
	}
}
