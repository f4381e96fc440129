/*
 * Toggling the wave type shows or hides the graph's second line and sets the caption, which reads
 * as an ECG-style pulse waveform when checked and as a plain pulse waveform otherwise.
 */
package com.jallario.heartrate.fragment;

import android.widget.CompoundButton;

class WaveTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final HomeGuardFragment fragment;

    WaveTypeCheckListener(HomeGuardFragment fragment) {
        this.fragment = fragment;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
        fragment.waveGraph.setSecondLineVisible(selected);
        if(selected) {
            fragment.waveTypeText.setText("心电式脉搏波形图");
            return;
        }

        fragment.waveTypeText.setText("脉搏波形图");
    }
}
