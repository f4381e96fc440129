/*
 * Reports the first frame during VOLTAGE that decodes to at least four values, as frequency, right
 * frequency and left and right voltage. Unlike the scan listeners, it applies no voltage window.
 */
package com.lib.audiocommunicate;

import android.util.Log;

import com.lib.audiocommunicate.codec.SignalCodec;
import com.lib.audiocommunicate.frame.SampleFrames;

class VoltageListener implements SampleListener {

    final CommunicationManager manager;

    VoltageListener(CommunicationManager communicationManager) {
        this.manager = communicationManager;
    }

    @Override
    public void onSamples(SampleFrames frames) {
        if (WorkState.VOLTAGE == manager.state) {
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
                        Log.d("CCommunicationManager", "communicationManager Voltage:" + r.getFrequency());
                        // Set before the callback so VoltageThread stops polling and does not also
                        // report null.
                        manager.finished = true;
                        if (manager.resultListener != null) {
                            manager.resultListener.onGetVoltageFinished(r);
                        }
                        return;
                    }
                }
            }
        }
    }

}
