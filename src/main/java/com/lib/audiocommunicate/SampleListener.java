/*
 * Receives one batch of recorded frames from CommunicationManager.onSamples.
 */
package com.lib.audiocommunicate;

import com.lib.audiocommunicate.frame.SampleFrames;

interface SampleListener {
    void onSamples(SampleFrames frames);
}
