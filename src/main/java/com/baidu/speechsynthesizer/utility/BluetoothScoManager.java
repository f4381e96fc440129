/*
 * Turns Bluetooth SCO audio routing on and off through the system AudioManager.
 */
package com.baidu.speechsynthesizer.utility;

import android.content.Context;
import android.media.AudioManager;

import com.baidu.speechsynthesizer.BluetoothAudioListener;
import com.baidu.speechsynthesizer.SpeechSynthesizer;

/**
 * Routes playback to a Bluetooth headset over SCO while it is started.
 */
public class BluetoothScoManager {
    private final AudioManager audioManager;

    public BluetoothScoManager(Context context, BluetoothAudioListener listener) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returns the SCO-unavailable code when there is no AudioManager or the device has no SCO
     * outside a call. Otherwise it starts SCO and turns its routing on, returning success without
     * waiting for the link to connect.
     */
    public int startSco() {
        if (audioManager == null || !audioManager.isBluetoothScoAvailableOffCall()) {
            return SpeechSynthesizer.SYNTHESIZER_ERROR_BLUETOOTH_SCO_UNAVAILABLE;
        }
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        return SpeechSynthesizer.SYNTHESIZER_SUCCESS;
    }

    public void stopSco() {
        // Undoes startSco in reverse order, and does nothing when the AudioManager is missing.
        if (audioManager != null) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
    }
}
