/*
 * Receives callbacks from the BLE layer and turns them into changes to shared singleton state and
 * notifications for the app. Most methods either pass a numeric code to BaseMessageImpl.onResponse
 * or loop over BaseMessageImpl's mOnResponseDeviceListeners. Several methods read and clear
 * one-shot flags held in BleManager. Connection callbacks keep DeviceCore.deviceConnectedMode in
 * step through its "MONITOR_MODE_BLE" entry and stop any running CalculationManager test. The DFU
 * callbacks form a sequence: once the switch succeeds, the bond and cache are cleared, DFU mode is
 * set and a scan for the transformed address starts, and connect status -1 in DFU mode reconnects
 * until BleManager's repeat counter reaches 3.
 */
package com.mimeren.qmjkcloud.listener.device;

import android.content.Context;

import com.mimeren.qmjkcloud.config.QLog;
import com.mimeren.qmjkcloud.listener.BaseMessageImpl;
import com.mimeren.qmjkcloud.listener.OnResponseDeviceListener;
import com.mimeren.qmjkcloud.listener.OnResponseNetworkListener;
import com.mimeren.qmjkcloud.manager.BleManager;
import com.mimeren.qmjkcloud.manager.CalculationManager;
import com.mimeren.qmjkcloud.manager.DeviceCore;
import com.mimeren.qmjkcloud.util.QmjkHttpUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BLEListenerImpl implements BLEListener {
	/**
	 * Used only as the context for the server-version HTTP request in getFirmwareVersion.
	 */
	private Context mContext;

	public BLEListenerImpl(Context mContext) {
		this.mContext=mContext;
	}

	@Override
	public void getSN(String sn) {

	}

	@Override
	public void getTestStatus(int status) {

	}

	@Override
	public void getScanResult() {
		// Both DeviceCore lists are cleared before being refilled, so listeners get only the
		// latest scan and not earlier ones added together. Listeners receive the DeviceCore list
		// itself, so its contents change on the next scan.
		DeviceCore.getInstance().bluetoothDevices.clear();
		DeviceCore.getInstance().bluetoothDevices.addAll(BleManager.getInstance().getDevices());
		for (OnResponseDeviceListener listener : BaseMessageImpl.getInstance().mOnResponseDeviceListeners) {
			listener.onResultBleDevices(DeviceCore.getInstance().bluetoothDevices);
		}


		// A second pass does the same for the detailed device beans and their own listener
		// callback.
		DeviceCore.getInstance().bluetoothDevicesList.clear();
		DeviceCore.getInstance().bluetoothDevicesList.addAll(BleManager.getInstance().getBleDevicesBean());
		for (OnResponseDeviceListener listener : BaseMessageImpl.getInstance().mOnResponseDeviceListeners) {
			listener.onResultBleDevicesDetail(DeviceCore.getInstance().bluetoothDevicesList);
		}
	}

	@Override
	public void getBattery(int battery) {
		// -100 is a sentinel: any other value, negatives included, goes to listeners as the
		// battery level, while -100 reports code 31 instead.
		if (battery!=-100){
			for (OnResponseDeviceListener listener : BaseMessageImpl.getInstance().mOnResponseDeviceListeners) {
				listener.onBluethoothBattery(battery);
			}
		}else{
			BaseMessageImpl.getInstance().onResponse(31,null);
		}
	}

	@Override
	public void getFirmwareVersion(String firmwareVersion){
		// Code 52 is reported on every version read, before any of the flags is checked.
		BaseMessageImpl.getInstance().onResponse(52,null);
		//是否通过url更新固件
		if (BleManager.getInstance().getFirmwareUpdateByUrl()){
			// Each flag is reset before its action runs, so a later version read does not repeat
			// that action.
			BleManager.getInstance().setFirmwareUpdateByUrl(false);
			DeviceCore.getInstance().firmwareUpdateByUrl();
		}
		//检查固件版本
		if (BleManager.getInstance().getExamineFirmwareVersion()){
			BleManager.getInstance().setExamineFirmwareVersion(false);
			DeviceCore.getInstance().examineFirmwareVersion();
		}
		//读取硬件版本
		if (BleManager.getInstance().getReadHardwareVersion()){
			BleManager.getInstance().setReadHardwareVersion(false);
			// Posts an empty JSON body; the callback builds a multi-line text from BleManager's
			// hardware and firmware versions and the server's reply.
			QmjkHttpUtil.postRequest(mContext, new JSONObject(), "getServerVersion.do", new OnResponseNetworkListener() {
				@Override
				public void onNetworkResponse(int code, Object result) {
					try {
						StringBuffer buffer=new StringBuffer();
						JSONObject jsonObject=new JSONObject(result.toString());
						buffer.append("硬件版本:"+BleManager.getInstance().getHardwareVersion()+"\n");
						buffer.append("固件版本:"+BleManager.getInstance().getFirmwareVersion()+"\n");
						buffer.append("软件版本:v4.2.0.020190513\n");
						// getString throws JSONException if hrVersion or bpVersion is missing, and
						// then no listener is notified; serverVersion is optional and falls back
						// to an empty string.
						buffer.append("算法HR包版本:"+jsonObject.getString("hrVersion")+"\n");
						buffer.append("算法BP包版本:"+jsonObject.getString("bpVersion")+"\n");
						buffer.append("服务器版本:"+(jsonObject.has("serverVersion")?jsonObject.getString("serverVersion"):""));
						for (OnResponseDeviceListener listener : BaseMessageImpl.getInstance().mOnResponseDeviceListeners) {
							// Listeners get the network callback's own code together with the
							// text.
							listener.onDeviceResponse(code,buffer.toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}


	@Override
	public void getFinger(int value) {
		CalculationManager.getInstance().fingerSence=value;
		// The raw value is stored, but isFingerIn is true only for 1.
		CalculationManager.getInstance().isFingerIn=(value==1);
		// The first finger report marks initial communication as done; nothing in this class sets
		// it back.
		if (!CalculationManager.getInstance().isDeviceInitialCom){
			CalculationManager.getInstance().isDeviceInitialCom=true;
		}
	}

	@Override
	public void startTemperateTest(int value) {
		// Value 1 starts monitoring and stops it again after 500 ms, value 2 starts it with no
		// scheduled stop, and any other value is ignored.
		switch (value) {
		case 1:
			CalculationManager.getInstance().isTemperTestUnit=false;
			DeviceCore.getInstance().startMonitor();
			// A new Timer is made on each call, and its task runs on the Timer's own thread, where
			// it stops the monitor and sets isTemperTestUnit back to true.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					DeviceCore.getInstance().stopMonitor();
					CalculationManager.getInstance().isTemperTestUnit=true;
				}
			}, 500);
			break;
		case 2:
			CalculationManager.getInstance().isTemperTestUnit=false;
			DeviceCore.getInstance().startMonitor();
			break;

		default:
			break;
		}
	}

	@Override
	public void getErrorID() {
		BaseMessageImpl.getInstance().onResponse(13,null);
	}


	/**
	 * 已切换dfu模式
	 */
	@Override
	public void getDFUModeConnected() {
		DeviceCore.getInstance().transferDFU(BleManager.getInstance().getBindedAddress());
	}

	/**
	 * dfu模式切换成功
	 */
	@Override
	public void getDFUModeSwitchSuccess() {
		//1.清除配对信息
		BleManager.getInstance().removeBond(DeviceCore.getInstance().bleAddress);
		//2.清除缓存
		BleManager.getInstance().refreshDeviceCache();
		//休眠1.5秒
		try {
			// Blocks the calling thread for 1.5 s between clearing the bond and cache and entering
			// DFU mode; if interrupted, it logs the trace and carries on.
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		BleManager.getInstance().setDFUMode(true);
		// The scan target becomes the DFU form of the current address, so the scan looks for the
		// device under that address.
		BleManager.getInstance().setScanAddress(DeviceCore.getInstance().transformDFUAddress(DeviceCore.getInstance().bleAddress));
		// Scan type 1 calls startScan with 5, and types 2 and 4 call their own variants with 10.
		// Any other type starts no scan but leaves DFU mode set.
		switch (BleManager.getInstance().getScanType()) {
		case 1:
			BleManager.getInstance().startScan(5, false, BleManager
					.getInstance().getScanType());
			break;
		case 2:
			BleManager.getInstance().startScanV2(10, false, BleManager
					.getInstance().getScanType());
			break;
		case 4:
			BleManager.getInstance().startScanV4(10, false, BleManager
					.getInstance().getScanType());
			break;
		default:
			break;
		}
	}

	@Override
	public void getDFUModeSwitchFail(int value) {
		// Failure value 1 reports 22 and 2 reports 25; any other value reports nothing.
		switch (value) {
			case 1:
				BaseMessageImpl.getInstance().onResponse(22,null);
				break;
			case 2:
				BaseMessageImpl.getInstance().onResponse(25,null);
				break;
		}
	}

	@Override
	public void getDFUModeSwitchFailCCCD() {
		BleManager.getInstance().startShineng();

		try {
			// startShineng is followed by a 500 ms pause on this thread before the DFU command is
			// sent.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		//发送dfu升级命令
		BleManager.getInstance().startDfu();
	}

	@Override
	public void getConnectStatus(int connectStatus) {
		// Every status is sent to listeners with 0 as the second argument, and the test is
		// stopped, before the status-specific handling.
		for (OnResponseDeviceListener listener : BaseMessageImpl.getInstance().mOnResponseDeviceListeners) {
			listener.onBluethoothConnectStateChanged(connectStatus,0);
		}
		CalculationManager.getInstance().stopTest();
		switch (connectStatus) {
			case 2:
				// The contains check keeps the mode list from holding the BLE entry twice.
				if (!DeviceCore.getInstance().deviceConnectedMode.contains("MONITOR_MODE_BLE")) {
					DeviceCore.getInstance().deviceConnectedMode.add("MONITOR_MODE_BLE");
				}
				break;
			case 0:
				DeviceCore.getInstance().deviceConnectedMode.remove("MONITOR_MODE_BLE");
				// A status of 0 while in DFU mode ends DFU mode, clears the scan address and
				// reports 23.
				if (BleManager.getInstance().getDFUMode()) {
					BleManager.getInstance().setDFUMode(false);
					BleManager.getInstance().setScanAddress("");
					BaseMessageImpl.getInstance().onResponse(23, null);
				}
				break;
			case -1:
				//OTA连接失败 重新开始
				if (BleManager.getInstance().getDFUMode()) {
					// Trace from a counter of 0: three failures log 0, 1 and 2 and reconnect each
					// time; the fourth finds 3, resets the counter and reports 23. Outside DFU
					// mode, -1 does nothing more.
					if (BleManager.getInstance().getRepeatConnectByDfu()== 3) {
						BleManager.getInstance().setRepeatConnectByDfu(0);
						BaseMessageImpl.getInstance().onResponse(23, null);
					}else {
						QLog.log("*************ota连接失败，重新开始 第"+BleManager.getInstance().getRepeatConnectByDfu()+"次****************");
						// Reconnection runs on a new thread. The counter is raised before connect,
						// so the log line shows the count from before this attempt.
						new Thread(new Runnable() {
							@Override
							public void run() {
								//dfu重新连接
								BleManager.getInstance().setRepeatConnectByDfu(BleManager.getInstance().getRepeatConnectByDfu()+1);
								BleManager.getInstance().connect(DeviceCore.getInstance().transformDFUAddress(DeviceCore.getInstance().bleAddress));
							}
						}).start();
					}
				}
				break;
		}
	}

	@Override
	public void getDisconnectByError(int errorID) {
		for (OnResponseDeviceListener listener : BaseMessageImpl.getInstance().mOnResponseDeviceListeners) {
			// Listeners get state 7 with the error ID as the second argument.
			listener.onBluethoothConnectStateChanged(7,errorID);
		}
		CalculationManager.getInstance().stopTest();
		// Error IDs 34 and 133 report 33; every other ID reports 27.
		switch (errorID){
			case 34:
			case 133:
				BaseMessageImpl.getInstance().onResponse(33,null);
				break;
			default:
				BaseMessageImpl.getInstance().onResponse(27,null);
				break;
		}
	}

	@Override
	public void onServiceDiscovered() {
		BaseMessageImpl.getInstance().onResponse(53,null);
	}

	@Override
	public void startConnect() {
		BaseMessageImpl.getInstance().onResponse(54,null);
	}

	@Override
	public void connectSuccess() {
		BaseMessageImpl.getInstance().onResponse(55,null);
	}

	@Override
	public void startDiscoverService() {
		BaseMessageImpl.getInstance().onResponse(56,null);
	}

	@Override
	public void repeatConnect(int num) {
		JSONObject json = new JSONObject();
		try {
			// The retry number goes to listeners as the "status" field of the code 57 payload.
			json.put("status",num);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		BaseMessageImpl.getInstance().onResponse(57,json);
	}

	@Override
	public void repeatNotify() {
		BaseMessageImpl.getInstance().onResponse(58,null);
	}

	@Override
	public void findBluetoothDisabled() {
		BaseMessageImpl.getInstance().onResponse(29,null);
	}

	@Override
	public void findDeviceDisabled() {
		BaseMessageImpl.getInstance().onResponse(32,null);
	}

	@Override
	public void getTimeoutStatus(int error) {
		// Timeout errors 1 to 5 map to codes 34 to 38 in order; other values report nothing.
		switch(error){
			case 1:
				BaseMessageImpl.getInstance().onResponse(34,null);
				break;
			case 2:
				BaseMessageImpl.getInstance().onResponse(35,null);
				break;
			case 3:
				BaseMessageImpl.getInstance().onResponse(36,null);
				break;
			case 4:
				BaseMessageImpl.getInstance().onResponse(37,null);
				break;
			case 5:
				BaseMessageImpl.getInstance().onResponse(38,null);
				break;
		}
	}
}
