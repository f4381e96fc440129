package com.baidu.speechsynthesizer.data;

import android.content.Context;
import android.util.SparseArray;

import com.baidu.speechsynthesizer.AppIdConfig;

public abstract class DataBuffer {
    /**
     * Set through setCancelled by the synthesizers: true when the request is played back, so the
     * engines keep each chunk for the player.
     */
    protected boolean mSaveChunks = false;
	/**
	 * 当前数据块的索引
	 */
	protected int mCurrentIndex;  
	/**
	 * 数据块数组
	 */
	protected SparseArray<DataChunk> mChunks;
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
	protected boolean mFinished;
	/**
	 * 回调监听
	 */
	protected DataListener listener;

	public DataBuffer(Context context, AppIdConfig config) {
		// mChunks is still null here, so reset() creates it. Every later synchronized (mChunks)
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
		mCurrentIndex = 0;
		mFinished = false;
		if (mChunks == null) {
			mChunks = new SparseArray<DataChunk>();
		} else {
			// The buffer is cleared in place under its own lock. Code already locking on mChunks
			// keeps the same instance.
			synchronized (mChunks) {
				mChunks.clear();
			}
		}
	}
    public void setCancelled(boolean cancelled) {
        this.mSaveChunks = cancelled;
    }

    public abstract void release();

    public void setFinished(boolean finished) {
		this.mFinished = finished;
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
		synchronized (mChunks) {			
			// Only the slot directly after mCurrentIndex is checked. A gap means false even if
			// later chunks are stored.
			return mChunks.get(mCurrentIndex + 1) != null;
		}
	}
}
