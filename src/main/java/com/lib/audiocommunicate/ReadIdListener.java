/*
 * Handles replies during read-ID. Each batch is logged, counted in readTimes and decoded frame by
 * frame into an ID string. An accepted ID sets suspended, so later batches skip this listener, and
 * reports SUCCESS or DESTROIED. A rejected ID, or an undecodable frame while fewer than ten
 * batches have been read, leads to one FAILURE report for the batch. Because readTimes is at least
 * 1 after the increment, every batch sets finished.
 */
package com.lib.audiocommunicate;

import android.util.Log;

import com.lib.audiocommunicate.codec.SignalCodec;
import com.lib.audiocommunicate.frame.SampleFrames;

class ReadIdListener implements SampleListener {

    final CommunicationManager manager;

    ReadIdListener(CommunicationManager communicationManager) {
        this.manager = communicationManager;
    }

    @Override
    public void onSamples(SampleFrames frames) {
        // The buffer is rebuilt here only to log the raw values.
        manager.idBuffer.delete(0, manager.idBuffer.length());
        for (int i = 0; i < frames.size(); i++) {
            short[] shorts = (short[]) frames.get(i);
            for (int j = 0; j < shorts.length; j++) {
                manager.idBuffer.append(shorts[j]);
            }
        }

        Log.i(CommunicationManager.TAG, "receive id value= " + manager.idBuffer.toString());
        CommunicationManager.readTimes ++;
        Log.d(CommunicationManager.TAG, "tester---readTimes---"+CommunicationManager.readTimes);

        boolean failed = false;
        for (int i = 0; i < frames.size(); i++) {
            String id = SignalCodec.decodeId((short[]) frames.get(i));
            // Null decodes count as failures only while readTimes is below 10 and someone is
            // listening.
            if(id == null && CommunicationManager.readTimes < 10 && manager.resultListener != null){
                failed = true;
            }

            if (id != null) {
                // IDs containing "484d", and the all-zero ID, are accepted. suspended is set so later batches no longer
                // reach this listener, and the manager stops unless keepRunning is set. Other
                // non-null IDs report FAILURE.
                if (id.contains("484d") || "00000000000000000000000000000000".equals(id)) {
                    if (manager.resultListener != null) {
                        Log.d("CCommunicationManager", "communicationManager:" + id);
                        manager.suspended = true;
                        manager.resultListener.onReadIDFinished("00000000000000000000000000000000".equals(id) ? ResultCode.DESTROIED : ResultCode.SUCCESS, id);
                    }
                    if (!manager.keepRunning) {
                        manager.stop();
                    }
                    // Clears failures recorded from earlier frames in the same batch, so an
                    // accepted ID is never followed by FAILURE.
                    failed = false;
                    break;
                }else{
                    if (manager.resultListener != null) {
                        failed = true;
                    }
                }
            }

        }

        // At most one FAILURE report per batch, however many frames failed.
        if (failed && manager.resultListener != null) {
            manager.resultListener.onReadIDFinished(ResultCode.FAILURE, null);
        }

        if (CommunicationManager.readTimes>=1) {
            manager.finished = true;
            // After an accepted ID, stop may already have run above; a second call returns at once
            // because started is false.
            if (!manager.keepRunning) {
                manager.stop();
            }
        }

    }

}
