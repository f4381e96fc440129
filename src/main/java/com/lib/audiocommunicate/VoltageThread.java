/*
 * Sends one tone at the configured frequency, then polls once a second for VoltageListener to set
 * finished. Past timeoutMs it sets finished and reports null, and it stops the transmitter on
 * exit.
 */
package com.lib.audiocommunicate;

import android.util.Log;

import com.lib.audiocommunicate.codec.SignalCodec;

class VoltageThread extends Thread {

    final CommunicationManager manager;

    private final int timeoutMs;

    VoltageThread(CommunicationManager communicationManager, int timeoutMs1) {
        this.manager = communicationManager;
        this.timeoutMs = timeoutMs1;
    }

    @Override
    public void run() {
        int i = 0;
        int j = 1000;

        manager.transmitter.stop();

        short[] ss = SignalCodec.encodeTone(manager.frequency, manager.frequency);
        manager.transmitter.sendTimed(ss, manager.frequency, 0, 600, 200, 200);

        while (true) {
            if (WorkState.VOLTAGE != manager.state) {
                break;
            }

            if (manager.finished) {
                break;
            }

            // A timeoutMs of 3000 allows four one-second sleeps (i = 0 to 3) before the null
            // result.
            if (i * 1000 <= this.timeoutMs) {
                try {
                    i++;
                    Thread.sleep(j);
                } catch (InterruptedException ex) {
                    Log.e(CommunicationManager.TAG, ex.toString());
                }
            } else {
                manager.finished = true;
                if (manager.resultListener != null) {
                    manager.resultListener.onGetVoltageFinished(null);
                }
                break;
            }
        }

        manager.transmitter.stop();

    }
}
