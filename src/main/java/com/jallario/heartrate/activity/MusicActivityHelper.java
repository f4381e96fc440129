package com.jallario.heartrate.activity;

/**
 * Made with the music screen and kept by nothing: the screen calls only its constructor.
 */
class MusicActivityHelper {

	MusicActivityHelper(MyMusicActivity activity) {
	}
}
