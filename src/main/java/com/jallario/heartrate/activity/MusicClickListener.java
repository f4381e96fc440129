package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.MusicPlayer;

/**
 * The music player buttons of a screen. On the sport screen the menu button opens the music list
 * and the others go to the player. On the home screen the menu button opens the music list and the
 * others play the previous or next track or play and pause, once a track is chosen.
 */
class MusicClickListener implements View.OnClickListener {

	private SportActivity sportActivity;

	private HomeActivity homeActivity;

	MusicClickListener(SportActivity activity) {
		this.sportActivity = activity;
	}

	MusicClickListener(HomeActivity activity) {
		this.homeActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (sportActivity != null) {
			if (v.getId() == R.id.playing_menu) {
				sportActivity.startActivityForResult(new Intent(sportActivity, MyMusicActivity.class), 1);
			} else {
				sportActivity.onPlayerControl(v.getId(), false);
			}
		} else if (homeActivity != null) {
			MusicPlayer player = MusicPlayer.getInstance(homeActivity.getApplicationContext());
			if (v.getId() == R.id.playing_menu) {
				homeActivity.startActivityForResult(new Intent(homeActivity, MyMusicActivity.class), 2);
			} else if (MyMusicActivity.selectedIndex == -1) {
				homeActivity.checkMusicSelected(-1, false);
			} else if (v.getId() == R.id.playing_previous) {
				player.playPrevious();
			} else if (v.getId() == R.id.playing_next) {
				player.playNext();
			} else {
				player.togglePlay();
			}
		}
	}
}
