/*
 * The DESTROY operation's listener ignores every batch, so only DestroyThread ends that operation.
 */
package com.lib.audiocommunicate;

import com.lib.audiocommunicate.frame.SampleFrames;

class DestroyListener implements SampleListener {
    final CommunicationManager manager;

    DestroyListener(CommunicationManager communicationManager) {
        this.manager = communicationManager;
    }

    @Override
    public void onSamples(SampleFrames frames) {
    }
}
