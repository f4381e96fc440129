package com.mimeren.qmjkcloud.entity;

/**
 * The scan result element type of the IQMJKCloudHelper callbacks; the same data as
 * BluetoothDeviceBean.
 */
public class BLEDeviceBean extends BluetoothDeviceBean {
}
