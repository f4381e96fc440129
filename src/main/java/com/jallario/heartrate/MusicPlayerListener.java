package com.jallario.heartrate;

/**
 * Told by util.MusicPlayer when the playing track or the play state changes, so the screens
 * showing the player controls refresh them.
 */
public interface MusicPlayerListener {

	/**
	 * @param index position of the current track in the play list, -1 when none
	 * @param playing whether the track is playing now
	 */
	void onStateChanged(int index, boolean playing);
}
