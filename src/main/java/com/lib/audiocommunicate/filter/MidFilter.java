/*
 * Stores each incoming value in a DoubleBuffer window that keeps only the most recent n values.
 */
package com.lib.audiocommunicate.filter;

import com.lib.audiocommunicate.util.DoubleBuffer;

public class MidFilter implements Filter{

	private DoubleBuffer doubleBuffer;
	public MidFilter(int n){
		doubleBuffer = new DoubleBuffer(n);
	}
	
	@Override
	public double doFilter(double value) {
		doubleBuffer.put(value);
		
		
		return 0;
	}

}
