/*
 * Fixed-capacity circular queue: add writes at headIndex and advances it, and get counts from
 * rearIndex, the oldest element. Once the queue is full, each add drops the oldest element instead
 * of growing.
 */
package com.hoho.android.usbserial.util;

public class Buffer<T> {
    private T[] buffer;
    private int headIndex = 0;// 队尾
    private int rearIndex = 0;// 队头
    private int size = 0;
    protected int bufferSize = 0;

    public Buffer(int bufferLength) {
        bufferSize = bufferLength;
        buffer = (T[]) new Object[bufferLength];
    }

    /**
     * With capacity 3, adding a, b and c leaves headIndex and rearIndex both 0 and size 3. Adding
     * d then takes the full branch, moves rearIndex to 1 and writes d at slot 0, so get(0) returns
     * b.
     */
    public synchronized void add(T e) {
        // 当缓冲池为空时，初始状态队头等于队尾和缓冲池空时不同
        if ((size == 0) && (headIndex == rearIndex)) {
            // 队尾处空空，进队尾
            buffer[headIndex] = e;
            // 队尾元素向后移动
            headIndex = (headIndex + 1) % buffer.length;
            size++;
        } else if (headIndex > rearIndex || headIndex < rearIndex) {
            // 队尾处空，进队尾
            buffer[headIndex] = e;
            // 队尾元素向后移动
            headIndex = (headIndex + 1) % buffer.length;
            size++;
        } else if (size == buffer.length && headIndex == rearIndex) {
            // 如果缓冲池已满，弹出队头元素
            rearIndex = (rearIndex + 1) % buffer.length;
            //  队尾元素进队尾
            buffer[headIndex] = e;
            //  队尾元素向后移动
            headIndex = (headIndex + 1) % buffer.length;
        }
    }

    public synchronized void clear() {
        headIndex = rearIndex;
        size = 0;
    }

    public int size() {
        return this.size;
    }

    public T get(int index) {
        if (index < size && index >= 0) {
            return buffer[(index + rearIndex) % buffer.length];
        } else {
            throw new IllegalArgumentException();
        }
    }
}
