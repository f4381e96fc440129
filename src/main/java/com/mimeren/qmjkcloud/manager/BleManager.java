/*
 * One shared instance runs its own handler thread: GATT callbacks are moved onto that thread by
 * runOnWorker, and each one is dropped when its gatt is no longer mGatt. A connect goes
 * connectGatt, then connection state, discoverServices, and initFunction writing the notification
 * descriptor; onNotifyEnabled then starts the id, battery and version requests through step, and
 * each answer in onFrame moves mSetupStep on until setupDone. A single timeout runnable covers
 * whichever step was armed last. closeGatt resets all link state and is the common exit for
 * failures, timeouts and the DFU hand-over. Scans fill a device list and an RSSI map under one
 * lock and end, after their delay, with getScanResult.
 */
package com.mimeren.qmjkcloud.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.lib.audiocommunicate.CCommunicationManager;
import com.mimeren.qmjkcloud.config.QLog;
import com.mimeren.qmjkcloud.config.QmjkConstants;
import com.mimeren.qmjkcloud.config.QmjkPreferences;
import com.mimeren.qmjkcloud.entity.BluetoothDeviceBean;
import com.mimeren.qmjkcloud.listener.device.BLEListener;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The ring over Bluetooth LE: scanning, connecting, the ring's frame protocol, and switching the
 * ring into DFU mode for a firmware update.
 * <p>
 * The ring talks over a serial-style GATT service: the app writes frames to one characteristic and
 * the ring notifies frames on another. A frame is the same as on the USB port:
 * 0x7D, command, length, payload, XOR checksum, 0x7E, where length counts command, length, payload
 * and checksum, and 0x7D/0x7E/0x7F inside are sent as 0x7F 0x00/0x01/0x02.
 * <p>
 * After a connect the ring's id, battery and firmware version are read in turn; only then is the
 * device reported connected (state 2). Every step that waits for the ring has a timeout.
 * <p>
 * Like the Bluetooth stack's own callbacks, the ring's events are handled and reported on a
 * worker thread, not on the main thread.
 */
public class BleManager {

    /**
     * Frames are written to WRITE_UUID and arrive as notifications on NOTIFY_UUID, both inside
     * SERVICE_UUID.
     */
    static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID WRITE_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID NOTIFY_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The descriptor that initFunction writes with ENABLE_NOTIFICATION_VALUE to turn the ring's
     * notifications on.
     */
    static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Where a request gets an answer handled in onFrame, the answer's code is one above it
     * (0x01/0x02, 0x03/0x04, 0x11/0x12, 0x31/0x32, 0x41/0x42); the other requests get no handled
     * answer.
     */
    static final int CMD_OTA_REQUEST = 0x01;
    static final int CMD_OTA_RESPONSE = 0x02;
    static final int CMD_DEVICEINFO_REQUEST = 0x03;
    static final int CMD_DEVICEINFO_RESPONSE = 0x04;
    static final int CMD_SNCODE_REQUEST = 0x11;
    static final int CMD_SNCODE_RESPONSE = 0x12;
    static final int CMD_LIGHTLEVEL_REQUEST = 0x15;
    static final int CMD_DISCONNECT_REQUEST = 0x21;
    static final int CMD_REBOOT_REQUEST = 0x23;
    static final int CMD_DATA_REQUEST = 0x31;
    static final int CMD_DATA_RESPONSE = 0x32;
    static final int CMD_STOP_DATA_REQUEST = 0x33;
    static final int CMD_BATTERY_REQUEST = 0x41;
    static final int CMD_BATTERY_RESPONSE = 0x42;

    /** Battery level the ring reports while it is charging. */
    static final int BATTERY_CHARGING = -100;

    /**
     * CONNECT_TIMEOUT covers getting the link up; STEP_TIMEOUT covers each later wait for
     * discovery, the descriptor write or an answer.
     */
    private static final long CONNECT_TIMEOUT = 15000;
    private static final long STEP_TIMEOUT = 5000;

    private static BleManager instance;

    private Context mContext;
    private BluetoothAdapter mAdapter;
    private BLEListener mListener;
    /**
     * Runs timeouts, scan ends, write retries and every GATT event on the worker thread, one at a
     * time.
     */
    private final Handler mHandler;

    /**
     * Not null from connect until closeGatt; callbacks for any other gatt object are ignored.
     */
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private BluetoothGattCharacteristic mNotifyCharacteristic;
    private BluetoothDevice mConnectedDevice;
    /**
     * Holds a frame that is only partly received between notifications; closeGatt resets it.
     */
    private final FrameReader mFrameReader = new FrameReader();
    /**
     * Set only by setupDone, after id, battery and version have all been answered.
     */
    private boolean isConnected = false;
    private boolean isNotifyEnabled = false;
    /**
     * Marks that the descriptor write comes from startShineng, so onNotifyEnabled asks for DFU
     * instead of running the connect sequence.
     */
    private boolean isEnablingDfu = false;
    /**
     * When set, a link that drops is reported as disconnected and never as an error.
     */
    private boolean isUserDisconnect = false;

    /** The step of the connect sequence that is waiting for the ring (a BLE_TIMEOUT_* code), 0 when done. */
    private int mSetupStep = 0;
    /**
     * The step the pending mTimeout belongs to, 0 when none is armed; during setup it equals
     * mSetupStep.
     */
    private int mTimeoutStep = 0;

    /**
     * mDevices and mRssi are guarded together by the lock on mDevices. mRssi is keyed by address
     * and keeps the latest value seen.
     */
    private final List<BluetoothDevice> mDevices = new ArrayList<>();
    private final Map<String, Integer> mRssi = new HashMap<>();
    private boolean isScanning = false;
    private boolean isCheckMac = false;
    /**
     * stopRadioScan picks its stop call from this value: 2 cancels discovery, 4 stops the LE
     * scanner, and any other value stops the LE scan callback.
     */
    private int mScanType = 1;

    private String mBleSearchname = "";
    /**
     * In DFU mode, the only address that addBleDevice acts on.
     */
    private String mScanAddress = "";
    /**
     * Set when the services of the ring in DFU mode are found; setDFUMode(false) clears it.
     */
    private String mDfuDeviceAddress;
    private boolean isDFUMode = false;
    private int mRepeatConnectByDfu = 0;
    private boolean isFirmwareUpdateByUrl = false;
    private boolean isExamineFirmwareVersion = false;
    private boolean isReadHardwareVersion = false;
    private boolean isReadBattery = false;
    private boolean isBleAutoconnect = false;
    private boolean isBleTurnningOn = false;

    private String mDeviceId = "";
    private String mFirmwareVersion = "";
    private String mHardwareVersion = "";
    private int mDeviceBattery = 0;
    private int mDeviceVoltage = 0;
    private int mLightMode = 0;
    private int mFlashlight = 0;

    public static BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    private BleManager() {
        // The worker thread is started once, here, and all of mHandler's work runs on it.
        HandlerThread worker = new HandlerThread("BleManager");
        worker.start();
        mHandler = new Handler(worker.getLooper());
    }

    public void init(Context context) {
        // The application context is kept when there is one, so the long-lived instance does not
        // hold on to an activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        // Stays null without a Bluetooth service; scans and connect then report
        // findDeviceDisabled.
        mAdapter = manager != null ? manager.getAdapter() : null;
    }

    /**
     * Notes whether the radio is on now; later changes come through setBleTurnningOn.
     */
    public void startBLE() {
        isBleTurnningOn = mAdapter != null && mAdapter.isEnabled();
    }

    public void setBLEListener(BLEListener listener) {
        mListener = listener;
    }

    //-------------------------------------------------- scan

    /**
     * Scans with the LE scan of the adapter for delayTime seconds, then reports the devices found.
     * With checkMac only devices named after the search name are kept.
     */
    public void startScan(int delayTime, boolean checkMac, int scanType) {
        // beginScan clears the last results; the scan ends after delayTime seconds, e.g. 10 gives
        // 10000 ms, computed as a long.
        if (!beginScan(checkMac, scanType)) return;
        mAdapter.startLeScan(mLeScanCallback);
        mHandler.postDelayed(mScanEnd, delayTime * 1000L);
    }

    /**
     * Scans with the classic discovery, whose results arrive through BluetoothReceiver.
     */
    public void startScanV2(int delayTime, boolean checkMac, int scanType) {
        if (!beginScan(checkMac, scanType)) return;
        mAdapter.startDiscovery();
        mHandler.postDelayed(mScanEnd, delayTime * 1000L);
    }

    /**
     * Scans with the adapter's BluetoothLeScanner.
     */
    public void startScanV4(int scanTime, boolean checkMac, int scanType) {
        if (!beginScan(checkMac, scanType)) return;
        BluetoothLeScanner scanner = mAdapter.getBluetoothLeScanner();
        // The platform gives no LE scanner while the adapter is off, which is reported like a
        // radio that is off.
        if (scanner == null) {
            isScanning = false;
            mListener.findBluetoothDisabled();
            return;
        }
        scanner.startScan(mScanCallback);
        mHandler.postDelayed(mScanEnd, scanTime * 1000L);
    }

    public void stopScan() {
        // Removing the pending end means a manual stop brings no getScanResult.
        mHandler.removeCallbacks(mScanEnd);
        stopRadioScan();
    }

    public void stopScanV4() {
        stopScan();
    }

    private boolean beginScan(boolean checkMac, int scanType) {
        // setBLEListener must come first: these paths call the listener without a null check.
        if (mAdapter == null || mContext == null
                || !mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            mListener.findDeviceDisabled();
            return false;
        }
        if (!mAdapter.isEnabled()) {
            mListener.findBluetoothDisabled();
            return false;
        }
        // Ends an earlier scan and its pending end before the lists are cleared for the new one.
        stopScan();
        synchronized (mDevices) {
            mDevices.clear();
            mRssi.clear();
        }
        isCheckMac = checkMac;
        mScanType = scanType;
        isScanning = true;
        return true;
    }

    private void stopRadioScan() {
        // With no scan running there is nothing to stop, but the flag is cleared anyway.
        if (!isScanning || mAdapter == null) {
            isScanning = false;
            return;
        }
        isScanning = false;
        // A failing stop call is only logged, so scan end and stopScan always finish.
        try {
            switch (mScanType) {
                case 2:
                    mAdapter.cancelDiscovery();
                    break;
                case 4:
                    BluetoothLeScanner scanner = mAdapter.getBluetoothLeScanner();
                    if (scanner != null) scanner.stopScan(mScanCallback);
                    break;
                default:
                    mAdapter.stopLeScan(mLeScanCallback);
                    break;
            }
        } catch (RuntimeException e) {
            QLog.log("stop scan failed: " + e);
        }
    }

    private final Runnable mScanEnd = new Runnable() {
        @Override
        public void run() {
            // The radio is stopped before the listener is told, so getBleDevicesBean then returns
            // a list that no longer grows.
            stopRadioScan();
            mListener.getScanResult();
        }
    };

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            addBleDevice(device, rssi);
        }
    };

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            addBleDevice(result.getDevice(), result.getRssi());
        }
    };

    /**
     * A device seen by a running scan. In DFU mode the device at the scan address is connected at
     * once; with auto connect on, so is the bound device.
     */
    public void addBleDevice(BluetoothDevice device, int rssi) {
        // Results that arrive after the scan stopped are ignored.
        if (!isScanning || device == null) return;
        String address = device.getAddress();
        // In DFU mode nothing is listed; only the device at the scan address is connected to.
        if (isDFUMode && !TextUtils.isEmpty(mScanAddress)) {
            if (mScanAddress.equalsIgnoreCase(address)) {
                stopScan();
                connect(address);
            }
            return;
        }
        // With checkMac and an empty search name, every device is turned away.
        if (isCheckMac && (device.getName() == null || TextUtils.isEmpty(mBleSearchname)
                || !device.getName().startsWith(mBleSearchname))) {
            return;
        }
        synchronized (mDevices) {
            // BluetoothDevice equality goes by address, so each device is listed once while its
            // RSSI keeps being updated.
            if (!mDevices.contains(device)) {
                mDevices.add(device);
            }
            mRssi.put(address, rssi);
        }
        // Auto connect acts only when there is no link and no connect in progress.
        if (isBleAutoconnect && !isConnected && mGatt == null && address.equals(getBindedAddress())) {
            stopScan();
            connect(address);
        }
    }

    public List<BluetoothDevice> getDevices() {
        synchronized (mDevices) {
            // A copy is returned, so callers can iterate it while the scan keeps adding.
            return new ArrayList<>(mDevices);
        }
    }

    public List<BluetoothDeviceBean> getBleDevicesBean() {
        List<BluetoothDeviceBean> beans = new ArrayList<>();
        synchronized (mDevices) {
            for (BluetoothDevice device : mDevices) {
                BluetoothDeviceBean bean = new BluetoothDeviceBean();
                bean.setBleAddr(device.getAddress());
                bean.setDevice(device);
                Integer rssi = mRssi.get(device.getAddress());
                // A listed device with no RSSI recorded gets 0.
                bean.setRssi(rssi != null ? rssi : 0);
                beans.add(bean);
            }
        }
        return beans;
    }

    /**
     * A device found by the last scan, or the adapter's device for that address.
     */
    public BluetoothDevice getDevice(String address) {
        synchronized (mDevices) {
            for (BluetoothDevice device : mDevices) {
                if (device.getAddress().equalsIgnoreCase(address)) return device;
            }
        }
        // Devices the scan did not find still resolve through the adapter.
        return mAdapter != null ? mAdapter.getRemoteDevice(address) : null;
    }

    public int getScanType() {
        return mScanType;
    }

    public void setScanAddress(String address) {
        mScanAddress = address == null ? "" : address;
    }

    //-------------------------------------------------- connection

    public void connect(String address) {
        if (mAdapter == null) {
            mListener.findDeviceDisabled();
            return;
        }
        if (!mAdapter.isEnabled()) {
            mListener.findBluetoothDisabled();
            return;
        }
        // The scan and any previous link are dropped first, then a direct connect (autoConnect
        // false) is started, with 15 s to come up.
        stopScan();
        closeGatt();
        isConnected = false;
        isUserDisconnect = false;
        BluetoothDevice device = getDevice(address);
        mListener.startConnect();
        mGatt = device.connectGatt(mContext, false, mGattCallback);
        armTimeout(QmjkConstants.BLE_TIMEOUT_CONNECT, CONNECT_TIMEOUT);
    }

    public boolean isConnected() {
        return isConnected;
    }

    public BluetoothDevice getConnectedDevice() {
        return isConnected ? mConnectedDevice : null;
    }

    /**
     * Tells the ring the app is leaving, then drops the link; reported as state 0.
     */
    public void disconnectBleDeviceByCommand() {
        if (isConnected) {
            // sendCommand does nothing without a link, so when not connected only the link
            // handling below runs.
            sendCommand(CMD_DISCONNECT_REQUEST, null);
        }
        isUserDisconnect = true;
        BluetoothGatt gatt = mGatt;
        if (gatt == null) return;
        // With a link up or a setup in progress, disconnect leads to onConnectionStateChange,
        // which reports the state. Otherwise the gatt is closed here, and state 0 is reported
        // directly because a closed gatt sends no more callbacks.
        if (isConnected || mSetupStep != 0) {
            gatt.disconnect();
        } else {
            closeGatt();
            mListener.getConnectStatus(0);
        }
    }

    /**
     * Called when the radio goes on or off. Switching it off loses the link.
     */
    public void setBleTurnningOn(boolean on) {
        isBleTurnningOn = on;
        // Turning the radio off closes the link; state 0 is reported only if the ring was fully
        // connected.
        if (!on && mGatt != null) {
            boolean wasConnected = isConnected;
            closeGatt();
            if (wasConnected) mListener.getConnectStatus(0);
        } else if (on && isBleAutoconnect && !TextUtils.isEmpty(getBindedAddress())) {
            // A 60 s LE-scanner scan, filtered by name; addBleDevice connects as soon as the bound
            // address shows up.
            startScanV4(60, true, 4);
        }
    }

    /**
     * The address of the ring in use: the DFU-mode ring during an update, the connected ring, or
     * else the last ring that connected.
     */
    public String getBindedAddress() {
        // Order matters: a DFU address wins over the connected ring, which wins over the stored
        // address.
        if (isDFUMode && mDfuDeviceAddress != null) return mDfuDeviceAddress;
        if (isConnected && mConnectedDevice != null) return mConnectedDevice.getAddress();
        return mContext != null ? QmjkPreferences.getInstance(mContext).getBindedBLEDevice() : "";
    }

    public void removeBindedDevice() {
        String address = getBindedAddress();
        if (!TextUtils.isEmpty(address)) {
            removeBond(address);
        }
        if (mContext != null) QmjkPreferences.getInstance(mContext).setBindedBLEDevice("");
    }

    /**
     * Removes the system pairing of the device, and forgets it if it is the bound ring.
     */
    public void removeBond(String address) {
        // checkBluetoothAddress filters out malformed addresses before getRemoteDevice is called.
        if (TextUtils.isEmpty(address) || mAdapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) return;
        BluetoothDevice device = mAdapter.getRemoteDevice(address);
        try {
            // removeBond is not part of the public API, so it is looked up by reflection; any
            // failure is only logged.
            Method removeBond = device.getClass().getMethod("removeBond");
            removeBond.invoke(device);
        } catch (Exception e) {
            QLog.log("removeBond failed: " + e);
        }
        // The stored address is cleared only when it is the one unpaired.
        if (mContext != null && address.equals(QmjkPreferences.getInstance(mContext).getBindedBLEDevice())) {
            QmjkPreferences.getInstance(mContext).setBindedBLEDevice("");
        }
    }

    /**
     * Makes the system forget the services it cached for the connected device, as needed after
     * the ring has switched to DFU mode.
     */
    public void refreshDeviceCache() {
        BluetoothGatt gatt = mGatt;
        if (gatt == null) return;
        try {
            // refresh is likewise called by reflection on the gatt; a failure is logged and
            // ignored.
            Method refresh = gatt.getClass().getMethod("refresh");
            refresh.invoke(gatt);
        } catch (Exception e) {
            QLog.log("refresh failed: " + e);
        }
    }

    public void setBleAutoconnect(boolean isOpen) {
        isBleAutoconnect = isOpen;
    }

    public void setBleSearchname(String name) {
        mBleSearchname = name == null ? "" : name;
    }

    public String getBleSearchname() {
        return mBleSearchname;
    }

    public void setBleLightMode(int mode) {
        mLightMode = mode;
        if (isConnected) {
            // The mode goes out as one byte; setupDone sends it again after each connect when it
            // is not 0.
            sendCommand(CMD_LIGHTLEVEL_REQUEST, new byte[]{(byte) mode});
        }
    }

    /**
     * Kept for the flash mode of camera measurement; the ring has no flash.
     */
    public void setFlashlight(int dula) {
        mFlashlight = dula;
    }

    /**
     * Runs the connect sequence on a link whose services are known: notifications on, then id,
     * battery and version. Called again after bonding, it only renews the notifications.
     */
    public void initFunction() {
        BluetoothGatt gatt = mGatt;
        if (gatt == null || mNotifyCharacteristic == null) return;
        // Notifications already on means this is a repeat, and the listener hears of it before
        // they are renewed.
        if (isNotifyEnabled) {
            mListener.repeatNotify();
        }
        gatt.setCharacteristicNotification(mNotifyCharacteristic, true);
        BluetoothGattDescriptor cccd = mNotifyCharacteristic.getDescriptor(CCCD_UUID);
        // Without the descriptor there is no write to wait for, so the result is taken as success
        // at once.
        if (cccd == null) {
            onNotifyEnabled(BluetoothGatt.GATT_SUCCESS);
            return;
        }
        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // The timeout is armed only during setup; renewing notifications on a connected ring waits
        // without one.
        if (!isConnected) {
            armTimeout(QmjkConstants.BLE_TIMEOUT_NOTIFY, STEP_TIMEOUT);
        }
        // The result comes back through onDescriptorWrite into onNotifyEnabled.
        gatt.writeDescriptor(cccd);
    }

    private void onNotifyEnabled(int status) {
        // A DFU request clears its flag first, so a later descriptor write takes the normal path
        // again.
        if (isEnablingDfu) {
            isEnablingDfu = false;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                startDfu();
            } else {
                // The listener is called on a new thread, so it does not hold the worker thread.
                runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        mListener.getDFUModeSwitchFailCCCD();
                    }
                });
            }
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            failConnect(status);
            return;
        }
        isNotifyEnabled = true;
        // On a connected ring, renewing notifications does not restart the id, battery and version
        // reads.
        if (!isConnected) {
            step(QmjkConstants.BLE_TIMEOUT_READID, CMD_SNCODE_REQUEST);
        }
    }

    private void step(int timeoutCode, int command) {
        // mSetupStep and the armed timeout always name the same step, so the matching answer in
        // onFrame moves setup on.
        mSetupStep = timeoutCode;
        armTimeout(timeoutCode, STEP_TIMEOUT);
        sendCommand(command, null);
    }

    private void setupDone() {
        cancelTimeout();
        mSetupStep = 0;
        isConnected = true;
        // mGatt is not null here because setupDone is reached only from an answer on the current
        // link.
        mConnectedDevice = mGatt.getDevice();
        // The ring that finishes setup becomes the bound ring, the one auto connect looks for.
        QmjkPreferences.getInstance(mContext).setBindedBLEDevice(mConnectedDevice.getAddress());
        if (mLightMode != 0) {
            sendCommand(CMD_LIGHTLEVEL_REQUEST, new byte[]{(byte) mLightMode});
        }
        mListener.getConnectStatus(QmjkConstants.BLUETOOTH_STATE_CONNECTED);
    }

    /**
     * Drops a device that is not a ring (no data service, or no id).
     */
    private void rejectDevice() {
        closeGatt();
        mDeviceId = "";
        // The stored flag records that the last ring checked had no valid id.
        QmjkPreferences.getInstance(mContext).setLegalBLEDeviceID(false);
        mListener.getErrorID();
        mListener.getConnectStatus(QmjkConstants.BLUETOOTH_STATE_DISCONNECTED);
    }

    private void failConnect(int status) {
        // The timeout is cancelled before closing, so a failed connect is reported once, as an
        // error.
        cancelTimeout();
        closeGatt();
        mListener.getDisconnectByError(status);
    }

    private void closeGatt() {
        cancelTimeout();
        BluetoothGatt gatt = mGatt;
        // mGatt is cleared before close, so callbacks already queued for this gatt fail the gatt
        // != mGatt check.
        mGatt = null;
        isConnected = false;
        isNotifyEnabled = false;
        isEnablingDfu = false;
        mSetupStep = 0;
        mWriteCharacteristic = null;
        mNotifyCharacteristic = null;
        mFrameReader.reset();
        if (gatt != null) {
            gatt.close();
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            runOnWorker(new Runnable() {
                @Override
                public void run() {
                    // Events from an older or closed gatt are dropped.
                    if (gatt != mGatt) return;
                    // A connected state with a failing status matches neither branch; the connect
                    // timeout then ends the attempt.
                    if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                        mListener.connectSuccess();
                        mListener.startDiscoverService();
                        armTimeout(QmjkConstants.BLE_TIMEOUT_SERVICEDISCOVERD, STEP_TIMEOUT);
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // Both flags are read before closeGatt clears isConnected.
                        boolean byUser = isUserDisconnect, wasConnected = isConnected;
                        closeGatt();
                        // A ring that was connected and goes away is disconnected; only a link
                        // that fails while connecting is an error.
                        if (byUser || wasConnected || status == BluetoothGatt.GATT_SUCCESS) {
                            mListener.getConnectStatus(QmjkConstants.BLUETOOTH_STATE_DISCONNECTED);
                        } else {
                            mListener.getDisconnectByError(status);
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            runOnWorker(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mGatt) return;
                    // Discovery has answered, so its timeout stops whatever the status.
                    cancelTimeout();
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        failConnect(status);
                        return;
                    }
                    mListener.onServiceDiscovered();
                    // Once discovery is done on the ring in DFU mode, its address is saved and
                    // this link is closed.
                    if (isDFUMode) {
                        // The DFU service makes its own connection to the ring in DFU mode.
                        mDfuDeviceAddress = gatt.getDevice().getAddress();
                        closeGatt();
                        runInBackground(new Runnable() {
                            @Override
                            public void run() {
                                mListener.getDFUModeConnected();
                            }
                        });
                        return;
                    }
                    BluetoothGattService service = gatt.getService(SERVICE_UUID);
                    if (service != null) {
                        mWriteCharacteristic = service.getCharacteristic(WRITE_UUID);
                        mNotifyCharacteristic = service.getCharacteristic(NOTIFY_UUID);
                    }
                    // Both characteristics must be present; a missing service leaves them null and
                    // lands here.
                    if (mWriteCharacteristic == null || mNotifyCharacteristic == null) {
                        // Not a ring: it has no data service.
                        rejectDevice();
                        return;
                    }
                    initFunction();
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, final int status) {
            // Only the notification descriptor's writes count for setup or DFU.
            if (!CCCD_UUID.equals(descriptor.getUuid())) return;
            runOnWorker(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mGatt) return;
                    onNotifyEnabled(status);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (!NOTIFY_UUID.equals(characteristic.getUuid())) return;
            final byte[] value = characteristic.getValue();
            if (value == null) return;
            runOnWorker(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mGatt) return;
                    // One notification can give no frame, a part of one, or several frames.
                    for (Frame frame : mFrameReader.feed(value)) {
                        onFrame(frame.command, frame.payload);
                    }
                }
            });
        }
    };

    //-------------------------------------------------- ring protocol

    /**
     * One frame from the ring.
     */
    void onFrame(int command, byte[] payload) {
        switch (command) {
            case CMD_SNCODE_RESPONSE:
                onDeviceId(payload);
                break;
            case CMD_BATTERY_RESPONSE:
                // The level is a signed byte, followed by the voltage as two big-endian bytes:
                // 0x50 0x0F 0xA0 gives level 80 and voltage 4000. A level of -100 (charging)
                // leaves mDeviceBattery unchanged but is still passed to getBattery.
                if (payload.length < 3) break;
                int level = payload[0];
                mDeviceVoltage = ((payload[1] & 0xff) << 8) | (payload[2] & 0xff);
                if (level != BATTERY_CHARGING) {
                    mDeviceBattery = level;
                }
                isReadBattery = false;
                // During setup the battery answer moves on to the version request; otherwise it
                // cancels a pending timeout from readBattery.
                if (mSetupStep == QmjkConstants.BLE_TIMEOUT_READBATTARY) {
                    step(QmjkConstants.BLE_TIMEOUT_READVERSION, CMD_DEVICEINFO_REQUEST);
                } else if (mTimeoutStep == QmjkConstants.BLE_TIMEOUT_READBATTARY) {
                    cancelTimeout();
                }
                mListener.getBattery(level);
                break;
            case CMD_DEVICEINFO_RESPONSE:
                if (payload.length < 6) break;
                // Bytes are read as unsigned: 0x01 0x02 0x0A gives "1.2.10".
                mFirmwareVersion = (payload[0] & 0xff) + "." + (payload[1] & 0xff) + "." + (payload[2] & 0xff);
                mHardwareVersion = (payload[3] & 0xff) + "." + (payload[4] & 0xff) + "." + (payload[5] & 0xff);
                // During setup this answer completes the connection; after it, the answer only
                // ends a pending readFirmwareVersion timeout.
                if (mSetupStep == QmjkConstants.BLE_TIMEOUT_READVERSION) {
                    setupDone();
                } else if (mTimeoutStep == QmjkConstants.BLE_TIMEOUT_READVERSION) {
                    cancelTimeout();
                }
                mListener.getFirmwareVersion(mFirmwareVersion);
                break;
            case CMD_DATA_RESPONSE:
                // A one-byte answer is a finger state, where 3 means the sensor is broken and the
                // other values mean out; two- or three-byte answers are ignored.
                if (payload.length == 1) {
                    // 1: no finger on the sensor, 2: finger left during the test, 3: sensor broken
                    mListener.getFinger(payload[0] == 3 ? QmjkConstants.FINGERSENCE_ERROR : QmjkConstants.FINGERSENCE_OUT);
                } else if (payload.length >= 4) {
                    // Two unsigned 16-bit big-endian values: 0x01 0x2C 0x00 0x48 give first 300
                    // and second 72; they are passed second first.
                    double first = ((payload[0] & 0xff) << 8) | (payload[1] & 0xff);
                    double second = ((payload[2] & 0xff) << 8) | (payload[3] & 0xff);
                    mListener.getFinger(QmjkConstants.FINGERSENCE_IN);
                    CCommunicationManager.getInstance().exeTestByBLE(second, first);
                }
                break;
            case CMD_OTA_RESPONSE:
                // An empty answer becomes -1, which onDfuAnswer reports as unsupported.
                onDfuAnswer(payload.length > 0 ? payload[0] : -1);
                break;
            default:
                QLog.log("ring frame 0x" + Integer.toHexString(command) + " (" + payload.length + " bytes)");
                break;
        }
    }

    /**
     * The ring's id: an empty answer or status 1 means it has none, status 2 that it could not be
     * read; a ring without an id is not one of ours.
     */
    private void onDeviceId(byte[] payload) {
        // Any answer longer than one byte is accepted; a single byte is rejected only when it is 1
        // or 2, and an empty answer is rejected.
        boolean legal = payload.length > 1 || (payload.length == 1 && payload[0] != 1 && payload[0] != 2);
        if (!legal) {
            rejectDevice();
            return;
        }
        QmjkPreferences.getInstance(mContext).setLegalBLEDeviceID(true);
        // The bytes are decoded with the platform charset and trimmed.
        mDeviceId = new String(payload).trim();
        mListener.getSN(mDeviceId);
        // The battery is requested next only while setup is waiting for the id.
        if (mSetupStep == QmjkConstants.BLE_TIMEOUT_READID) {
            step(QmjkConstants.BLE_TIMEOUT_READBATTARY, CMD_BATTERY_REQUEST);
        }
    }

    public void startTest() {
        sendCommand(CMD_DATA_REQUEST, null);
    }

    public void stopTest() {
        sendCommand(CMD_STOP_DATA_REQUEST, null);
    }

    public void setReadBattery(boolean read) {
        isReadBattery = read;
    }

    /**
     * Asks the ring for its battery; when setReadBattery(true) came first, no answer in time is
     * reported as a battery read timeout.
     */
    public void readBattery() {
        if (!isConnected) return;
        // Without setReadBattery(true) no timeout is armed, and a missing answer goes unnoticed.
        if (isReadBattery) {
            armTimeout(QmjkConstants.BLE_TIMEOUT_READBATTARY, STEP_TIMEOUT);
        }
        sendCommand(CMD_BATTERY_REQUEST, null);
    }

    public int getDeviceBattery() {
        return mDeviceBattery;
    }

    public int getDeviceVoltage() {
        return mDeviceVoltage;
    }

    public void rebootBle() {
        sendCommand(CMD_REBOOT_REQUEST, null);
    }

    public void readFirmwareVersion() {
        if (!isConnected) return;
        // A timeout armed here after setup is only reported; the link is kept.
        armTimeout(QmjkConstants.BLE_TIMEOUT_READVERSION, STEP_TIMEOUT);
        sendCommand(CMD_DEVICEINFO_REQUEST, null);
    }

    /**
     * Reads the versions again; the answer then also fetches the server's versions.
     */
    public void readHardwareVersion() {
        isReadHardwareVersion = true;
        readFirmwareVersion();
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public String getHardwareVersion() {
        return mHardwareVersion;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    //-------------------------------------------------- DFU

    /**
     * Enables the ring's answers before the DFU request (startDfu follows once they are on).
     */
    public void startShineng() {
        // DFU needs a link with the notify characteristic, because the ring's answer comes back as
        // a notification.
        if (mGatt == null || mNotifyCharacteristic == null) {
            mListener.getDFUModeSwitchFail(QmjkConstants.BLE_DFU_UNSUPPORT);
            return;
        }
        // initFunction then writes the descriptor, and onNotifyEnabled sends the DFU request on
        // success.
        isEnablingDfu = true;
        initFunction();
    }

    /**
     * Asks the ring to restart in DFU mode.
     */
    public void startDfu() {
        sendCommand(CMD_OTA_REQUEST, null);
    }

    private void onDfuAnswer(int answer) {
        // 0 means the ring agreed; 1 is reported as low power, and anything else as unsupported.
        if (answer == 0) {
            // The ring restarts in DFU mode, so its normal link is let go here; the update's end
            // reports the result.
            refreshDeviceCache();
            closeGatt();
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    mListener.getDFUModeSwitchSuccess();
                }
            });
        } else {
            // The failure is reported directly on the worker thread, unlike the success.
            mListener.getDFUModeSwitchFail(answer == 1 ? QmjkConstants.BLE_DFU_LOWPOWER : QmjkConstants.BLE_DFU_UNSUPPORT);
        }
    }

    public void setDFUMode(boolean dfuMode) {
        isDFUMode = dfuMode;
        // Leaving DFU mode forgets the DFU ring, so getBindedAddress falls back to the connected
        // or stored ring.
        if (!dfuMode) mDfuDeviceAddress = null;
    }

    public boolean getDFUMode() {
        return isDFUMode;
    }

    public void setRepeatConnectByDfu(int count) {
        mRepeatConnectByDfu = count;
    }

    public int getRepeatConnectByDfu() {
        return mRepeatConnectByDfu;
    }

    public void setFirmwareUpdateByUrl(boolean value) {
        isFirmwareUpdateByUrl = value;
    }

    public boolean getFirmwareUpdateByUrl() {
        return isFirmwareUpdateByUrl;
    }

    public void setExamineFirmwareVersion(boolean value) {
        isExamineFirmwareVersion = value;
    }

    public boolean getExamineFirmwareVersion() {
        return isExamineFirmwareVersion;
    }

    public void setReadHardwareVersion(boolean value) {
        isReadHardwareVersion = value;
    }

    public boolean getReadHardwareVersion() {
        return isReadHardwareVersion;
    }

    //-------------------------------------------------- plumbing

    private void sendCommand(final int command, final byte[] payload) {
        BluetoothGatt gatt = mGatt;
        BluetoothGattCharacteristic characteristic = mWriteCharacteristic;
        // Without a link or write characteristic the command is dropped silently.
        if (gatt == null || characteristic == null) return;
        // A null payload is sent as an empty one, giving a three-byte frame before framing.
        characteristic.setValue(FrameReader.encode(command, payload == null ? new byte[0] : payload));
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        // writeCharacteristic returns false while an earlier write is still pending; one retry
        // follows after 100 ms, and if that also fails the command is lost.
        if (!gatt.writeCharacteristic(characteristic)) {
            // The stack takes one write at a time: try once more after the previous one.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The link is read again, because it may have closed during the 100 ms.
                    BluetoothGatt g = mGatt;
                    BluetoothGattCharacteristic c = mWriteCharacteristic;
                    if (g == null || c == null) return;
                    c.setValue(FrameReader.encode(command, payload == null ? new byte[0] : payload));
                    g.writeCharacteristic(c);
                }
            }, 100);
        }
    }

    private void armTimeout(int step, long millis) {
        // Only one timeout can be pending; arming a new one replaces the old.
        mHandler.removeCallbacks(mTimeout);
        mTimeoutStep = step;
        mHandler.postDelayed(mTimeout, millis);
    }

    private void cancelTimeout() {
        mHandler.removeCallbacks(mTimeout);
        mTimeoutStep = 0;
    }

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            // The step is read and cleared first, so the checks below see the step that expired.
            int step = mTimeoutStep;
            mTimeoutStep = 0;
            // Battery and version timeouts outside setup are only reported; the link stays up.
            if (step == QmjkConstants.BLE_TIMEOUT_READBATTARY && mSetupStep == 0) {
                isReadBattery = false;
                mListener.getTimeoutStatus(step);
                return;
            }
            if (step == QmjkConstants.BLE_TIMEOUT_READVERSION && mSetupStep == 0) {
                mListener.getTimeoutStatus(step);
                return;
            }
            // Any other expiry, during connect or setup, drops the link before it is reported.
            closeGatt();
            if (step == QmjkConstants.BLE_TIMEOUT_CONNECT) {
                mListener.getConnectStatus(QmjkConstants.BLUETOOTH_STATE_CONNECT_TIMEOUT);
            } else {
                mListener.getTimeoutStatus(step);
                mListener.getConnectStatus(QmjkConstants.BLUETOOTH_STATE_DISCONNECTED);
            }
        }
    };

    private void runOnWorker(Runnable runnable) {
        // Code already on the worker thread runs at once, so its order against work already queued
        // is kept.
        if (Looper.myLooper() == mHandler.getLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    private static void runInBackground(Runnable runnable) {
        // Each call starts a new thread, so listener calls made this way are not ordered against
        // each other.
        new Thread(runnable, "BleManager").start();
    }

    /**
     * One decoded frame: its command and payload.
     */
    static class Frame {
        final int command;
        final byte[] payload;

        Frame(int command, byte[] payload) {
            this.command = command;
            this.payload = payload;
        }
    }

    /**
     * Cuts the ring's byte stream into frames. Notifications may split a frame or hold several;
     * frames with a wrong length or checksum are dropped.
     */
    static class FrameReader {
        private final ByteArrayOutputStream mRaw = new ByteArrayOutputStream();
        private boolean isInFrame = false;

        void reset() {
            mRaw.reset();
            isInFrame = false;
        }

        List<Frame> feed(byte[] bytes) {
            List<Frame> frames = new ArrayList<>();
            for (byte b : bytes) {
                // 0x7D always starts a frame and throws away any unfinished one.
                if (b == 0x7D) {
                    mRaw.reset();
                    isInFrame = true;
                } else if (!isInFrame) {
                    continue;
                } else if (b == 0x7E) {
                    isInFrame = false;
                    Frame frame = decode(unescape(mRaw.toByteArray()));
                    if (frame != null) frames.add(frame);
                } else {
                    mRaw.write(b);
                }
            }
            return frames;
        }

        private static byte[] unescape(byte[] raw) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < raw.length; i++) {
                // 0x7F followed by 0, 1 or 2 stands for 0x7D, 0x7E or 0x7F; a 0x7F without such a
                // follower is kept as it is.
                if (raw[i] == 0x7F && i + 1 < raw.length && raw[i + 1] >= 0 && raw[i + 1] <= 2) {
                    out.write(0x7D + raw[i + 1]);
                    i++;
                } else {
                    out.write(raw[i]);
                }
            }
            return out.toByteArray();
        }

        private static Frame decode(byte[] data) {
            // The length byte must equal the unescaped size: command 0x42 with three payload bytes
            // makes six bytes, with 6 at index 1.
            if (data.length < 3 || (data[1] & 0xff) != data.length) return null;
            byte check = 0;
            // The XOR runs over every byte but the checksum itself.
            for (int i = 0; i < data.length - 1; i++) {
                check ^= data[i];
            }
            if (check != data[data.length - 1]) return null;
            // The payload is everything between the length byte and the checksum.
            byte[] payload = new byte[data.length - 3];
            System.arraycopy(data, 2, payload, 0, payload.length);
            return new Frame(data[0] & 0xff, payload);
        }

        static byte[] encode(int command, byte[] payload) {
            byte[] data = new byte[payload.length + 3];
            data[0] = (byte) command;
            data[1] = (byte) data.length;
            System.arraycopy(payload, 0, data, 2, payload.length);
            byte check = 0;
            // Command 0x41 with no payload gives 0x41, 0x03 and checksum 0x41 ^ 0x03 = 0x42,
            // framed as 7D 41 03 42 7E.
            for (int i = 0; i < data.length - 1; i++) {
                check ^= data[i];
            }
            data[data.length - 1] = check;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(0x7D);
            for (byte b : data) {
                // Escaping subtracts 0x7D, so 0x7E is sent as 0x7F 0x01.
                if (b == 0x7D || b == 0x7E || b == 0x7F) {
                    out.write(0x7F);
                    out.write(b - 0x7D);
                } else {
                    out.write(b);
                }
            }
            out.write(0x7E);
            return out.toByteArray();
        }
    }
}
