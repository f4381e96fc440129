package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.View;

import com.jallario.heartrate.R;

/**
 * The music player buttons of a screen. On the sport screen the menu button opens the music list
 * and the others go to the player.
 */
class MusicClickListener implements View.OnClickListener {

	private SportActivity sportActivity;

	MusicClickListener(SportActivity activity) {
		this.sportActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (sportActivity != null) {
			if (v.getId() == R.id.playing_menu) {
				sportActivity.startActivityForResult(new Intent(sportActivity, MyMusicActivity.class), 1);
			} else {
				sportActivity.onPlayerControl(v.getId(), false);
			}
		}
	}
}
