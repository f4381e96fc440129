/*
 * Same ring buffer and running sum as DoubleBuffer, but storing shorts. The sum is a double, so
 * totals outside the short range, such as three values of 30000, are still held exactly. When
 * full, put drops the oldest sample and subtracts it.
 */
package com.lib.audiocommunicate.util;

public class ShortBuffer {
	private int headIndex = 0;
	private int rearIndex = 0;
	
	private int size = 0;
	private double sum = 0;
	
	private short[] buffer;

	public ShortBuffer(int size){
		buffer = new short[size];
	}
	
	public synchronized void put(short b){
		
		if(size == 0 && headIndex == rearIndex ){
			buffer[headIndex] = b;
			headIndex = (headIndex+1)%buffer.length;
			size++;
			sum = b;
		}else if(headIndex > rearIndex || (headIndex < rearIndex)){ //未到达队列的rear
			buffer[headIndex] = b;
			headIndex = (headIndex+1)%buffer.length;
			size++;
			sum+=b;
		}else{ //到了队列的rear
			if(size == buffer.length && headIndex == rearIndex){ //队列已填满
				// The value is subtracted before rearIndex moves past it and its slot is
				// overwritten.
				sum -= buffer[rearIndex];
				rearIndex = (rearIndex+1)%buffer.length;
				buffer[headIndex] = b;
				headIndex = (headIndex+1)%buffer.length;
				sum+=b;
			}
		}
		
	}
	
	public synchronized void clear(){
		headIndex = rearIndex;
		size = 0;
		sum = 0;
	}
	
	public int size(){
		return size;
	}
	
	public double average(){
		if(size>0)
			return sum/size;
		else 
			return 0;
	}
	
	public double sum(){
		return sum;
	}
	
	public short get(int index){
		
		 if(index >= size || index <0)
			 throw new IllegalArgumentException();
		
		return buffer[(index +rearIndex)%buffer.length ];
		
	}
}
