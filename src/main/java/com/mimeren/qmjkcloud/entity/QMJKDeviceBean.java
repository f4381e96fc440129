package com.mimeren.qmjkcloud.entity;

/**
 * A device stored in the device table: its type and its id.
 */
public class QMJKDeviceBean {

    private int type;
    private String deviceID;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }
}
