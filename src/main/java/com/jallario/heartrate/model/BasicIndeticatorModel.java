/*
 * Plain mutable holder for one set of monitor readings (rate, oxygen, low and high, PI, breath),
 * plus a mode, the owning user id, a record id and a creation time kept as a String. Every getter
 * returns its field as stored and every setter overwrites it without checks, so unset numbers read
 * as 0 or 0.0 and unset strings as null.
 */
package com.jallario.heartrate.model;

public class BasicIndeticatorModel {
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getMonitorBreath() {
		return monitorBreath;
	}

	public void setMonitorBreath(int monitorBreath) {
		this.monitorBreath = monitorBreath;
	}

	public int getMonitorHigh() {
		return monitorHigh;
	}

	public void setMonitorHigh(int monitorHigh) {
		this.monitorHigh = monitorHigh;
	}

	public double getMonitorPI() {
		return monitorPI;
	}

	public void setMonitorPI(double monitorPI) {
		this.monitorPI = monitorPI;
	}

	public int getMonitorRate() {
		return monitorRate;
	}

	public void setMonitorRate(int monitorRate) {
		this.monitorRate = monitorRate;
	}

	
	/**
	 * monitorRate_unNormal is a separate int from monitorRate; neither one's setter changes the
	 * other.
	 */
	public int getMonitorRate_unNormal() {
		return monitorRate_unNormal;
	}

	public void setMonitorRate_unNormal(int monitorRate_unNormal) {
		this.monitorRate_unNormal = monitorRate_unNormal;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getMonitorLow() {
		return monitorLow;
	}

	public void setMonitorLow(int monitorLow) {
		this.monitorLow = monitorLow;
	}

	public int getMonitorOxygen() {
		return monitorOxygen;
	}

	public void setMonitorOxygen(int monitorOxygen) {
		this.monitorOxygen = monitorOxygen;
	}

	private int monitorRate;
	private int monitorOxygen;
	private int monitorLow;
	private int monitorHigh;
	private double monitorPI;
	private int monitorBreath;
	private int mode;
	/**
	 * createTime is held as plain text and never parsed here, so its format is whatever the caller
	 * supplies.
	 */
	private String createTime;
	private String userId;
	private int id;
	private int monitorRate_unNormal;
}
