package com.lib.audiocommunicate;

import com.lib.audiocommunicate.frame.SampleFrames;

/**
 * Receives each batch of frames that AudioPlayer decodes from the recorded signal.
 */
public interface SampleConsumer {
	void onSamples(SampleFrames frames);
}
