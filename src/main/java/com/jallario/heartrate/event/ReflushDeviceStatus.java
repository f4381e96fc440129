package com.jallario.heartrate.event;

/**
 * Posted when the BLE device connects (true) or drops (false), so the device views refresh.
 */
public class ReflushDeviceStatus {

    boolean connected;

    public ReflushDeviceStatus(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
