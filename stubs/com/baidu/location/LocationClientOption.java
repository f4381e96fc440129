package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: how often and how exactly to locate.
 */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	LocationMode mode = LocationMode.Hight_Accuracy;
	String coorType = "gcj02";
	int scanSpan = 0;
	boolean needAddress;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Interval of the fixes in ms; below 1000 means one fix only. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	/** GPS is asked for whenever the mode allows it. */
	public void setOpenGps(boolean openGps) {
	}

	/** Nothing is cached here, so there is no cache error to ignore. */
	public void SetIgnoreCacheException(boolean ignore) {
	}
}
