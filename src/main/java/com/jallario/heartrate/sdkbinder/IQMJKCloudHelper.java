/*
 * Declares a lower-level listener that receives errors, progress, raw double-array data, Bluetooth
 * and USB serial device lists, Bluetooth state integers, plug events and DFU messages. Device
 * outcomes do not get one method each here. They all arrive through onDeviceResponse as an int
 * code plus the info map.
 */
package com.jallario.heartrate.sdkbinder;

import android.bluetooth.BluetoothDevice;

import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.mimeren.qmjkcloud.entity.BLEDeviceBean;

import java.util.HashMap;
import java.util.List;

public interface IQMJKCloudHelper {
    void onError(String tag, int errorCode, int retry, String message);
    void onNetworkResponse(String message);
    void onProgressChanged(String pre, int errorCode, float bpd, float jd, int time, int indicates);

    /**
     * Single entry point for device outcomes. The int code selects the event, whereas IDeviceResp
     * gives each event its own method.
     */
    void onDeviceResponse(int code, HashMap<String, String> message);

    void onDataChanged(double[] data);

    void onResultBleDevices(List<BluetoothDevice> result);
    void onResultBleDevicesDetail(List<BLEDeviceBean> result);
    void onResultUSBDevices(List<UsbSerialPort> result);
    void onBleBattery(int value);
    void onBleSwitchChanged(int value);
    void onBleConnectStateChanged(int value, int reaseon);
    void onBleBondStateChanged(int value);

    void onDevicePlugIn();

    void onDevicePlugOut();

    void onDfuCompleted(String msg);

    void onDfuProcessStarting(String msg);
}
