/*
 * Receives GATT events for the connected sensor and routes reads and notifications by the UUID of
 * the owning service. A connection change starts service discovery, and discovery stores the
 * service list on the BLEManager. Data from the device-info service is saved through AppSettings
 * and switches the DeviceManager mode. Custom-service packets are split into 6-byte samples whose
 * two 24-bit values are scaled and fed to the manager's communicator.
 */
package com.jallario.heartrate.manager;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.common.DebugLog;

import java.util.UUID;

class GattCallback extends BluetoothGattCallback
{
    final BLEManager manager;
    GattCallback(BLEManager manager)
    {
        this.manager = manager;
    }
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCharacteristicChanged( BluetoothGatt gatt,  BluetoothGattCharacteristic characteristic)
    {
        UUID uid;

        // Routing uses the service UUID, not the characteristic UUID, so every characteristic
        // under one service takes the same branch.
        uid = characteristic.getService().getUuid();
        StringBuffer sb = new StringBuffer();
        byte[] value=characteristic.getValue();
        for (int i = 0; i < value.length; i++) {
            // %02X on a byte prints its unsigned value, so -1 appears as 0xFF; the text reads like
            // "0x4B 0x01 ".
            sb.append(String.format("0x%02X ", value[i]));
        }
        if (uid.equals(BLEManager.heartRateServiceUuid)) {
            DebugLog.log("心率: "+sb.toString());
        } else if (uid.equals(BLEManager.batteryServiceUuid)) {
            // Parses the hex text after the first "0x", so a one-byte payload 0x4B gives 75.
            int energy = Integer.parseInt(sb.toString().substring(sb.toString().indexOf("0x") + 2).trim(), 16);
            DebugLog.log("电量："+energy+"%");
        } else if (uid.equals(BLEManager.deviceInfoServiceUuid)) {
            DebugLog.log("设备信息: "+sb.toString());
            AppSettings.getInstance().saveDeviceInfo(sb.toString());
            DeviceManager.requireInstance().setMonitorMode(3);
        }
        // 自定义的UUID,数据处理
        else if (uid.equals(BLEManager.customServiceUuid)) {
            // Only 18-byte packets are decoded; any other length is ignored.
            if (value.length == 18) {
                // 循环处理三次

                for (int i = 0; i < 18; i++) {
                    // Acts only at offsets 0, 6 and 12, so each 18-byte packet yields three
                    // samples, each made of two 3-byte values.
                    if (i % 6 == 0){
                        int ir = 0;
                        int spo2 = 0;
                        byte b = 0;
                        // bit 5 of the leading byte decides the sign handling
                        if (((value[i] & 63) > 31)) {
                            b = (byte) (~((value[i] + value[i + 1] + value[i + 2])) + 1);
                            // (value & 63) > 31 holds exactly when bit 5 is set, e.g. 0x25 masks
                            // to 37 and takes this branch, while 0x1F masks to 31 and takes the
                            // else branch.
                            ir = manager.readInt24(value, true, true, i);
                            Log.e(BLEManager.className, "ir:" + (ir / 32));
                        } else {
                            b = (byte) ((value[i] + value[i + 1] + value[i + 2]));
                            ir = manager.readInt24(value, false, true, i);
                            Log.e(BLEManager.className, "ir:" + (ir / 32));
                        }
                        if (((value[i + 3] & 63) > 31)) {
                            b = (byte) (~((value[i + 3] + value[i + 4] + value[i + 5])) + 1);
                            // readInt24 receives the sample offset i, not i + 3, with its second
                            // flag set to false.
                            spo2 = manager.readInt24(value, true,
                                    false, i);
                        } else {
                            b = (byte) ((value[i + 3] + value[i + 4] + value[i + 5]));
                            spo2 = manager.readInt24(value,
                                    false, false, i);
                        }
                        // Both raw values are divided by 32 with integer truncation before
                        // feeding, e.g. 6400 becomes 200 and 6431 also becomes 200.
                        manager.communicator.feedData(ir / 32, spo2 / 32);
                    }


                }

            }
        }

        super.onCharacteristicChanged(gatt, characteristic);
    }

    @Override
    public void onCharacteristicRead( BluetoothGatt gatt,  BluetoothGattCharacteristic characteristic,
                                      int status)
    {
        UUID uid;

        uid = characteristic.getService().getUuid();
        StringBuffer sb = new StringBuffer();
        byte[] value=characteristic.getValue();

        for (int i = 0; i < value.length; i++) {
            System.out.println(value[i] + "");
            sb.append(String.format("0x%02X ", value[i]));

        }
        System.out.println(sb);
        // Decodes the raw bytes with the platform default charset, whereas the notification path
        // saves the hex text.
        String s = new String(value);
        System.out.println(s);
        if (uid.equals(BLEManager.deviceInfoServiceUuid)) {
            AppSettings.getInstance().saveDeviceInfo(s);
            DeviceManager.requireInstance().setMonitorMode(3);
        }
        super.onCharacteristicRead(gatt, characteristic, status);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
    {
        Log.e(BLEManager.className, "onConnectionStateChange");
        // Only STATE_CONNECTED triggers any work; the other states are only logged, and any
        // unmatched state is logged as disconnected.
        if (newState == BluetoothProfile.STATE_CONNECTED) // 表示已经连接到GATT服务
        {
            Log.e(BLEManager.className, "STATE_CONNECTED");

            // Service discovery is asynchronous; its result arrives in onServicesDiscovered.
            if (gatt.discoverServices()) {// 搜索服务
                Log.e(BLEManager.className, "discoverServices success");

            } else {
                Log.e(BLEManager.className, "discoverServices fail");

            }
        } else if (newState == BluetoothProfile.STATE_CONNECTING)
            Log.e(BLEManager.className, "STATE_CONNECTING");
        else if (newState == BluetoothProfile.STATE_DISCONNECTING)
            Log.e(BLEManager.className, "STATE_DISCONNECTING");
        else
            Log.e(BLEManager.className, "STATE_DISCONNECTED");
        super.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status)
    {
        Log.e(BLEManager.className, "onServicesDiscovered");
        // Each discovery replaces manager.devices, so the list reflects the latest connection.
        manager.devices = gatt.getServices();
        for (BluetoothGattService service : manager.devices) {
            Log.e(BLEManager.className, "service uuid:  " + service.getUuid());

            service.getIncludedServices();
            for (BluetoothGattCharacteristic chara : service.getCharacteristics()) {
                Log.e(BLEManager.className, "bgcs:  " + chara.getUuid());
            }
        }
        super.onServicesDiscovered(gatt, status);

    }
}
