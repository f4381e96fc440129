/*
 * Fixed-capacity ring buffer in which headIndex is the next slot to write and rearIndex marks the
 * oldest element. Once the buffer is full, each add overwrites the oldest element. get counts from
 * the oldest, so with capacity 3, adding 1, 2, 3, 4 leaves get(0) = 2.
 */
package com.lib.audiocommunicate.util;

public class Buffer<T> {
	private int headIndex = 0;
	private int rearIndex = 0;
	
	private int size = 0;
	
	private T[] buffer;
	
	
	protected int bufferSize = 0;

	@SuppressWarnings("unchecked")
	public Buffer(int size){
		this.bufferSize = size;
		buffer = (T[]) new Object[size];
	}
	
	public synchronized void add(T t){
		
		if(size == 0 && headIndex == rearIndex ){
			buffer[headIndex] = t;
			headIndex = (headIndex+1)%buffer.length;
			size++;
			
		}else if(headIndex > rearIndex || (headIndex < rearIndex)){ //未到达队列的rear
			buffer[headIndex] = t;
			headIndex = (headIndex+1)%buffer.length;
			size++;
			
		}else{ //到了队列的rear
			// Head meeting rear with elements present means the ring is full, so both indices
			// advance together.
			if(size == buffer.length && headIndex == rearIndex){ //队列已填满
				rearIndex = (rearIndex+1)%buffer.length;
				buffer[headIndex] = t;
				headIndex = (headIndex+1)%buffer.length;
			}
		}
		
	}
	
	public synchronized void clear(){
		headIndex = rearIndex;
		size = 0;
	}
	
	public int size(){
		return size;
	}
	
	public T get(int index){
		
		 if(index >= size || index <0)
			 throw new IllegalArgumentException();
		
		return buffer[(index +rearIndex)%buffer.length ];
		
	}
}
