package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.View;

import com.jallario.heartrate.R;

/**
 * The menu buttons of a screen. On the sport screen: the drawer handle opens and closes the
 * drawer, the music switch opens the music list, "my position" centres the map on the last fix,
 * and the settings and history buttons open their screens.
 */
class MenuClickListener implements View.OnClickListener {

	private SportActivity sportActivity;

	MenuClickListener(SportActivity activity) {
		this.sportActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (sportActivity != null) {
			onSportClick(sportActivity, v);
		}
	}

	private static void onSportClick(SportActivity a, View v) {
		switch (v.getId()) {
		case R.id.updown_drawer_handle:
			View drawer = a.findViewById(R.id.sliding_dowen_drawer);
			drawer.setVisibility(drawer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.run_real_music_switch:
			a.startActivityForResult(new Intent(a, MyMusicActivity.class), 2);
			break;
		case R.id.sport_mypos:
			if (a.endPoint != null) {
				SportActivity.animateMapStatus(a, a.endPoint, 17.0f);
			} else if (a.startPoint != null) {
				SportActivity.animateMapStatus(a, a.startPoint, 17.0f);
			}
			break;
		case R.id.sport_setup:
			a.startActivity(new Intent(a, SportSetupActivity.class));
			break;
		case R.id.sport_history:
			a.startActivity(new Intent(a, SportHistoryActivity.class));
			break;
		default:
			break;
		}
	}
}
