/*
 * Decodes replies during SCAN_VOLTAGE until the first reading whose left voltage falls inside the
 * window; that reading sets finished and is reported.
 */
package com.lib.audiocommunicate;

import android.util.Log;

import com.lib.audiocommunicate.codec.SignalCodec;
import com.lib.audiocommunicate.frame.SampleFrames;

class ScanVoltageListener implements SampleListener {

    final CommunicationManager manager;

    ScanVoltageListener(CommunicationManager communicationManager) {
        this.manager = communicationManager;
    }

    @Override
    public void onSamples(SampleFrames frames) {
        if (WorkState.SCAN_VOLTAGE == manager.state) {
            if (!manager.finished) {
                for (int i = 0; i < frames.size(); i++) {
                    short[] ss = (short[]) frames.get(i);

                    int[] is = SignalCodec.decodeScanResult(ss);
                    // Frames that decode to fewer than four values are skipped.
                    if (is != null && is.length >= 4) {
                        ScanResult r = new ScanResult();
                        r.setFrequency(is[0]);
                        r.setRightFrequency(is[1]);

                        r.setLeftVoltage(is[2]);
                        r.setRightVoltage(is[3]);

                        // && binds tighter than ||. At the configured frequency, the left voltage
                        // must be strictly between 1350 and 1500; at any other frequency, strictly
                        // between 1200 and 1850. With frequency 19000, a 19000 reply at 1480 is
                        // accepted and one at 1600 is not, while a 13500 reply at 1600 is
                        // accepted.
                        if (r.getFrequency() == manager.frequency && r.getLeftVoltage() > 1350 && r.getLeftVoltage() < 1500 || r.getFrequency() != manager.frequency && r.getLeftVoltage() > 1200 && r.getLeftVoltage() < 1850) {
                            // Set before the callback, so ScanVoltageThread stops waiting and
                            // sends no null result.
                            manager.finished = true;
                            if (manager.resultListener != null) {
                                Log.d(CommunicationManager.TAG, "communicationManager frequence:" + r.getFrequency() + "  left voltage:" + r.getLeftVoltage());
                                manager.resultListener.onScanVoltageFinished(r);
                            }
                            return;
                        }
                    }
                }
            }
        }
    }
}
