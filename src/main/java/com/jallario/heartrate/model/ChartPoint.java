package com.jallario.heartrate.model;

/**
 * One point of ChartView: its value, its label on the x axis and the x where it was drawn.
 */
public class ChartPoint {

	private int value;
	private String label = "";
	private int x;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}
}
