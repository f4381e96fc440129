package com.jallario.heartrate.model;

import java.io.Serializable;

/**
 * One run as the run records list and the run detail screen show it: the day, distance in km,
 * steps, calories, speed in km/h, the time taken as text, and the start and end times.
 */
public class RunRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String date = "";
	private double distance;
	private int steps;
	private int calorie;
	private double speed;
	private String totalTime = "";
	private String startTime = "";
	private String endTime = "";

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public int getCalorie() {
		return calorie;
	}

	public void setCalorie(int calorie) {
		this.calorie = calorie;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public String getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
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
}
