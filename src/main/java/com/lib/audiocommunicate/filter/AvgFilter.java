/*
 * Smooths a stream by returning, for each new value, the mean of the most recent n values, that
 * value included.
 */
package com.lib.audiocommunicate.filter;

import com.lib.audiocommunicate.util.DoubleBuffer;

public class AvgFilter implements Filter{

	private DoubleBuffer doubleBuffer;
	public AvgFilter(int n){
		doubleBuffer = new DoubleBuffer(n);
	}
	
	@Override
	public double doFilter(double value) {
		doubleBuffer.put(value);
		return doubleBuffer.average();
	}

}
