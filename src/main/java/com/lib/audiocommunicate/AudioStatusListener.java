package com.lib.audiocommunicate;

/**
 * Told how the audio input started: one of the DataReceiver.AUDIORECORD_STATUS_* codes.
 */
public interface AudioStatusListener {
	void onAudioInitialFinished(int result);
}
