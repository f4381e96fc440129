package com.jallario.heartrate.util;

import com.baidu.mapapi.model.LatLng;

import java.math.BigDecimal;
import java.util.List;

/**
 * Distances on the earth's surface between track points, in metres (great-circle distance on a
 * sphere of the earth's mean radius), and exact decimal sums of distances.
 */
public class DistanceCalculator {

	private static final double EARTH_RADIUS = 6371008.8;

	public static double getDistance(LatLng start, LatLng end) {
		double lat1 = Math.toRadians(start.latitude);
		double lat2 = Math.toRadians(end.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(end.longitude - start.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h)));
	}

	/** Length of the path through the points in order. */
	public static double getPathDistance(List points) {
		double sum = 0;
		for (int i = 0; i + 1 < points.size(); i++) {
			sum += getDistance((LatLng) points.get(i), (LatLng) points.get(i + 1));
		}
		return sum;
	}

	/** a + b without the binary rounding of doubles, so 0.1 + 0.2 gives 0.3. */
	public static double add(double a, double b) {
		return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
	}
}
