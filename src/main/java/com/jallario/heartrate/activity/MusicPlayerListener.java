package com.jallario.heartrate.activity;

/**
 * Refreshes the sport screen's player panel when the track or the play state changes.
 */
class MusicPlayerListener implements com.jallario.heartrate.MusicPlayerListener {

	private final SportActivity activity;

	MusicPlayerListener(SportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(int index, boolean playing) {
		activity.updateMusicPanel();
	}
}
