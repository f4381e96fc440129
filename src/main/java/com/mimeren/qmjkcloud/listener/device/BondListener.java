package com.mimeren.qmjkcloud.listener.device;

/**
 * Bluetooth adapter and bond state callbacks, relayed by BondListenerImpl.
 */
public interface BondListener {
	/**
     * bluetooth switch state
     */
    public void onBleSwitchChanged(int currentState);
    /**
     * bond status
     */
    public void getBondStatus(int bondStatus);
}
