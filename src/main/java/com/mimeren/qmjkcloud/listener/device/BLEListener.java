/*
 * Callbacks for a Bluetooth Low Energy device session: connection steps and status codes, service
 * discovery, readings such as serial number, finger, battery, test status and firmware version,
 * switching into firmware-update mode and its failures, and repeated connect or notify events.
 */
package com.mimeren.qmjkcloud.listener.device;

public interface BLEListener {

    void onServiceDiscovered();

    void getSN(String sn);

    void getFinger(int finger);

    void getBattery(int battery);

    void getTestStatus(int status);

    void getErrorID();

    void getConnectStatus(int status);

    void getTimeoutStatus(int status);

    void startDiscoverService();

    void connectSuccess();

    void getScanResult();

    void startConnect();

    void getDisconnectByError(int status);

    void startTemperateTest(int status);

    void getDFUModeConnected();

    void getFirmwareVersion(String version);

    void getDFUModeSwitchSuccess();

    void getDFUModeSwitchFail(int error);

    void getDFUModeSwitchFailCCCD();

    void findDeviceDisabled();

    void findBluetoothDisabled();

    void repeatConnect(int status);

    void repeatNotify();
}
