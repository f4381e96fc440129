/*
 * Turns USB device callbacks into response codes and listener updates; only the scan, connect,
 * open and connect-status callbacks do any work. Connect status 1 reports 65 and records
 * "MONITOR_MODE_USB" once in DeviceCore's connected modes. Status 2 reports 66, removes that entry
 * and stops the running test, and other statuses are ignored.
 */
package com.mimeren.qmjkcloud.listener.device;

import com.mimeren.qmjkcloud.listener.BaseMessageImpl;
import com.mimeren.qmjkcloud.listener.OnResponseDeviceListener;
import com.mimeren.qmjkcloud.manager.CalculationManager;
import com.mimeren.qmjkcloud.manager.DeviceCore;
import com.mimeren.qmjkcloud.manager.UsbDeviceManager;

public class USBListenerImpl implements USBListener {
	@Override
	public void getScanResult() {
		for (OnResponseDeviceListener listener : BaseMessageImpl.getInstance().mOnResponseDeviceListeners) {
			// The device list is fetched from UsbDeviceManager again for each listener rather than
			// once for all of them.
			listener.onResultUSBDevices(UsbDeviceManager.getInstance().getDevices());
		}
	}

	@Override
	public void getFinger(int state) {

	}

	@Override
	public void getSN(String sn) {

	}

	@Override
	public void getFirmwareVersion(String fv) {

	}

	@Override
	public void getErrorInfo(String message) {

	}

	@Override
	public void startTemperateTest(int state) {

	}

	@Override
	public void connectSuccess() {
		// connectSuccess and connectFail report 63 and 64; openSuccess and openFail below report
		// 61 and 62.
		BaseMessageImpl.getInstance().onResponse(63,null);
	}

	@Override
	public void connectFail() {
		BaseMessageImpl.getInstance().onResponse(64,null);
	}

	@Override
	public void openSuccess() {
		BaseMessageImpl.getInstance().onResponse(61,null);
	}

	@Override
	public void openFail() {
		BaseMessageImpl.getInstance().onResponse(62,null);
	}

	@Override
	public void getBattery(int battary){

	}

	@Override
	public void connectStatus(int connectStatus) {
		switch (connectStatus) {
			case 1:
				BaseMessageImpl.getInstance().onResponse(65,null);
				if (!DeviceCore.getInstance().deviceConnectedMode.contains("MONITOR_MODE_USB")) {
					DeviceCore.getInstance().deviceConnectedMode.add("MONITOR_MODE_USB");
				}
				break;
			case 2:
				BaseMessageImpl.getInstance().onResponse(66,null);
				DeviceCore.getInstance().deviceConnectedMode.remove("MONITOR_MODE_USB");
				CalculationManager.getInstance().stopTest();
				break;
		}
	}
}
