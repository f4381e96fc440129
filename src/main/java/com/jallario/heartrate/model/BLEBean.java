/*
 * Plain holder with one getter and one setter per field, and nothing is checked. An unset int
 * reads 0, so a fresh bean counts as disconnected, with rssi and battery at 0.
 */
package com.jallario.heartrate.model;

/**
 * One row of the Bluetooth device list: name, address, signal, battery level and connect status
 * (0 disconnected, 1 connecting, 2 connected).
 */
public class BLEBean {

    private String bleName;
    private String bleAddress;
    private int rssi;
    private int battery;
    /**
     * Meant to hold 0, 1 or 2 as listed above. setConnectStatus accepts any int, so a caller must
     * keep to those three values.
     */
    private int connectStatus;

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public void setBleAddress(String bleAddress) {
        this.bleAddress = bleAddress;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }
}
