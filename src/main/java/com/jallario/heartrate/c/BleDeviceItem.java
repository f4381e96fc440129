package com.jallario.heartrate.c;

/**
 * One row of the BLE scan list: name, address and status (0 not connected, 1 connecting,
 * 2 connected).
 */
public class BleDeviceItem {

    private String name;
    private String address;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
