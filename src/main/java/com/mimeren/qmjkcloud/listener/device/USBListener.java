/*
 * Callback contract through which a USB device layer reports scan results, connect and open
 * outcomes, connection status, device readings and errors.
 */
package com.mimeren.qmjkcloud.listener.device;

public interface USBListener {
	public void getScanResult();
	public void connectSuccess();
	public void connectFail();
	void openSuccess();
	void openFail();
	void connectStatus(int connectStatus);
	public void getBattery(int battery);
	public void getFinger(int state);
	public void getSN(String sn);
	public void getFirmwareVersion(String fv);
	public void	getErrorInfo(String message);
	public void startTemperateTest(int state);
}
