/*
 * Declares one void callback for each device, SDK, login, firmware and monitoring status event.
 * Each callback receives a HashMap<String, String> of details. Nothing here decides which callback
 * fires or in what order; the caller picks the method and the implementer reacts.
 * NewUIRespListener declares every method of this interface again with the same signature, so a
 * class implementing both supplies one body per method. There are no default methods, so adding a
 * method here forces every implementing class to add it too.
 */
package com.jallario.heartrate.sdkbinder;

import java.util.HashMap;

/**
 *  硬件操作响应码的回调接口
 * */

public interface IDeviceResp {
    /**
     * 应用注册成功
     * */
    void registerAppSuccess(HashMap<String, String> info);
    /**
     * Failure counterpart of registerAppSuccess. It takes the same map type, so one helper in the
     * implementer can read either outcome.
     */
    void registerAppFailed(HashMap<String, String> info);
    /**
     *  MONITOR_START("监测准备开始"),
     * */
    void monitorStart(HashMap<String, String> info);

    /**
     * DEVICE_NOT_CONN("设备不存在"),
     *
     * */
    void deviceNotConn(HashMap<String, String> info);
    /**
     * BUILD_MODEL_SUCCESS("模型建立成功"),
     * */
    void buildModelSuccess(HashMap<String, String> info);
    /**
     * CLOUD_NONET("云错误"),//无网络等错误
     * */
    void cloudNoNet(HashMap<String, String> info);
    /**
     * SDK_ERROR_VERSION_BLE
     * SDK 版本有问题，
     *
     * */
    void SDKErrorVersionBle(HashMap<String, String> info);
    /**
     * SDK_ERROR_VERSION_USB
     *
     * SDK 版本有问题，
     *
     * */
    void SDKErrorVersionUsb(HashMap<String, String> info);
    /**
     *SDK_ERROR_VERSION_AUDIO
     * SDK 版本有问题，
     * */
    void SDKErrorVersionAudio(HashMap<String, String> info);
    /**
     * USB_PLUGIN_IN("usb插入"),
     * */
    void USBPluginIn(HashMap<String, String> info);
    /**
     * USB_PLUGIN_OUT("USB拔出"),
     * */
    void USBPluginOut(HashMap<String, String> info);
    /**
     * BLE_CONNECT_SUCCESS("蓝牙连接成功"),
     * */
    void bleConnectSuccess(HashMap<String, String> info);
    /**
     *
     * USB_CONNECT_SUCCESS("usb连接成功"),
     * */
    void USBConnectSuccess(HashMap<String, String> info);
    /**
     * USB_CONNECT_FAILED("usb连接失败"),
     * */
    void USBConnectFailed(HashMap<String, String> info);
    /**
     *
     * USB_INIT_FAILED("usb初始化失败"),
     * */
    void USBInitFailed(HashMap<String, String> info);
    /**
     * USB_INIT_SUCCESS("usb初始化成功"),
     * */
    void USBInitSuccess(HashMap<String, String> info);
    /**
     * BLE_START_CONNECT("开始连接蓝牙"),
     * */
    void bleStartConnect(HashMap<String, String> info);
    /**
     * BLE_CONNECT_TIMEOUT("蓝牙连接超时,"),
     * */
    void bleConnectTimeOut(HashMap<String, String> info);
    /**
     * BLE_DISABLED("蓝牙未打开"),
     * */
    void bleDisabled(HashMap<String, String> info);
    /**
     * CALLBACK_CODE_BLE_SERVICE_DISCOVER_SUCCESS("蓝牙服务发现成功"),
     * */
    void bleServiceDiscoverSuccess(HashMap<String, String> info);
    /**
     * SERVICE_DISCOVER_TIMEOUT("蓝牙服务超时"),
     * */
    void serviceDiscoverTimeOut(HashMap<String, String> info);
    /**
     * PULSE_CHECK_FAILED("仪器检测未通过，请联系技术人员"),
     * */
    void pulseCheckFailed(HashMap<String, String> info);
    /**
     *PHONE_UNCHEKED("该手机未验证过"),
     * */
    void phoneUncheked(HashMap<String, String> info);
    /**
     * PHONE_FIT("该手机兼容其中一款音频参数，接口可以使用"),
     * */
    void phoneFit(HashMap<String, String> info);
    /**
     * PHONE_NOT_SUPPORT("该手机不支持录音"),
     * */
    void phoneNotSupport(HashMap<String, String> info);
    /**
     * Belongs with phoneUncheked, phoneFit and phoneNotSupport. Like them it returns nothing, so
     * any detail about the phone has to arrive in the info map.
     */
    void phoneNotFile(HashMap<String, String> info);
    /**
     * VOLUME_NOT_MAX("音量没有调整最大"),
     * */
    void volumuNotMax(HashMap<String, String> info);
    /**
     * PHONT_NOT_SUPPORT_BLE("手机不支持蓝牙功能"),
     * */
    void phontNotSupportBle(HashMap<String, String> info);
    /**
     *
     * CALLBACK_CODE_BLE_INNER_ERROR("蓝牙底层失败回调"),
     * */
    void bleInnerError(HashMap<String, String> info);
    /**
     * 光路测试未通过
     * */
    void failedOnLigthTest(HashMap<String, String> info);
    /**
     * 未知原因断开与硬件的连接
     * */
    void disConnectByUnknowReason(HashMap<String, String> info);
    /**
     * 未知类型错误回调
     * */
    void unknowBle(HashMap<String, String> info);
    /**
     * USB counterpart of unknowBle. It is a separate method, so an implementer handles the
     * Bluetooth and USB cases in separate bodies.
     */
    void unknowUSB(HashMap<String, String> info);
    /**
     * BLE_CONNECT_DISCONNECT("设备连接断开"),
     *
     * */
    void disConnectAudio(HashMap<String, String> info);

    /**
     *        CLOUD_FIRMWAREVERSION_ERROR("云错误, firmwareVersion 错误"),
     * */

    void firmwareCheckError(HashMap<String, String> info);

    /**
     * 打开登录界面 LOGIN("打开登录界面"),
     * */

    void unLogin(HashMap<String, String> info);

    /**
     * Receives the same String-to-String map as every other callback here. Any exception detail
     * therefore reaches the implementer only as text, never as a Throwable.
     */
    void hintHttpException(HashMap<String, String> info);

    /**
     * CALLBACK_CODE_HINT_FIRMWARE_VERSION_IS_NEWEST("当前版本不需要更新"),
     * */
    void firmwareVersionIsNewest(HashMap<String, String> info);
    /**
     *     脉率计算异常
     * */
    void pulseFormatterError(HashMap<String, String> info);
    /**
     * 红外文件不存在或者未分配文件
     * */
    void pulseIrFileNotFound(HashMap<String, String> info);


    /**
     *    红光文件不存在或者未分配文件
     * */

    void pulseRedFileNotFound(HashMap<String, String> info);

    /**
     * Timeout for the battery read. Its pair on the next line covers the version read, so the two
     * timeouts can be told apart without inspecting the map.
     */
    void readBatteryTimeOut(HashMap<String, String> info);
    /**
     * Version-read timeout, kept separate from the battery-read timeout above.
     */
    void readsVersionTimeOut(HashMap<String, String> info);

    /**
     * Battery-state callbacks begin here. This one and battery2Low2Test are separate events rather
     * than one method with a level argument.
     */
    void batteryIsLoading(HashMap<String, String> info);
    /**
     * No battery level is passed as a number. Any figure the implementer needs must be read from
     * the map as a string.
     */
    void battery2Low2Test(HashMap<String, String> info);

    /**
     * Permission problem reported as its own callback, apart from the phone-capability callbacks
     * such as phoneNotSupport.
     */
    void noRecordPermission(HashMap<String, String> info);

    /**
     * Second permission-style callback. Like noRecordPermission it gets only the info map.
     */
    void notLocationAuth(HashMap<String, String> info);
    /**
     * First of five IRRED result callbacks, and the caller picks one of them. Each is a separate
     * method, so an implementer that treats all IRRED failures alike must route the five bodies to
     * shared code itself.
     */
    void IRREDValidWaveLower(HashMap<String, String> info);
    /**
     * IRRED result, one of the five separate methods in this group.
     */
    void IRREDWaveQualityBad(HashMap<String, String> info);
    /**
     * IRRED result, one of the five separate methods in this group.
     */
    void IRREDZeroValueOver(HashMap<String, String> info);
    /**
     * IRRED result, one of the five separate methods in this group.
     */
    void IRREDNotFinger(HashMap<String, String> info);
    /**
     * Last of the five IRRED callbacks.
     */
    void IRREDPointLack(HashMap<String, String> info);
    /**
     * Bluetooth disconnect, kept apart from disConnectAudio and disConnectByUnknowReason so that
     * each link type gets its own handler.
     */
    void disConnectBle(HashMap<String, String> info);


    /**
     * 固件更新错误
     * DFU_UP_TIME_OUT("DFU更新超时,"),
     * */
    void DFUUpTimeOut(HashMap<String, String> info);
    /**
     * DFU_UP_FAILED_NO_EXIST_DEVICE("DFU更新失败, 设备不存在,"),
     * */
    void DFUUpFailedNoExistDevice(HashMap<String, String> info);
    /**
     * DFU_UP_MD5_Verify_Failed("DFU更新包MD5验证失败,"),
     * */
    void DFUUpMD5VerifyFailed(HashMap<String, String> info);
    /**
     * DFU_UP_BATTERY_LOWEST("DFU更新,电池电量过低无法升级,"),
     * */
    void DFUUpBatteryLowest(HashMap<String, String> info);
    /**
     * DFU_UP_NO_NET("DFU更新失败, 无网络链接,"),
     * */
    void DFUUpNoNet(HashMap<String, String> info);

    /**
     * Follows the DFU failure callbacks. Like them it receives only the info map, with no separate
     * error-code parameter.
     */
    void unsupportDFUUp(HashMap<String, String> info);

    /**
     * CALLBACK_CODE_BLE_START_BLE_RENOTIFY("开始蓝牙刷新服务"),
     * */
    void startBleRenotify(HashMap<String, String> info);
    /**
     * CALLBACK_CODE_BLE_START_DISCOVER_SERVICE("开始蓝牙发现服务"),
     * */
    void startDiscoverService(HashMap<String, String> info);
    /**
     * CALLBACK_CODE_BLE_START_RECONNECT("开始进行重新连接",
     * */
    void startReconnect(HashMap<String, String> info);
    /**
     * CALLBACK_CODE_SCANBLEDEVICE_WHEN_CONNECTED("配对情况下, 禁止扫描外设",
     * */
    void forbidScanWhenConnected(HashMap<String, String> info);
    /**
     * 灯光测试未通过提示
     * CALLBACK_CODE_HINT_IRRED_QCD_BAD("光路检测未通过"),
     * */
    void hintIrRedQCDBad(HashMap<String, String> info);
    /**
     * 灯光测试通过提示
     * CALLBACK_CODE_HINT_IRRED_QCD_GOOD("光路检测通过"),
     * */
    void hintIrRedQCDGood(HashMap<String, String> info);
    /**
     *  CALLBACK_CODE_HINT_FINGER_IN_DEVICE("手指放在设备上，但是没有检查到脉率，"
     * */
    void hintFingerInDevice(HashMap<String, String> info);
    /**
     *  HINT_FINGER_OUT_ONMONITOR("在检测过程中放开手指, 手指从传感器上拿开",
     * */
    void fingerOutOnProcess(HashMap<String, String> info);
    /**
     * 上报固件当前版本
     * */
    void firmwareVersionGetSuccess(HashMap<String, String> info);
    /**
     *  CALLBACK_CODE_READ_UNIQUEID("设备物理地址"),
     * */
    void readIdSuccess(HashMap<String, String> info);
    /**
     *  固件需要更新
     * */
    void hintFirmwareNeedUp(HashMap<String,String> info);
    /**
     * Declared between hintFirmwareNeedUp and DFUDownloadSuccess. The interface itself does not
     * enforce that these three arrive in that order.
     */
    void firmwareStartDownload(HashMap<String,String> info);
    /**
     *  固件下载成功
     * */
    void DFUDownloadSuccess(HashMap<String,String> info);

    /**
     *  CALLBACK_CODE_HINT_READ_SN_START ("开始 读id流程"),
     *
     * */
    void readIdStart(HashMap<String,String> info);
    /**
     *  CALLBACK_CODE_HINT_READ_SN_TIME_OUT("读id流程超时"),
     * */
    void readIdTimeOut(HashMap<String,String> info);
}
