/*
 * Applies the same acceptance window as ScanVoltageListener, but in SCAN_VOLTAGE_V2. It also adds
 * every decoded reading to the list shared with ScanVoltageV2Thread, which picks from that list if
 * nothing is accepted.
 */
package com.lib.audiocommunicate;

import android.util.Log;

import com.lib.audiocommunicate.codec.SignalCodec;
import com.lib.audiocommunicate.frame.SampleFrames;

import java.util.ArrayList;

class ScanVoltageV2Listener implements SampleListener {

    final CommunicationManager manager;

    private final ArrayList scanResults;

    ScanVoltageV2Listener(CommunicationManager communicationManager, ArrayList list) {
        this.manager = communicationManager;
        this.scanResults = list;
    }

    @Override
    public void onSamples(SampleFrames frames) {
        if (WorkState.SCAN_VOLTAGE_V2 == manager.state) {
            if (!manager.finished) {
                for (int i = 0; i < frames.size(); i++) {
                    short[] ss = (short[]) frames.get(i);

                    int[] is = SignalCodec.decodeScanResult(ss);
                    if (is != null && is.length >= 4) {
                        ScanResult r = new ScanResult();
                        r.setFrequency(is[0]);
                        r.setRightFrequency(is[1]);

                        r.setLeftVoltage(is[2]);
                        r.setRightVoltage(is[3]);

                        // Added before the window check, so the accepted reading is in the list as
                        // well.
                        scanResults.add(r);
                        // Same window: strictly between 1350 and 1500 at the configured frequency,
                        // and strictly between 1200 and 1850 at any other frequency.
                        if (r.getFrequency() == manager.frequency && r.getLeftVoltage() > 1350 && r.getLeftVoltage() < 1500 || r.getFrequency() != manager.frequency && r.getLeftVoltage() > 1200  && r.getLeftVoltage() < 1850) {
                            // Setting finished makes ScanVoltageV2Thread skip its own selection
                            // from the list.
                            manager.finished = true;
                            if (manager.resultListener != null) {
                                Log.d("CCommunicationManager", "communicationManager frequence:" + r.getFrequency() + "  left voltage:" + r.getLeftVoltage());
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
