package com.baidu.speechsynthesizer.data;

/**
 * DataListener
 */
public interface DataListener {
	/**
	 * 数据接收回调
	 * @param buffer  DataBuffer对象
	 * @param bytes   字节数组
	 * @param finished  true表示最后一包数据
	 */
    void onDataReceived(DataBuffer buffer, byte[] bytes, boolean finished);
    
    /**
     * 数据准备，可以播放了
     * @param buffer  DataBuffer对象
     * @param index   数据起始偏移量
     */
    void onDataReady(DataBuffer buffer, int index);
    
    /**
     * 错误通知
     * @param buffer  DataBuffer对象
     * @param comErr  错误码
     */
    void onDataError(DataBuffer buffer, int comErr);
}
