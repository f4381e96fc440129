/*
 * Holds one exercise session as a serializable bean. Step, distance, speed, calorie and fat are
 * kept only as strings. The String setters store the text as given, while the int and double
 * overloads convert through String.valueOf into the same fields, so whichever setter ran last
 * decides what the getters return.
 */
package com.jallario.heartrate.model;

import java.io.Serializable;

/**
 * One run or walk: when, how far and fast, steps, calories and fat burnt. The numbers are kept
 * as the text the lists show; the sport screen sets them from its measured values.
 */
public class SportRecord implements Serializable {

	/**
	 * Fixed at 1 so Java serialization accepts copies written earlier; changing it makes those
	 * copies fail to read back, and SportRecord2 carries its own value.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String userId = "";
	private String account = "";
	/**
	 * SportRecord2.setMonitorType writes this field, with 1 for a monitor session and 2 for a
	 * sport session.
	 */
	private int type;
	private String date = "";
	private String startTime = "";
	private String endTime = "";
	private String timeRange = "";
	private String duration = "";
	/**
	 * The numeric texts start at "0" rather than empty, so an unset value still reads as zero when
	 * shown or parsed.
	 */
	private String step = "0";
	private String distance = "0";
	private String speed = "0";
	private String calorie = "0";
	private String fat = "0";
	/**
	 * Kept as a number beside the duration text; no code here keeps the two in step.
	 */
	private double runningTime;
	/** Averages of the readings taken during the run (0 when none). */
	private int rate;
	private int oxygen;
	private int pressure;
	private int collapse;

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

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTimeRange() {
		return timeRange;
	}

	public void setTimeRange(String timeRange) {
		this.timeRange = timeRange;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getFat() {
		return fat;
	}

	public void setFat(String fat) {
		this.fat = fat;
	}

	public double getRunningTime() {
		return runningTime;
	}

	public void setRunningTime(double runningTime) {
		this.runningTime = runningTime;
	}

	/**
	 * setStep(1200) stores "1200", the same text as setStep("1200").
	 */
	public void setStep(int step) {
		this.step = String.valueOf(step);
	}

	/**
	 * String.valueOf does no rounding to a display precision: 3.0 becomes "3.0", 0.1 + 0.2 becomes
	 * "0.30000000000000004", and values of 10^7 or more come out in exponent form such as "1.0E7".
	 */
	public void setDistance(double distance) {
		this.distance = String.valueOf(distance);
	}

	public void setSpeed(double speed) {
		this.speed = String.valueOf(speed);
	}

	public void setCalorie(double calorie) {
		this.calorie = String.valueOf(calorie);
	}

	public void setFat(double fat) {
		this.fat = String.valueOf(fat);
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getOxygen() {
		return oxygen;
	}

	public void setOxygen(int oxygen) {
		this.oxygen = oxygen;
	}

	public int getPressure() {
		return pressure;
	}

	public void setPressure(int pressure) {
		this.pressure = pressure;
	}

	public int getCollapse() {
		return collapse;
	}

	public void setCollapse(int collapse) {
		this.collapse = collapse;
	}
}
