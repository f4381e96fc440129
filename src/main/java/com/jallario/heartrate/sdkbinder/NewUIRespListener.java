/*
 * Gathers the callbacks a UI layer receives into one interface. It repeats every IDeviceResp
 * method and all three INetworkResp methods with identical signatures. It also repeats most
 * IQMJKCloudHelper methods, apart from onNetworkResponse and onDeviceResponse. It adds its own
 * callbacks for network errors and the calculation results. Banner comments group the methods into
 * DFU, firmware, SDK, USB, login, network, Bluetooth, audio and monitoring sections, but no call
 * order is fixed. It extends none of those interfaces, so an implementer is usable where they are
 * expected only if it also declares them.
 */
package com.jallario.heartrate.sdkbinder;

import android.bluetooth.BluetoothDevice;

import com.jallario.heartrate.mvp.model.CloudNetOpBean;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.mimeren.qmjkcloud.entity.BluetoothDeviceBean;

import java.util.HashMap;
import java.util.List;

/**
 * Because the names and signatures match IDeviceResp exactly, a class implementing both satisfies
 * each shared method with a single body.
 */
public interface NewUIRespListener {
    //--------------------------- OTA 更新 --------------------
    /**
     * DFU_UP_NO_NET("DFU更新失败, 无网络链接,"),
     * */
    void DFUUpNoNet(HashMap<String, String> info);
    /**
     * 固件需要更新
     * */
    void hintFirmwareNeedUp(HashMap<String, String> info);
    /**
     * Download start for firmware. Its signature is the same as in IDeviceResp, and no ordering
     * against the neighbouring DFU callbacks is enforced.
     */
    void firmwareStartDownload(HashMap<String, String> info);
    /**
     * 固件下载成功
     * */
    void DFUDownloadSuccess(HashMap<String, String> info);
    /**
     * DFU_UP_TIME_OUT("DFU更新超时,"),
     * */
    void DFUUpTimeOut(HashMap<String, String> info);
    /**
     * DFU_UP_FAILED_NO_EXIST_DEVICE("DFU更新失败, 设备已不存在,"),
     *
     * */
    void DFUUpFailedNoExistDevice(HashMap<String, String> info);
    /**
     * DFU_UP_Failed_MD5_Verify_Failed("DFU更新包MD5验证失败,"),
     * */
    void DFUUpMD5VerifyFailed(HashMap<String, String> info);
    /**
     * DFU_UP_BATTERY_LOWEST("DFU更新,电池电量过低无法升级,"),
     * */
    void DFUUpBatteryLowest(HashMap<String, String> info);
    /**
     * Listed last among the DFU failures. It gets only the info map, so any reason for the refusal
     * is whatever the caller puts there.
     */
    void unsupportDFUUp(HashMap<String, String> info);
    /**
     * Takes a plain String instead of the info map, matching IQMJKCloudHelper, so any structured
     * detail must be packed into that string.
     */
    void onDfuCompleted(String msg);
    /**
     * Same String-only form as onDfuCompleted, matching the method of the same name in
     * IQMJKCloudHelper.
     */
    void onDfuProcessStarting(String msg);
    //------------------固件----------------------------
    void firmwareCheckError(HashMap<String, String> info);
    /**
     * Separate from firmwareCheckError above, so the no-update case is reported distinctly from a
     * check error.
     */
    void firmwareVersionIsNewest(HashMap<String, String> info);
    /**
     * Firmware version report, delivered only through the info map.
     */
    void firmwareVersionGetSuccess(HashMap<String, String> info);
    //------------------SDK错误------------------------
    /**
     * SDK_ERROR_VERSION_BLE("蓝牙SDK版本有误"),
     * */
    void SDKErrorVersionBle(HashMap<String, String> info);
    /**
     * SDK_ERROR_VERSION_USB("usb SDK版本有误"),
     * */
    void SDKErrorVersionUsb(HashMap<String, String> info);
    /**
     * SDK_ERROR_VERSION_AUDIO("音频SDK版本有误"),
     * */
    void SDKErrorVersionAudio(HashMap<String, String> info);
    /**
     * PHONT_NOT_SUPPORT_BLE("手机不支持蓝牙"),
     * */
    void phontNotSupportBle(HashMap<String, String> info);
    /**
     * The registration results sit in the SDK group here, while IDeviceResp declares them first.
     * Declaration order has no effect on which method is called.
     */
    void registerAppSuccess(HashMap<String, String> info);
    void registerAppFailed(HashMap<String, String> info);
    //------------------USB----------------------------
    /**
     * USB_PLUGIN_IN,手机已分配到硬件资源
     * */
    void USBPluginIn(HashMap<String, String> info);
    /**
     * USB_PLUGIN_OUT("手机没有可用的硬件资源"),
     * */
    void USBPluginOut(HashMap<String, String> info);
    /**
     * USB_INIT_SUCCESS("usb初始化成功"),
     * */
    void USBInitSuccess(HashMap<String, String> info);
    /**
     * USB_INIT_FAILED("usb初始化失败"),
     * */
    void USBInitFailed(HashMap<String, String> info);
    /**
     * USB_CONNECT_SUCCESS("usb连接成功"),
     * */
    void USBConnectSuccess(HashMap<String, String> info);
    /**
     * USB_CONNECT_FAILED("usb连接失败"),
     * */
    void USBConnectFailed(HashMap<String, String> info);
    /**
     * UNKNOW_USB("usb类型出错"),
     * */
    void unknowUSB(HashMap<String, String> info);
    //------------------未登录-------------------------
    /**
     * LOGIN("打开登录界面"),
     * 当前用户还暂没有登录,跳转到登录页面
     * */
    void unLogin(HashMap<String, String> info);
    /**
     * LOGIN_SUCCESS("登录成功"),
     * */
    void loginSuccess(CloudNetOpBean bean);
    /**
     * UPDATE_USERINFO_SUCCESS("修改信息成功"),
     * */
    void updateUserInfo(CloudNetOpBean bean);
    /**
     * 添加用户信息
     * */
    void addUserInfo(CloudNetOpBean bean);
    //------------------网络-------------------------
    void cloudNoNet(HashMap<String, String> info);
    /**
     * Same map-only signature as in IDeviceResp, so exception detail arrives as strings.
     */
    void hintHttpException(HashMap<String, String> info);
    /**
     * This callback and the next take a bare message String and appear in neither IDeviceResp nor
     * INetworkResp. Only implementers of this interface must supply them.
     */
    void networkErrorOther(String message);
    /**
     * Timeout variant of the network error above, with the same single-String form.
     */
    void networkErrorTimeOut(String message);
    /**
     * Same parameter list as IQMJKCloudHelper.onError: a tag String, two ints named errorCode and
     * retry, and a message String.
     */
    void onError(String tag, int errorCode, int retry, String message);
    //----------------------BLUETOOTH-----------------
    /**
     * BLUETOOTH_UN_KNOW("未识别设备"),
     * */
    void unknowBle(HashMap<String, String> info);
    /**
     * BLE_CONNECT_TIMEOUT("蓝牙连接超时"),
     * */
    void bleConnectTimeOut(HashMap<String, String> info);
    /**
     * BLE_CONNECT_SUCCESS("蓝牙连接成功"),
     * */
    void bleConnectSuccess(HashMap<String, String> info);
    /**
     * BLE_START_DISCOVER_SERVICE("开始发现服务")
     * */
    void startDiscoverService(HashMap<String, String> info);
    /**
     * CALLBACK_CODE_BLE_START_BLE_RENOTIFY
     * */
    void startBleRenotify(HashMap<String, String> info);
    /**
     * CALLBACK_CODE_BLE_SERVICE_DISCOVER_SUCCESS("蓝牙服务发现成功"),
     * */
    void bleServiceDiscoverSuccess(HashMap<String, String> info);
    /**
     * SERVICE_DISCOVER_TIMEOUT("服务发现超时"),
     * */
    void serviceDiscoverTimeOut(HashMap<String, String> info);
    /**
     * BLE_START_CONNECT("开始连接蓝牙");
     * */
    void bleStartConnect(HashMap<String, String> info);
    /**
     * BLE_DISABLED("蓝牙未打开"),
     * */
    void bleDisabled(HashMap<String, String> info);
    /**
     * Start of the undocumented Bluetooth callbacks. All three take the info map like the rest of
     * this section.
     */
    void bleInnerError(HashMap<String, String> info);
    void startReconnect(HashMap<String, String> info);
    void forbidScanWhenConnected(HashMap<String, String> info);
    /**
     *  CALLBACK_CODE_HINT_READ_SN_START("开始读设备ID"),
     * */
    void readIdStart(HashMap<String, String> info);
    /**
     *  CALLBACK_CODE_HINT_READ_SN_TIME_OUT("读设备ID流程超时"),
     * */
    void readIdTimeOut(HashMap<String, String> info);
    /**
     * Read-ID result. It pairs with readIdStart and readIdTimeOut above, but nothing here enforces
     * that sequence.
     */
    void readIdSuccess(HashMap<String, String> info);
    void readBatteryTimeOut(HashMap<String, String> info);
    void readsVersionTimeOut(HashMap<String, String> info);
    void batteryIsLoading(HashMap<String, String> info);
    void battery2Low2Test(HashMap<String, String> info);
    /**
     * CALLBACK_CODE_BLE_DISCONNECTED, 连接断开
     * */
    void disConnectBle(HashMap<String, String> info);

    /**
     * 未知原因断开与硬件的连接
     * */
    void disConnectByUnknowReason(HashMap<String, String> info);
    /**
     * Closes the Bluetooth group and carries only the info map.
     */
    void deviceNotConn(HashMap<String, String> info);
    //------------------------AUDIO---------------------
    void phoneUncheked(HashMap<String, String> info);
    /**
     * PHONE_FIT("该手机兼容其中一款音频参数，接口可以使用");
     * */
    void phoneFit(HashMap<String, String> info);
    /**
     * PHONE_NOT_SUPPORT("该手机不适合本仪器.");
     * */
    void phoneNotSupport(HashMap<String, String> info);
    /**
     * Audio-group callbacks that, like the others, receive details only as strings in the map.
     */
    void phoneNotFile(HashMap<String, String> info);
    void volumuNotMax(HashMap<String, String> info);
    void notLocationAuth(HashMap<String, String> info);
    /**
     * 没有录音权限
     * */
    void noRecordPermission(HashMap<String, String> info);
    /**
     * Audio-link disconnect. It is a separate method from disConnectBle, so each link type is
     * handled in its own body.
     */
    void disConnectAudio(HashMap<String, String> info);
    //---------------------------检测----------------------
    void monitorStart(HashMap<String, String> info);
    /**
     * Monitoring results are each a separate map-only callback. An implementer wanting one shared
     * reaction must route them to common code itself.
     */
    void buildModelSuccess(HashMap<String, String> info);
    void failedOnLigthTest(HashMap<String, String> info);
    void fingerOutOnProcess(HashMap<String, String> info);
    void hintFingerInDevice(HashMap<String, String> info);
    void hintIrRedQCDBad(HashMap<String, String> info);
    void hintIrRedQCDGood(HashMap<String, String> info);
    void pulseCheckFailed(HashMap<String, String> info);
    void pulseFormatterError(HashMap<String, String> info);
    void pulseIrFileNotFound(HashMap<String, String> info);
    void pulseRedFileNotFound(HashMap<String, String> info);

    /**
     * IRRED("光路未检测通过"),
     * */
    void IRREDValidWaveLower(HashMap<String, String> info);
    /**
     *
     * IRRED_QUALITY_BAD("有效波形数量少于14个"),
     * **/
    void IRREDWaveQualityBad(HashMap<String, String> info);
    /**
     *
     * IRRED_ZERO_VALUE_OVER("零值过高"),
     * */
    void IRREDZeroValueOver(HashMap<String, String> info);
    /**
     * IRRED_NOT_FINGER("失败未检测到手指"),
     * IRRED检测过程未放上手指
     * */
    void IRREDNotFinger(HashMap<String, String> info);
    /**
     * IRRED_POINT_LACK("有效数据点数量少于14个");
     *
     * IRRED 测试过程中向量数小于14个
     * */
    void IRREDPointLack(HashMap<String, String> info);

    /**
     * Takes no arguments, unlike USBPluginIn and USBPluginOut above, which also receive the info
     * map. The two pairs are distinct methods that an implementer supplies separately.
     */
    void onDevicePlugIn();

    void onDevicePlugOut();

    /**
     * USB serial ports arrive as a list from the usb-serial library's driver types.
     */
    void onResultUSBDevices(List<UsbSerialPort> result);

    /**
     * Plain Android BluetoothDevice objects. The detailed bean list comes through the next method.
     */
    void onResultBleDevices(List<BluetoothDevice> result);

    /**
     * Takes BluetoothDeviceBean, while IQMJKCloudHelper's method of the same name takes
     * BLEDeviceBean. Both erase to List, so Java rejects any single class that implements both
     * interfaces.
     */
    void onResultBleDevicesDetail(List<BluetoothDeviceBean> result);

    void onBleBattery(int value);

    void onBleSwitchChanged(int value);

    /**
     * Receives two ints, value and reaseon, exactly as in IQMJKCloudHelper. Nothing here defines
     * their ranges.
     */
    void onBleConnectStateChanged(int value, int reaseon);

    void onBleBondStateChanged(int value);

    /**
     * The only callback here that carries a double array of samples.
     */
    void onDataChanged(double[] data);

    /**
     * Same parameter list as IQMJKCloudHelper.onProgressChanged: a String, an int errorCode, two
     * floats named bpd and jd, and two ints named time and indicates.
     */
    void onProgressChanged(String pre, int errorCode, float bpd, float jd, int time, int indicates);

    /**
     * CALCULATE_ALL_7200_FAIL("算法分型文件不存在",
     *
     * */
    void calculateAll7200Fail(HashMap<String, String> info);
    /**
     * CALCULATE_ALL_7200_SUCCESS("分型算法成功",
     *
     * */
    void calculateAll7200Success(HashMap<String, String> info);
    /**
     * CALCULATE_ALL_36000_FAIL("找不到算法分型文件"),
     *
     * */
    void calculateAll36000Fail(HashMap<String, String> info);
    /**
     * CALCULATE_ALL_36000_SUCCESS("分型算法成功",
     *
     * */
    void calculateAll36000Success(HashMap<String, String> info);
}
