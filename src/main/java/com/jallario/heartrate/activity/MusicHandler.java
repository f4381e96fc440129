package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Refreshes the music list on the main thread when the player's track or state changed.
 */
class MusicHandler extends Handler {

	private final MyMusicActivity activity;

	MusicHandler(MyMusicActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		MyMusicActivity.refreshMusicList(activity);
	}
}
