/*
 * Forwards Bluetooth switch and bond-state callbacks to every registered OnResponseDeviceListener.
 * Switch state 4 also stops the running test and removes the BLE entry from DeviceCore's connected
 * modes before listeners are told. Bond status 5 calls BleManager.initFunction after listeners
 * have been notified.
 */
package com.mimeren.qmjkcloud.listener.device;

import com.mimeren.qmjkcloud.listener.BaseMessageImpl;
import com.mimeren.qmjkcloud.listener.OnResponseDeviceListener;
import com.mimeren.qmjkcloud.manager.BleManager;
import com.mimeren.qmjkcloud.manager.CalculationManager;
import com.mimeren.qmjkcloud.manager.DeviceCore;

public class BondListenerImpl implements BondListener {
	@Override
	public void onBleSwitchChanged(int currentState) {
		if (currentState==4){
			CalculationManager.getInstance().stopTest();
			DeviceCore.getInstance().deviceConnectedMode.remove("MONITOR_MODE_BLE");
		}
		for (OnResponseDeviceListener listener : BaseMessageImpl.getInstance().mOnResponseDeviceListeners) {
			listener.onBluethoothSwitchChanged(currentState);
		}
	}

	@Override
	public void getBondStatus(int bondStatus) {
		for (OnResponseDeviceListener listener : BaseMessageImpl.getInstance().mOnResponseDeviceListeners) {
			listener.onBluethoothBondStateChanged(bondStatus);
		}
		if (bondStatus==5){
			BleManager.getInstance().initFunction();
		}
	}
}
