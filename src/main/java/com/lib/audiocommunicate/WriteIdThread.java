/*
 * Encodes idBytes once, so they must be set before startOperation(WRITE_ID), and resends the
 * signal each second while WRITE_ID is active and unfinished. The send comes before the timeout
 * check, so a timeoutMs of 2000 gives four sends, the last one right before FAILURE is reported
 * with code 3.
 */
package com.lib.audiocommunicate;

import android.util.Log;

import com.lib.audiocommunicate.codec.SignalCodec;

class WriteIdThread extends Thread {

    final CommunicationManager manager;
    private final long timeoutMs;

    WriteIdThread(CommunicationManager communicationManager, long timeoutMs1) {
        this.manager = communicationManager;
        this.timeoutMs = timeoutMs1;
    }

    @Override
    public void run() {
        short[] ss = SignalCodec.encodeWriteId(manager.idBytes);

        int i = 0;
        int j = 1000;

        for (; ; ) {
            if (WorkState.WRITE_ID != manager.state) {
                break;
            }

            if (manager.finished) {
                break;
            }

            manager.transmitter.send(ss, manager.frequency, 0);

            if (i * 1000 <= this.timeoutMs) {
                i++;
                try {
                    Thread.sleep(j);
                } catch (InterruptedException ex) {
                    Log.e(CommunicationManager.TAG, ex.toString());
                }
            } else {
                manager.finished = true;
                if (manager.resultListener != null) {
                    manager.resultListener.onWriteIDFinished(ResultCode.FAILURE, 3);
                }
                break;
            }
        }
    }

}
