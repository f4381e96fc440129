package com.mimeren.qmjkcloud.entity;

import android.bluetooth.BluetoothDevice;

/**
 * A Bluetooth device found by a scan or taken from the bonded list, with its address and the
 * signal strength it was seen at.
 */
public class BluetoothDeviceBean {

    private String bleAddr;
    private BluetoothDevice device;
    private int rssi;

    public String getBleAddr() {
        return bleAddr;
    }

    public void setBleAddr(String bleAddr) {
        this.bleAddr = bleAddr;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
