/*
 * Callback contract through which a Gaia device layer reports connection, data, battery, firmware,
 * error and device-status events.
 */
package com.mimeren.qmjkcloud.listener.device;

public interface GaiaListener {
	public void connectFail();
	public void listenData(double step);
	public void updateData(byte[] result);
	public void getInterval(int start,int interval);
	public void getConnectStatus(int connectStatus);
	public void battary(int battary);
	public void firmwareVersion(String version);
	public void onError(int error);

	void getDeviceStatus(boolean isRight,boolean isGaia,boolean isLowBattery);
}
