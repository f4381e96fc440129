package com.lib.audiocommunicate;

/**
 * 业务请求结果回调接口
 *
 */
public interface ResultListener {

    /**
     * 读ID采样的返回回调
     *
     * @param resultCode 请求结果
     * @param id         ID数据
     */
    void onReadIDFinished(ResultCode resultCode, String id);

    /**
     * 写ID采样的返回回调
     *
     * @param resultCode 请求结果
     * @param id         返回值
     */
    void onWriteIDFinished(ResultCode resultCode, int id);

    /**
     * 获取电压结果回调
     *
     * @param r 获取的结果
     */
    void onGetVoltageFinished(ScanResult r);

    /**
     * 扫频的返回回调
     *
     * @param result 扫频后获取的结果
     */
    void onScanVoltageFinished(ScanResult result);
}
