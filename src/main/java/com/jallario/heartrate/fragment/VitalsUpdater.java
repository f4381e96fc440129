/*
 * Applies one MonitorRecord to the fragment on whatever thread runs it. Each of six readings
 * drives a counter of consecutive out-of-range values kept in a fragment field, and the tenth such
 * value in a row gives a one-second vibration. Positive readings are then stored in fragment
 * fields and shown in their text views. Counters and stored values live in the fragment, so they
 * carry over from one record to the next.
 */
package com.jallario.heartrate.fragment;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.model.MonitorRecord;
import com.jallario.heartrate.util.VibratorUtil;

class VitalsUpdater implements Runnable {
    private final MonitorRecord reading;
    final HomeGuardFragment fragment;

    VitalsUpdater(HomeGuardFragment fragment, MonitorRecord monitorRecord) {
        this.fragment = fragment;
        this.reading = monitorRecord;
    }

    public void run() {
        int systolic = this.reading.getSystolic();
        int diastolic = this.reading.getDiastolic();
        int breathRate = this.reading.getBreathRate();
        int oxygen = this.reading.getOxygen();
        int heartRate = this.reading.getHeartRate();
        float perfusionIndex = this.reading.getPerfusionIndex();
        // Each value vibrates after 10 consecutive out-of-range readings; -1 and 0 mean "no reading"
        if ((heartRate == -1) || (heartRate == 0)) {
        } else if ((heartRate > 130) || (heartRate < 50)) {
            this.fragment.sampleIndex = (1 + this.fragment.sampleIndex);
            if (this.fragment.sampleIndex >= 10) {
                this.fragment.sampleIndex = 0;
                VibratorUtil.getInstance(GlobleApplication.context).vibrate(1000L);
            }
        } else if (this.fragment.sampleIndex > 0) {
            this.fragment.sampleIndex = 0;
        }
        if ((oxygen == -1) || (oxygen == 0)) {
        } else if (oxygen < 94) {
            this.fragment.sampleTotal = (1 + this.fragment.sampleTotal);
            if (this.fragment.sampleTotal >= 10) {
                this.fragment.sampleTotal = 0;
                VibratorUtil.getInstance(GlobleApplication.context).vibrate(1000L);
            }
        } else if (this.fragment.sampleTotal > 0) {
            this.fragment.sampleTotal = 0;
        }
        if ((systolic == -1) || (systolic == 0)) {
        } else if ((systolic > 180) || (systolic < 80)) {
            this.fragment.minSampleCount = (1 + this.fragment.minSampleCount);
            if (this.fragment.minSampleCount >= 10) {
                this.fragment.minSampleCount = 0;
                VibratorUtil.getInstance(GlobleApplication.context).vibrate(1000L);
            }
        } else if (this.fragment.minSampleCount > 0) {
            this.fragment.minSampleCount = 0;
        }
        if ((diastolic == -1) || (diastolic == 0)) {
        } else if ((diastolic > 110) || (diastolic < 50)) {
            this.fragment.maxSampleCount = (1 + this.fragment.maxSampleCount);
            if (this.fragment.maxSampleCount >= 10) {
                this.fragment.maxSampleCount = 0;
                VibratorUtil.getInstance(GlobleApplication.context).vibrate(1000L);
            }
        } else if (this.fragment.maxSampleCount > 0) {
            this.fragment.maxSampleCount = 0;
        }
        if ((perfusionIndex == -1.0F) || (perfusionIndex == 0.0F)) {
        } else if (perfusionIndex < 0.5F) {
            this.fragment.lastSampleRate = (1 + this.fragment.lastSampleRate);
            if (this.fragment.lastSampleRate >= 10) {
                this.fragment.lastSampleRate = 0;
                VibratorUtil.getInstance(GlobleApplication.context).vibrate(1000L);
            }
        } else if (this.fragment.lastSampleRate >= 0) {
            this.fragment.lastSampleRate = 0;
        }
        if ((breathRate == -1) || (breathRate == 0)) {
        } else if ((breathRate > 24) || (breathRate < 8)) {
            this.fragment.sampleFlags = (1 + this.fragment.sampleFlags);
            if (this.fragment.sampleFlags >= 10) {
                this.fragment.sampleFlags = 0;
                VibratorUtil.getInstance(GlobleApplication.context).vibrate(1000L);
            }
        } else if (this.fragment.sampleFlags > 0) {
            this.fragment.sampleFlags = 0;
        }
        // Only positive readings overwrite the stored values, so a missing reading keeps the last
        // value on screen. Systolic goes to oxygenAvg, diastolic to brAvg, breath rate to hrAvg,
        // oxygen to bpDiastolicAvg, heart rate to bpSystolicAvg and the perfusion index to piAvg.
        if (systolic > 0) {
            this.fragment.oxygenAvg = systolic;
        }
        if (diastolic > 0) {
            this.fragment.brAvg = diastolic;
        }
        if (breathRate > 0) {
            this.fragment.hrAvg = breathRate;
        }
        if (oxygen > 0) {
            this.fragment.bpDiastolicAvg = oxygen;
        }
        if (heartRate > 0) {
            this.fragment.bpSystolicAvg = heartRate;
        }
        if (perfusionIndex > 0.0F) {
            this.fragment.piAvg = perfusionIndex;
        }
        if ((this.fragment.oxygenAvg > 0) && (this.fragment.brAvg > 0)) {
            // Blood pressure appears as systolic/diastolic, for example 120/80, and only once both
            // stored values are positive.
            this.fragment.bpValue.setText(this.fragment.oxygenAvg + "/" + this.fragment.brAvg);
        }
        if (this.fragment.bpDiastolicAvg > 0) {
            this.fragment.oxygenValue.setText("" + this.fragment.bpDiastolicAvg);
        }
        if (this.fragment.bpSystolicAvg > 0) {
            this.fragment.hrValue.setText("" + this.fragment.bpSystolicAvg);
        }
        if (this.fragment.hrAvg > 0) {
            this.fragment.brValue.setText("" + this.fragment.hrAvg);
        }
        if (this.fragment.piAvg > 0.0F) {
            this.fragment.piValue.setText("" + this.fragment.piAvg);
        }
    }
}
