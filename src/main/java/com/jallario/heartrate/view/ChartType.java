package com.jallario.heartrate.view;

/**
 * How ChartView joins its points: straight lines or a smooth curve.
 */
public enum ChartType {
	Line, Curve
}
