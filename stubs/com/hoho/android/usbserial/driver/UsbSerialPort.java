package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/**
 * Stand-in for usb-serial-for-android's serial port: open it on a device connection, set the
 * line, then read and write bytes.
 */
public interface UsbSerialPort {

    int DATABITS_8 = 8;
    int STOPBITS_1 = 1;
    int PARITY_NONE = 0;

    UsbSerialDriver getDriver();

    void open(UsbDeviceConnection connection) throws IOException;

    void close() throws IOException;

    /**
     * Reads what arrives within timeoutMillis into dest; returns the count, 0 when nothing came.
     */
    int read(byte[] dest, int timeoutMillis) throws IOException;

    /**
     * Writes all of src; returns the count written.
     */
    int write(byte[] src, int timeoutMillis) throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;
}
