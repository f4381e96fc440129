package com.lib.audiocommunicate.frame;

import com.lib.audiocommunicate.util.Buffer;

/**
 * A batch of decoded frames, oldest first; each frame is a short[] of byte values.
 */
public class SampleFrames extends Buffer<short[]> {

	/**
	 * Copies the frames that the receiver holds, so the batch stays intact after it is cleared.
	 */
	public SampleFrames(Buffer<short[]> frames) {
		super(Math.max(1, frames.size()));
		for (int i = 0; i < frames.size(); i++) {
			add(frames.get(i));
		}
	}
}
