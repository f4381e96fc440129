package com.baidu.speechsynthesizer.data;

import android.content.Context;
import android.util.SparseArray;

import com.baidu.speechsynthesizer.AppIdConfig;

public abstract class DataBuffer {
    protected boolean cancelled = false;
	/**
	 * 当前数据块的索引
	 */
	protected int currentIndex;  
	/**
	 * 数据块数组
	 */
	protected SparseArray chunks;
	/**
	 * 组件运行所需的Context
	 */
	protected Context context;
	/**
	 * AppID
	 */
	protected AppIdConfig config;
	/**
	 * 缓冲完毕状态
	 */
	protected boolean finished;
	/**
	 * 回调监听
	 */
	protected DataListener listener;

	public DataBuffer(Context context, AppIdConfig config) {
		// chunks is still null here, so reset() creates it. Every later synchronized (chunks)
		// block relies on it being non-null.
		reset();
        this.context = context;
		this.config = config;
	}
	
	/**
	 * 获取已缓冲的数据块数量
	 */
	public abstract int getChunkCount();

    public void setListener(DataListener listener) {
        this.listener = listener;
    }
	/**
	 * 缓冲数据
	 * @param data   需要缓冲的数据
	 */
	public abstract void loadData(String data, boolean isUrl);
	
	/**
	 * 读取数据，合并数据块
	 * @param index   起始数据块索引
	 * @param count   包含数据块数量
	 */
	public abstract int readBlock(int index, int count);
	
	/**
	 * 复位
	 */
	protected void reset() {
		currentIndex = 0;
		finished = false;
		if (chunks == null) {
			chunks = new SparseArray();
		} else {
			// The buffer is cleared in place under its own lock. Code already locking on chunks
			// keeps the same instance.
			synchronized (chunks) {
				chunks.clear();
			}
		}
	}
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public abstract void release();

    public void setFinished(boolean finished) {
		this.finished = finished;
	}
	
	/**
	 * 判断缓冲是否已经完毕
	 */
	public abstract boolean isFinished();
	
	/**
	 * 获取当前DataChunk对象
	 */
	public abstract DataChunk getCurrentChunk();
	
	/**
	 * 判断是否有下一个DataChunk
	 */
	public boolean hasNextChunk() {
		synchronized (chunks) {			
			// Only the slot directly after currentIndex is checked. A gap means false even if
			// later chunks are stored.
			return chunks.get(currentIndex + 1) != null;
		}
	}
}
