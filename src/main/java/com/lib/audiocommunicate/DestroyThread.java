/*
 * Silences the transmitter and then sends the destroy signal once per second while the manager
 * stays in DESTROY and unfinished; on timeout it sets finished and makes no result callback.
 */
package com.lib.audiocommunicate;

import android.util.Log;

import com.lib.audiocommunicate.codec.SignalCodec;

class DestroyThread extends Thread {
    final CommunicationManager manager;
    private final long timeoutMs;

    DestroyThread(CommunicationManager communicationManager, long timeoutMs1) {
        this.manager = communicationManager;
        this.timeoutMs = timeoutMs1;
    }

    @Override
    public void run() {
        int i = 0;
        int j = 1000;

        manager.transmitter.stop();
        for (; ; ) {
            if (WorkState.DESTROY != manager.state) {
                break;
            }

            if (manager.finished) {
                break;
            }

            // Sends happen while i*1000 ≤ timeoutMs, so a timeoutMs of 3000 sends for i = 0 to 3,
            // four times in all, before finished is set.
            if (i * 1000 <= this.timeoutMs) {
                short[] ss = SignalCodec.encodeDestroy();
                manager.transmitter.send(ss, manager.frequency, manager.delay);
                Log.d("CCommunicationManager", "send destroy");
                i++;
                try {
                    Thread.sleep(j);
                } catch (InterruptedException ex) {
                    Log.e(CommunicationManager.TAG, ex.toString());
                }
            } else {
                manager.finished = true;
                break;
            }
        }
    }
}
