/*
 * Holds a frequency and a voltage value for each of the left and right channels, ordered by the
 * left voltage.
 */
package com.lib.audiocommunicate;

public class VoltageInfo implements Comparable<VoltageInfo>{

	private int leftFrequence;
	private int rightFrequence;
	private int leftVoltage;
	private int rightVoltage;
	
	public int getLeftFrequence() {
		return leftFrequence;
	}
	public void setLeftFrequence(int leftFrequence) {
		this.leftFrequence = leftFrequence;
	}
	public int getRightFrequence() {
		return rightFrequence;
	}
	public void setRightFrequence(int rightFrequence) {
		this.rightFrequence = rightFrequence;
	}
	public int getLeftVoltage() {
		return leftVoltage;
	}
	public void setLeftVoltage(int leftVoltage) {
		this.leftVoltage = leftVoltage;
	}
	public int getRightVoltage() {
		return rightVoltage;
	}
	public void setRightVoltage(int rightVoltage) {
		this.rightVoltage = rightVoltage;
	}

	/**
	 * Orders ascending by leftVoltage alone; objects that differ only in other fields compare
	 * equal.
	 */
	@Override
	public int compareTo(VoltageInfo another) {
		return leftVoltage - another.leftVoltage;
	}
	

}
