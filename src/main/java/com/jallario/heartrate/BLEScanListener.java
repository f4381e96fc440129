package com.jallario.heartrate;

/**
 * Scan events of manager.BLEManager: the list of devices seen changed, or the scan ended.
 */
public interface BLEScanListener {

    void onDevicesChanged();

    void onTimeout();
}
