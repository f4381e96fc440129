package com.mimeren.qmjkcloud.util;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Calls the hidden pairing methods of BluetoothDevice.
 */
public class ClsUtils {

    /**
     * Answers a pairing request with the pin; false when the platform refuses it.
     */
    public static boolean setPin(Class<?> btClass, BluetoothDevice device, String pin) {
        try {
            Method setPin = btClass.getMethod("setPin", byte[].class);
            Object result = setPin.invoke(device, new Object[]{pin.getBytes()});
            return result instanceof Boolean && (Boolean) result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
