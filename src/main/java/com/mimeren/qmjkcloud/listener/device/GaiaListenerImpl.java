/*
 * Handles Gaia device callbacks; only connectFail, getConnectStatus and battary do any work, and
 * the other methods are empty. getConnectStatus sends the status to every device listener with a
 * zero second argument and stops any running test. Status 2 then adds "MONITOR_MODE_GAIA" to
 * DeviceCore's connected modes, and status 0 removes it.
 */
package com.mimeren.qmjkcloud.listener.device;

import com.mimeren.qmjkcloud.listener.BaseMessageImpl;
import com.mimeren.qmjkcloud.listener.OnResponseDeviceListener;
import com.mimeren.qmjkcloud.manager.CalculationManager;
import com.mimeren.qmjkcloud.manager.DeviceCore;

public class GaiaListenerImpl implements GaiaListener {
	@Override
	public void updateData(byte[] result) {

	}

	@Override
	public void getInterval(int start, int interval) {

	}

	@Override
	public void firmwareVersion(String version) {
	}

	@Override
	public void onError(int error) {

	}

	@Override
	public void getDeviceStatus(boolean isRight, boolean isGaia, boolean isLowBattery) {

	}

	@Override
	public void connectFail() {
		// A failed connection is reported as code 72 through the shared response dispatcher.
		BaseMessageImpl.getInstance().onResponse(72,null);
	}

	@Override
	public void listenData(double step) {

	}

	@Override
	public void getConnectStatus(int connectStatus) {
		for (OnResponseDeviceListener listener : BaseMessageImpl.getInstance().mOnResponseDeviceListeners) {
			listener.onBluethoothConnectStateChanged(connectStatus,0);
		}
		CalculationManager.getInstance().stopTest();
		switch (connectStatus) {
			case 2:
				// The contains check keeps the entry single even if status 2 arrives more than
				// once.
				if (!DeviceCore.getInstance().deviceConnectedMode.contains("MONITOR_MODE_GAIA")) {
					DeviceCore.getInstance().deviceConnectedMode.add("MONITOR_MODE_GAIA");
				}
				break;
			case 0:
				DeviceCore.getInstance().deviceConnectedMode.remove("MONITOR_MODE_GAIA");
				break;
		}
	}

	@Override
	public void battary(int battary) {
		for (OnResponseDeviceListener listener : BaseMessageImpl.getInstance().mOnResponseDeviceListeners) {
			listener.onBluethoothBattery(battary);
		}
	}

}
