/*
 * Runs SCAN_VOLTAGE: three tones at the configured frequency, then a sweep of tones, then a wait
 * of up to timeoutMs for ScanVoltageListener to finish, with a null result reported on timeout.
 */
package com.lib.audiocommunicate;

import android.util.Log;

import com.lib.audiocommunicate.codec.SignalCodec;

class ScanVoltageThread extends Thread {

    final CommunicationManager manager;

    private final int timeoutMs;

    ScanVoltageThread(CommunicationManager communicationManager, int timeoutMs1) {
        this.manager = communicationManager;
        this.timeoutMs = timeoutMs1;
    }

    @Override
    public void run() {
        int i = 0;
        int j = 1000;

        manager.transmitter.stop();

        short[] ss;

        int f = 13000;
        int len = 18000;
        int delay = 0;

        for (int k = 0; k < 3; k++) {
            ss = SignalCodec.encodeTone(manager.frequency, manager.frequency);
            manager.transmitter.sendTimed(ss, manager.frequency, delay, 600, 200, 300);
        }

        int v = 500;
        // The sweep runs from 13000 up to but not including 18000 in 500 steps: 13000, 13500 and
        // so on to 17500, ten tones.
        for (int m = f; m < len; m += v) {
            int curFreq = m;

            ss = SignalCodec.encodeTone(curFreq, curFreq);
            manager.transmitter.sendTimed(ss, curFreq, delay, 600, 200, 300);
        }

        while (true) {
            if (WorkState.SCAN_VOLTAGE != manager.state) {
                break;
            }

            if (manager.finished) {
                break;
            }

            // Polls once per second; a timeoutMs of 5000 allows six sleeps (i = 0 to 5) before
            // null is reported.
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
                    manager.resultListener.onScanVoltageFinished(null);
                }
                break;
            }
        }

        // Reached on every exit, whether by state change, acceptance or timeout.
        manager.transmitter.stop();

    }
}
