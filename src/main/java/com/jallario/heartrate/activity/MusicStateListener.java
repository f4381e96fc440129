package com.jallario.heartrate.activity;

import com.jallario.heartrate.MusicPlayerListener;

/**
 * The player's changes on the music screen: the playing track becomes the selected one and the
 * list is refreshed.
 */
class MusicStateListener implements MusicPlayerListener {

	private final MyMusicActivity activity;

	MusicStateListener(MyMusicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(int index, boolean playing) {
		if (index >= 0) {
			MyMusicActivity.selectedIndex = index;
		}
		activity.handler.sendEmptyMessage(0);
	}
}
