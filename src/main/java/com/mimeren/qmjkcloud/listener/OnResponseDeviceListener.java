/*
 * Callback contract for device events: found USB serial ports and Bluetooth devices, changes in
 * Bluetooth connection, bond, switch and battery state, measured data arrays, firmware update
 * progress and errors, and audio-jack plug events. AudListenerImpl calls onDevicePlugIn and
 * onDevicePlugOut on each listener registered in BaseMessageImpl.
 */
package com.mimeren.qmjkcloud.listener;

import android.bluetooth.BluetoothDevice;

import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.mimeren.qmjkcloud.entity.BluetoothDeviceBean;

import java.util.List;

/**
 * 接口回调设备更新
 */
public interface OnResponseDeviceListener {

    void onResultUSBDevices(List<UsbSerialPort> devices);

    void onResultBleDevices(List<BluetoothDevice> devices);

    void onResultBleDevicesDetail(List<BluetoothDeviceBean> devices);

    void onDeviceResponse(int method, Object device);

    //蓝牙信息
    void onBluethoothConnectStateChanged(int cur, int next);

    void onBluethoothBondStateChanged(int state);

    void onBluethoothSwitchChanged(int mode);

    void onBluethoothBattery(int battery);

    void onDataChanged(double[] data);

    //dfu
    void onDfuCompleted(String address);
    void onDfuProcessStarting(String address);
    /**
     * Progress is given per device address as a percent, two speeds, and the current part out of
     * the total part count.
     */
    void onProgressChanged(String address, int percent, float speed, float avgSpeed, int currentPart, int partsTotal);
    void onError(String address,int error, int errorType, String message);

    //audio
    void onDevicePlugIn();

    void onDevicePlugOut();
}
