/*
 * During WRITE_ID, checks only the first frame of each batch against the reply expected for
 * manager.idBytes. A result of -1 means no match and keeps waiting; 0 reports SUCCESS and any
 * other value reports DESTROIED, with the value passed on.
 */
package com.lib.audiocommunicate;

import com.lib.audiocommunicate.codec.SignalCodec;
import com.lib.audiocommunicate.frame.SampleFrames;

class WriteIdListener implements SampleListener {

    final CommunicationManager manager;

    WriteIdListener(CommunicationManager communicationManager) {
        this.manager = communicationManager;
    }

    @Override
    public void onSamples(SampleFrames frames) {
        if (WorkState.WRITE_ID == manager.state && !manager.finished && 0 < frames.size()) {
            short[] ss = (short[]) frames.get(0);
            int res = SignalCodec.decodeWriteResult(ss, SignalCodec.buildWriteReply(manager.idBytes));
            if (res != -1) {
                manager.finished = true;
                if (manager.resultListener != null) {
                    manager.resultListener.onWriteIDFinished(res != 0 ? ResultCode.DESTROIED : ResultCode.SUCCESS, res);
                }
            }
        }
    }

}
