/*
 * Keeps TEST open: it silences the transmitter and sleeps one second per round until the state
 * changes, finished is set or the rounds exceed the timeout; it sends nothing and reports no
 * result.
 */
package com.lib.audiocommunicate;

import android.util.Log;

class TestThread extends Thread {

    final CommunicationManager manager;
    private final long timeoutMs;

    TestThread(CommunicationManager communicationManager, long timeoutMs1) {
        this.manager = communicationManager;
        this.timeoutMs = timeoutMs1;
    }

    @Override
    public void run() {
        int i = 0;
        int j = 1000;

        manager.transmitter.stop();
        for (; ; ) {
            if (WorkState.TEST != manager.state) {
                break;
            }

            if (manager.finished) {
                break;
            }

            // A timeoutMs of 2000 allows three sleeps (i = 0 to 2) before finished is set.
            if (i * 1000 <= this.timeoutMs) {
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
