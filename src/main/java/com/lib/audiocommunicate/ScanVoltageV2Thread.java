/*
 * Runs SCAN_VOLTAGE_V2: three tones at the configured frequency and a finer sweep. It then waits,
 * with no time limit, until the transmitter reports that sending is done, and if no reading was
 * accepted by then it reports one chosen from the shared list.
 */
package com.lib.audiocommunicate;

import android.util.Log;

import com.lib.audiocommunicate.codec.SignalCodec;

import java.util.ArrayList;

class ScanVoltageV2Thread extends Thread {

    final CommunicationManager manager;

    private final ArrayList scanResults;

    ScanVoltageV2Thread(CommunicationManager communicationManager, ArrayList list) {
        this.manager = communicationManager;
        this.scanResults = list;
    }

    @Override
    public void run() {
        manager.transmitter.stop();

            short[] ss;

            int f = 13000;
            int len = 18000;
            int delay = 0;
        for (int i = 0; i < 3; i++) {
            ss = SignalCodec.encodeTone(manager.frequency, manager.frequency);
            manager.transmitter.sendTimed(ss, manager.frequency, delay, 600, 200, 300);
        }

        int v = 300;
            // From 13000 below 18000 in 300 steps: 13000, 13300 and so on to 17800, seventeen
            // tones.
            for (int i = f; i < len; i += v) {
                int curFreq = i;
                ss = SignalCodec.encodeTone(curFreq, curFreq);
                manager.transmitter.sendTimed(ss, curFreq, delay,600, 200, 300);
            }


        while (true) {
            if (WorkState.SCAN_VOLTAGE_V2 != manager.state) {
                break;
            }

            if (manager.finished) {
                break;
            }

            // The wait ends only on a state change, on finished, or when isSendFinished turns
            // true.
            if (!manager.transmitter.isSendFinished()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    Log.e(CommunicationManager.TAG, ex.toString());
                }
            } else {
                manager.finished = true;
                if (manager.resultListener != null) {
                    // selectScanResult sorts the shared list. A choice outside 1100 to 2000
                    // inclusive is replaced by null, so 2000 and 1100 are kept while 2001 and 1099
                    // give null.
                    ScanResult r = manager.selectScanResult(scanResults);
                    if (r!= null && (r.getLeftVoltage() > 2000 || r.getLeftVoltage() < 1100)){
                        r = null;
                    }
                    manager.resultListener.onScanVoltageFinished(r);
                }
                break;
            }
        }

        manager.transmitter.stop();

    }
}
