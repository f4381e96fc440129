package com.jallario.heartrate.model;

import java.io.Serializable;

/**
 * One reading of the device: heart rate, blood oxygen and blood pressure, with where and when it
 * was taken. measureType 1 means all four values were measured. rate, high and low are the names
 * the sport and summary screens use for heart rate, systolic and diastolic pressure.
 */
public class HealthRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId = "";
	private String createTime = "";
	private int measureType = 1;
	private int heartRate;
	private int oxygen;
	private int systolic;
	private int diastolic;
	private double latitude;
	private double longitude;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getMeasureType() {
		return measureType;
	}

	public void setMeasureType(int measureType) {
		this.measureType = measureType;
	}

	public int getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}

	public int getRate() {
		return heartRate;
	}

	public void setRate(int rate) {
		this.heartRate = rate;
	}

	public int getOxygen() {
		return oxygen;
	}

	public void setOxygen(int oxygen) {
		this.oxygen = oxygen;
	}

	public int getSystolic() {
		return systolic;
	}

	public void setSystolic(int systolic) {
		this.systolic = systolic;
	}

	public int getBloodPressure() {
		return systolic;
	}

	public int getHighPressure() {
		return systolic;
	}

	public void setHigh(int high) {
		this.systolic = high;
	}

	public int getDiastolic() {
		return diastolic;
	}

	public void setDiastolic(int diastolic) {
		this.diastolic = diastolic;
	}

	public int getBloodPressureLow() {
		return diastolic;
	}

	public int getLowPressure() {
		return diastolic;
	}

	public void setLow(int low) {
		this.diastolic = low;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
