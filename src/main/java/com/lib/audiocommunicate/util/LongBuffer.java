/*
 * Adds a running long sum to Buffer<Long>. average() uses integer division, so a sum of 7 over 2
 * gives 3.
 */
package com.lib.audiocommunicate.util;

public class LongBuffer extends Buffer<Long>{

	
	private long sum = 0;
	
	public LongBuffer(int size) {
		super(size);
	}

	@Override
	public synchronized void add(Long t) {
		// get(0) is the element super.add will overwrite, so it is subtracted first.
		if(size() == bufferSize){
			sum-=get(0);
		}
		sum +=t; 
		super.add(t);
	}

	@Override
	public synchronized void clear() {
		sum = 0;
		super.clear();
	}
	
	public long average(){
		if(size()> 0)
			return sum/size();
		else return 0;
	}

	
}
