package com.baidu.speechsynthesizer;

/**
 * Handed to enableBluetoothAudio by the caller that wants to follow the Bluetooth audio link.
 */
public interface BluetoothAudioListener {
}
