package com.jallario.heartrate.manager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.jallario.heartrate.BLEScanListener;
import com.jallario.heartrate.common.DebugLog;
import com.lib.audiocommunicate.CommunicationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 主要是scan， connect等操作
 *
 */
public class BLEManager {

	Context context; 
	static final String className = BLEManager.class.getName();
	
	/** 
	 * 心率服务 UUID.
	 */
	static final UUID heartRateServiceUuid = UUID
			.fromString("0000180d-0000-1000-8000-00805f9b34fb");

	private static final UUID heartRateMeasurementUuid = UUID
			.fromString("00002a37-0000-1000-8000-00805f9b34fb");
	private static final UUID heartRateControlPointUuid = UUID
			.fromString("00002a38-0000-1000-8000-00805f9b34fb");

	/** 
	 *  * 电量服务 UUID
	 */
	static final UUID batteryServiceUuid = UUID
			.fromString("0000180f-0000-1000-8000-00805f9b34fb");
	private static final UUID batteryLevelUuid = UUID
			.fromString("00002a19-0000-1000-8000-00805f9b34fb");

	/** 
	 *  * 设备信息服务 UUID
	 */
	static final UUID deviceInfoServiceUuid = UUID
			.fromString("0000180a-0000-1000-8000-00805f9b34fb");
	private static final UUID manufacturerNameUuid = UUID
			.fromString("00002a29-0000-1000-8000-00805f9b34fb");
	
	/**
	 * 自定义服务 UUID
	 */
	static final UUID customServiceUuid = UUID
			.fromString("00001523-0000-1000-8000-00805f9b34fb");
	private static final UUID customCharacteristicUuid = UUID
			.fromString("00001524-0000-1000-8000-00805f9b34fb");
	
	List connectedDevices = new ArrayList();

	private BluetoothGatt bluetoothGatt;

	private BluetoothManager bluetoothManager;

	public String deviceAddress;

	List<BluetoothGattService> devices;

	public static BLEManager instance;
	private AlertDialog dialog;

	/**
	 * Lazy and unsynchronized. The instance built here has no Context, so init(Context) must run
	 * before requestEnable, initialize or connect.
	 */
	public static BLEManager getInstance() {
		if (instance == null) {
			instance = new BLEManager();
		}
		return instance;
	}
	public BLEManager() {
	}
	
	public BLEManager(Context context) {
		this.context = context;
		// Initializes a Bluetooth adapter. For API level 18 and above, get a
		// reference to
		// BluetoothAdapter through
		// BluetoothManager.
		initialize();
	}
	
	public void init(Context context){
		this.context = context;
		// Initializes a Bluetooth adapter. For API level 18 and above, get a
		// reference to
		// BluetoothAdapter through
		// BluetoothManager.
		initialize();
	}
	
	public void setCallback(BLEScanListener callback){
		this.callback = callback;
	}

	BluetoothAdapter bluetoothAdapter;

	CommunicationManager communicator;

	BLEScanListener callback;
	/**
	 * Connects to the GATT server hosted on the Bluetooth LE device.
	 * 
	 * @param address The device address of the destination device.
	 * 
	 * @return Return true if the connection is initiated successfully. The
	 *         connection result is reported asynchronously through the
	 *         {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 *         callback.
	 */
	@SuppressLint("NewApi")
	public boolean connect(final String address) {
		deviceAddress = null;
		if (bluetoothAdapter == null || address == null) {
			System.out
					.println("BluetoothAdapter not initialized or unspecified address.");
			return false;
		}
		
		// Previously connected device. Try to reconnect.
		if (deviceAddress != null && address.equals(deviceAddress)
				&& bluetoothGatt != null) {
			System.out
					.println("Trying to use an existing mBluetoothGatt for connection.");
			if (bluetoothGatt.connect()) {
				return true;
			} else {
				return false;
			}
		}

		final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			System.out.println("Device not found.  Unable to connect.");
			return false;
		}
		// We want to directly connect to the device, so we are setting the
		// autoConnect
		// parameter to false.
		if(bluetoothGatt!=null){
			Log.d("", "lihua--connect----disconnect first");
			disconnect();
			close();
		}
		bluetoothGatt = device.connectGatt(context,false, gattCallback);
		Log.e("info", "Trying to create a new connection.");
		deviceAddress = address;
		
		// The list holds BluetoothDevice objects; contains() keeps each device in it only once.
		if(!connectedDevices.contains(device)){
			connectedDevices.add(device);
		}
		try {
			// Blocks the calling thread for 2 s, so keep this off the main thread. Until service
			// discovery completes, getService returns null and readDeviceInfo returns without
			// reading.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		readDeviceInfo();
		// True only means a connection was requested; the outcome arrives later in gattCallback.
		return true;
	}
	
	/**
	 * request bluetooth connect
	 */
	public void requestEnable() {

		// Make sure device can use Bluetooth
		if (false == context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(context, "不支持蓝牙4.0", Toast.LENGTH_SHORT)
					.show();
		} else {

			// These locals shadow the fields, so the manager and adapter fields stay unchanged
			// here.
			final BluetoothManager bluetoothManager = (BluetoothManager) context
					.getSystemService(Context.BLUETOOTH_SERVICE);

			final BluetoothAdapter bluetoothAdapter = bluetoothManager
					.getAdapter();

			if (null == bluetoothAdapter) {
				Toast.makeText(context, "不支持蓝牙", Toast.LENGTH_SHORT).show();
			} else if (!bluetoothAdapter.isEnabled()) {

				// The dialog is shown only when an adapter exists but is off; if Bluetooth is
				// already on, nothing happens. AlertDialog needs an Activity context.
				dialog = new AlertDialog.Builder(context).setMessage("应用想要打开蓝牙")
						.setNegativeButton("拒绝", new NoOpClickListener(this))
						.setCancelable(false)
						.setPositiveButton("允许", new EnableBluetoothListener(this, bluetoothAdapter))
						.create();
				dialog.show();
			}
		}
	}

	public void initialize() {
		// For API level 18 and above, get a reference to BluetoothAdapter
		// through
		// BluetoothManager.
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) context
					.getSystemService(Context.BLUETOOTH_SERVICE);
		}

		if (bluetoothAdapter == null) {
			// The adapter is fetched only once. It can be null on hardware without Bluetooth, and
			// then startScan throws. connect checks for this and returns false.
			bluetoothAdapter = bluetoothManager.getAdapter();
		}

		communicator = CommunicationManager.getInstance();
	}

	/**
	 * Starts scanning for Bluetooth LE devices.
	 */
	public void startScan() {
		bluetoothAdapter.startLeScan(scanCallback);

		// Every call starts another ScanTimeoutTask thread, one for each scan.
		new Thread(new ScanTimeoutTask(this)).start();

	}

	BluetoothAdapter.LeScanCallback scanCallback = new BleScanCallback(this);

	private BluetoothGattCallback gattCallback = new GattCallback(this);

	/**
	 * Enables notifications on the custom characteristic.
	 */
	@SuppressLint("NewApi")
	public void enableNotifications() {
		// Any exception is printed and swallowed, so a caller cannot tell whether notifications
		// were enabled.
		try {
			if (bluetoothGatt == null) {
				DebugLog.log("mBluetoothGatt is null");
				return;
			}

			BluetoothGattService androidPulse = bluetoothGatt
					.getService(customServiceUuid);

			if (androidPulse == null) {
				DebugLog.log("androidpulse is null");
				return;
			}

			BluetoothGattCharacteristic androidPulsecharac = androidPulse
					.getCharacteristic(customCharacteristicUuid);

			if (androidPulsecharac == null) {
				DebugLog.log("androidPulsecharac is null");
				return;
			}

			// This only turns on local delivery of notifications. The device starts sending them
			// only after the descriptor write below.
			bluetoothGatt.setCharacteristicNotification(androidPulsecharac, true);

			List<BluetoothGattDescriptor> descriptorlist = androidPulsecharac
					.getDescriptors();

			// Every descriptor of the characteristic is written with the enable value, not only
			// the client configuration descriptor.
			for (BluetoothGattDescriptor descriptor : descriptorlist) {
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				bluetoothGatt.writeDescriptor(descriptor);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Disables notifications on the custom characteristic.
	 */
	@SuppressLint("NewApi")
	public void disableNotifications() {
		try {
			if (bluetoothGatt == null) {
				DebugLog.log("mBluetoothGatt is null");
				return;
			}

			BluetoothGattService androidPulse = bluetoothGatt
					.getService(customServiceUuid);

			if (androidPulse == null) {
				DebugLog.log("androidBattery is null");
				return;
			}

			BluetoothGattCharacteristic androidPulsecharac = androidPulse
					.getCharacteristic(customCharacteristicUuid);

			if (androidPulsecharac == null) {
				DebugLog.log("androidBatterycharac is null");
				return;
			}

			bluetoothGatt
					.setCharacteristicNotification(androidPulsecharac, false);

			List<BluetoothGattDescriptor> descriptorlist = androidPulsecharac
					.getDescriptors();

			for (BluetoothGattDescriptor descriptor : descriptorlist) {
				descriptor
						.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
				bluetoothGatt.writeDescriptor(descriptor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the manufacturer name from the device information service.
	 */
	public void readDeviceInfo() {
		if (bluetoothGatt == null) {
			DebugLog.log("mBluetoothGatt is null");
			return;
		}
		BluetoothGattService service = bluetoothGatt
				.getService(deviceInfoServiceUuid);

		if (service == null) {
			DebugLog.log("SERVICE_INFO is null");
			return;
		}
		

		BluetoothGattCharacteristic CHAR_NAME = service
				.getCharacteristic(manufacturerNameUuid);

		if (CHAR_NAME == null) {
			DebugLog.log("SERVICE_INFO  CHAR_NAME is null");
			return;
		}

		// The value is returned asynchronously through gattCallback, not from this method.
		bluetoothGatt.readCharacteristic(CHAR_NAME);
	}

	/**
	 * Disconnect an existing connection or cancel a pending connection. The
	 * disconnection result is reported asynchronously through the
	 * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 * callback.
	 */
	@SuppressLint("NewApi")
	public void disconnect() {
		try{
		if (bluetoothAdapter == null || bluetoothGatt == null) {
			return;

		}
		// Asynchronous. The Gatt object is kept, so close() is still needed to release it.
		bluetoothGatt.disconnect();
		
		connectedDevices.remove(bluetoothGatt.getDevice());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void close(){
		try{
			if (bluetoothGatt != null) {
				Log.d("", "lihua-----close---finish");
				bluetoothGatt.close();
				// After close the Gatt cannot be reused. Nulling it makes the notification and
				// read methods return early until connect runs again.
				bluetoothGatt = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public List getConnectedDevices(){
		return connectedDevices;
	}
	/**
	 * @return the current BluetoothGatt, or null
	 */
	public BluetoothGatt getGatt() {
		return this.bluetoothGatt;
	}

	/**
	 * Reads a 24-bit big-endian value at offset (or offset + 3), negated when
	 * isHeartRate is set.
	 */
	final int readInt24(byte[] input, boolean isHeartRate, boolean isDebug,
			int offset) {
		// Reads bytes offset..offset+2 when isDebug, else offset+3..offset+5. The array must hold
		// that many bytes or this throws ArrayIndexOutOfBoundsException.
		int i;
		int j;
		int k;
		int l;
		if (isDebug) {
			i = input[offset] & 0xFF;
			j = input[(offset + 1)] & 0xFF;
			k = input[(offset + 2)] & 0xFF;
		} else {
			i = input[(offset + 3)] & 0xFF;
			j = input[(offset + 4)] & 0xFF;
			k = input[(offset + 5)] & 0xFF;
		}
		if (isHeartRate) {
			// Two's-complement negation. For example, bytes 00 01 2C give 300, which becomes -300.
			// The unsigned result is at most 0xFFFFFF (16777215), so it always fits in an int.
			l = (~(i << 16 | j << 8 | k) + 1);
		} else {
			l = (i << 16 | j << 8 | k);
		}
		return l;
	}

}
