/*
 * A plain serializable point with a getter and setter per field and no checks.
 */
package com.jallario.heartrate.model;

import java.io.Serializable;

/**
 * One point of a run's track: who, when, and where.
 */
public class LocationRecord implements Serializable {

	/**
	 * Fixed so earlier serialized points stay readable.
	 */
	private static final long serialVersionUID = 1L;

	private String userId = "";
	private String createTime = "";
	/**
	 * Coordinates default to 0.0. An unset point therefore looks the same as one at latitude 0 and
	 * longitude 0.
	 */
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
