/*
 * Base adapter for cloud and device SDK callbacks that turns raw responses into calls on empty
 * hook methods, which subclasses override to react. Network responses arrive as JSON, are parsed
 * into CloudNetOpBean and routed by their action string to loginSuccess, addUserInfo or
 * updateUserInfo. Device responses arrive as an integer state code plus a parameter map, and a
 * switch routes each one to a hook for that code. The map is passed through unchanged. The class
 * holds no mutable state, so the two dispatchers can be called in any order.
 */
package com.jallario.heartrate.sdkbinder;

import android.bluetooth.BluetoothDevice;

import com.jallario.heartrate.mvp.model.CloudNetOpBean;
import com.google.gson.Gson;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.mimeren.qmjkcloud.entity.BLEDeviceBean;

import java.util.HashMap;
import java.util.List;

public class BaseQMJKCloudHelper implements IQMJKCloudHelper, INetworkResp, IDeviceResp {

    /**
     * Compared exactly with CloudNetOpBean.getAction(). An action that differs in case or spelling
     * is not handled.
     */
    final String ACTION_LOGIN = "login";
    final String ACTION_ADD_USER_INFO = "addUserInfo";
    final String ACTION_UPDATE_USER_INFO = "updateUserInfo";

    @Override
    public void onNetworkResponse(String json) {
        // A new Gson per call. Malformed JSON makes fromJson throw JsonSyntaxException, which
        // reaches the caller uncaught.
        Gson gson = new Gson();
        CloudNetOpBean bean = gson.fromJson(json, CloudNetOpBean.class);
        // Gson returns null for null or empty input, so such responses stop here.
        if (bean == null) return;
        String action = bean.getAction();
        // A missing action and actions other than the
        // three constants are ignored.
        if (ACTION_LOGIN.equals(action)) loginSuccess(bean);
        else if (ACTION_ADD_USER_INFO.equals(action)) addUserInfo(bean);
        else if (ACTION_UPDATE_USER_INFO.equals(action)) updateUserInfo(bean);
    }

    // Dispatches SDK state codes to the matching callback
    @Override
    public void onDeviceResponse(int code, HashMap<String, String> params) {
        // Codes without a case, such as 0, 6, 7, 35 to 38 and 72 to 99, reach default and are
        // dropped. Codes 11 and 32 both go to phoneNotSupport.
        switch (code) {
            // Cases are not in numeric order (-1, 1001, 2000, -4 and -3 come first), which has no
            // effect on which hook a code reaches.
            case -1:
                monitorStart(params);
                break;
            case 1001:
                registerAppFailed(params);
                break;
            case 2000:
                registerAppSuccess(params);
                break;
            case -4:
                readIdStart(params);
                break;
            case -3:
                unLogin(params);
                break;
            case 1:
                deviceNotConn(params);
                break;
            case 2:
                volumuNotMax(params);
                break;
            case 3:
                readsVersionTimeOut(params);
                break;
            case 4:
                readBatteryTimeOut(params);
                break;
            case 5:
                serviceDiscoverTimeOut(params);
                break;
            case 8:
                failedOnLigthTest(params);
                break;
            case 9:
                fingerOutOnProcess(params);
                break;
            case 10:
                noRecordPermission(params);
                break;
            case 11:
                phoneNotSupport(params);
                break;
            case 12:
                cloudNoNet(params);
                break;
            case 13:
                unknowBle(params);
                break;
            case 14:
                disConnectBle(params);
                break;
            case 15:
                disConnectAudio(params);
                break;
            case 16:
                firmwareVersionIsNewest(params);
                break;
            case 17:
                firmwareStartDownload(params);
                break;
            case 18:
                firmwareCheckError(params);
                break;
            case 19:
                hintFirmwareNeedUp(params);
                break;
            case 20:
                hintIrRedQCDGood(params);
                break;
            case 21:
                hintIrRedQCDBad(params);
                break;
            case 22:
                unsupportDFUUp(params);
                break;
            case 23:
                DFUUpTimeOut(params);
                break;
            case 24:
                DFUUpMD5VerifyFailed(params);
                break;
            case 25:
                DFUUpBatteryLowest(params);
                break;
            case 26:
                DFUUpNoNet(params);
                break;
            case 27:
                disConnectByUnknowReason(params);
                break;
            case 28:
                DFUDownloadSuccess(params);
                break;
            case 29:
                bleDisabled(params);
                break;
            case 30:
                battery2Low2Test(params);
                break;
            case 31:
                batteryIsLoading(params);
                break;
            case 32:
                phoneNotSupport(params);
                break;
            case 33:
                bleInnerError(params);
                break;
            case 34:
                bleConnectTimeOut(params);
                break;
            case 39:
                DFUUpFailedNoExistDevice(params);
                break;
            case 40:
                buildModelSuccess(params);
                break;
            case 41:
                pulseCheckFailed(params);
                break;
            case 42:
                pulseIrFileNotFound(params);
                break;
            case 43:
                pulseRedFileNotFound(params);
                break;
            case 44:
                pulseFormatterError(params);
                break;
            case 45:
                SDKErrorVersionAudio(params);
                break;
            case 46:
                SDKErrorVersionBle(params);
                break;
            case 47:
                IRREDWaveQualityBad(params);
                break;
            case 48:
                IRREDZeroValueOver(params);
                break;
            case 49:
                IRREDValidWaveLower(params);
                break;
            case 50:
                IRREDPointLack(params);
                break;
            case 51:
                IRREDNotFinger(params);
                break;
            case 52:
                firmwareVersionGetSuccess(params);
                break;
            case 53:
                bleServiceDiscoverSuccess(params);
                break;
            case 54:
                bleStartConnect(params);
                break;
            case 55:
                bleConnectSuccess(params);
                break;
            case 56:
                startDiscoverService(params);
                break;
            case 57:
                startReconnect(params);
                break;
            case 58:
                startBleRenotify(params);
                break;
            case 59:
                SDKErrorVersionUsb(params);
                break;
            case 60:
                unknowUSB(params);
                break;
            case 61:
                USBInitSuccess(params);
                break;
            case 62:
                USBInitFailed(params);
                break;
            case 63:
                USBConnectSuccess(params);
                break;
            case 64:
                USBConnectFailed(params);
                break;
            case 65:
                USBPluginIn(params);
                break;
            case 66:
                USBPluginOut(params);
                break;
            case 67:
                notLocationAuth(params);
                break;
            case 68:
                forbidScanWhenConnected(params);
                break;
            case 69:
                readIdSuccess(params);
                break;
            case 70:
                readIdTimeOut(params);
                break;
            case 71:
                hintHttpException(params);
                break;
            case 100:
                phoneFit(params);
                break;
            case 101:
                phoneNotFile(params);
                break;
            case 102:
                phoneUncheked(params);
                break;
            case 103:
                hintFingerInDevice(params);
                break;
            default:
                break;
        }
    }


    /**
     * onDevicePlugIn through onBleBattery are empty and are not reached from onDeviceResponse.
     * They run only when something calls them directly.
     */
    public void onDevicePlugIn() {
    }

    public void onDevicePlugOut() {

    }

    public void onBleSwitchChanged(int state) {
    }

    public void onBleConnectStateChanged(int state, int status) {
    }

    /**
     * Empty; the progress values it receives are ignored unless a subclass overrides it.
     */
    public void onProgressChanged(String mac, int index, float speed, float elapsed, int totalCount, int doneCount) {
    }

    public void onError(String mac, int from, int reason, String errorMsg) {
    }

    public void onDfuCompleted(String mac) {
    }

    public void onDfuProcessStarting(String mac) {
    }

    /**
     * Device lists passed to these three result methods are not kept anywhere by this class.
     */
    public void onResultBleDevices(List<BluetoothDevice> devices) {
    }

    public void onResultUSBDevices(List<UsbSerialPort> devices) {
    }

    public void onDataChanged(double[] data) {
    }

    public void onBleBondStateChanged(int state) {
    }

    public void onResultBleDevicesDetail(List<BLEDeviceBean> devices) {
    }

    public void onBleBattery(int value) {
    }

    /**
     * Runs for code -1. Like every hook below, it does nothing until overridden and gets the
     * params map as passed in.
     */
    public void monitorStart(HashMap<String, String> params) {

    }

    /**
     * Runs for code 1001.
     */
    public void registerAppFailed(HashMap<String, String> params) {

    }

    /**
     * Runs for code 2000.
     */
    public void registerAppSuccess(HashMap<String, String> params) {

    }

    /**
     * Runs when a network response has action "login"; it gets the parsed bean, not a params map.
     */
    public void loginSuccess(CloudNetOpBean bean) {

    }

    /**
     * Runs for code -3.
     */
    public void unLogin(HashMap<String, String> params) {

    }

    /**
     * Runs for code 1.
     */
    public void deviceNotConn(HashMap<String, String> params) {

    }

    /**
     * Runs for code 2.
     */
    public void volumuNotMax(HashMap<String, String> params) {

    }

    /**
     * Runs for code 4.
     */
    public void readBatteryTimeOut(HashMap<String, String> params) {

    }

    /**
     * Runs for code 3.
     */
    public void readsVersionTimeOut(HashMap<String, String> params) {

    }

    /**
     * Runs for code 5.
     */
    public void serviceDiscoverTimeOut(HashMap<String, String> params) {

    }

    /**
     * Runs for both code 11 and code 32.
     */
    public void phoneNotSupport(HashMap<String, String> params) {

    }

    /**
     * Runs for code 12.
     */
    public void cloudNoNet(HashMap<String, String> params) {

    }

    /**
     * Runs for code 13.
     */
    public void unknowBle(HashMap<String, String> params) {

    }

    /**
     * Runs for code 60.
     */
    public void unknowUSB(HashMap<String, String> params) {

    }

    /**
     * Runs for code 14.
     */
    public void disConnectBle(HashMap<String, String> params) {

    }

    /**
     * Runs for code 15.
     */
    public void disConnectAudio(HashMap<String, String> params) {

    }

    /**
     * Runs for code 16.
     */
    public void firmwareVersionIsNewest(HashMap<String, String> params) {

    }

    /**
     * Runs for code 17.
     */
    public void firmwareStartDownload(HashMap<String, String> params) {

    }

    /**
     * Runs for code 18.
     */
    public void firmwareCheckError(HashMap<String, String> params) {

    }

    /**
     * Runs for code 19.
     */
    public void hintFirmwareNeedUp(HashMap<String, String> params) {

    }

    /**
     * Runs for code 20.
     */
    public void hintIrRedQCDGood(HashMap<String, String> params) {

    }

    /**
     * Runs for code 21.
     */
    public void hintIrRedQCDBad(HashMap<String, String> params) {

    }

    /**
     * Runs for code 22.
     */
    public void unsupportDFUUp(HashMap<String, String> params) {

    }

    /**
     * Runs for code 23.
     */
    public void DFUUpTimeOut(HashMap<String, String> params) {

    }

    /**
     * Runs for code 24.
     */
    public void DFUUpMD5VerifyFailed(HashMap<String, String> params) {

    }

    /**
     * Runs for code 25.
     */
    public void DFUUpBatteryLowest(HashMap<String, String> params) {

    }

    /**
     * Runs for code 26.
     */
    public void DFUUpNoNet(HashMap<String, String> params) {

    }

    /**
     * Runs for code 27.
     */
    public void disConnectByUnknowReason(HashMap<String, String> params) {

    }

    /**
     * Runs for code 28.
     */
    public void DFUDownloadSuccess(HashMap<String, String> params) {

    }

    /**
     * Runs for code 59.
     */
    public void SDKErrorVersionUsb(HashMap<String, String> params) {

    }

    /**
     * Runs for code 45.
     */
    public void SDKErrorVersionAudio(HashMap<String, String> params) {

    }

    /**
     * Runs for code 46.
     */
    public void SDKErrorVersionBle(HashMap<String, String> params) {

    }

    /**
     * Runs for code 61.
     */
    public void USBInitSuccess(HashMap<String, String> params) {

    }

    /**
     * Runs for code 62.
     */
    public void USBInitFailed(HashMap<String, String> params) {

    }

    /**
     * Runs for code 63.
     */
    public void USBConnectSuccess(HashMap<String, String> params) {

    }

    /**
     * Runs for code 64.
     */
    public void USBConnectFailed(HashMap<String, String> params) {

    }

    /**
     * Runs for code 65.
     */
    public void USBPluginIn(HashMap<String, String> params) {

    }

    /**
     * Runs for code 66.
     */
    public void USBPluginOut(HashMap<String, String> params) {

    }

    /**
     * Runs for code 29.
     */
    public void bleDisabled(HashMap<String, String> params) {

    }

    /**
     * Runs for code 30.
     */
    public void battery2Low2Test(HashMap<String, String> params) {

    }

    /**
     * Runs for code 31.
     */
    public void batteryIsLoading(HashMap<String, String> params) {

    }

    /**
     * Runs for code 8.
     */
    public void failedOnLigthTest(HashMap<String, String> params) {

    }

    /**
     * Runs for code 9.
     */
    public void fingerOutOnProcess(HashMap<String, String> params) {

    }

    /**
     * Runs for code 10.
     */
    public void noRecordPermission(HashMap<String, String> params) {

    }

    public void phontNotSupportBle(HashMap<String, String> params) {
    }

    /**
     * Runs for code 39.
     */
    public void DFUUpFailedNoExistDevice(HashMap<String, String> params) {

    }

    /**
     * Runs for code 40.
     */
    public void buildModelSuccess(HashMap<String, String> params) {

    }

    /**
     * Runs for code 33.
     */
    public void bleInnerError(HashMap<String, String> params) {

    }

    /**
     * Runs for code 68.
     */
    public void forbidScanWhenConnected(HashMap<String, String> params) {
    }

    /**
     * Runs for code 67.
     */
    public void notLocationAuth(HashMap<String, String> params) {
    }

    /**
     * Runs for code 41.
     */
    public void pulseCheckFailed(HashMap<String, String> params) {
    }

    /**
     * Runs for code 42.
     */
    public void pulseIrFileNotFound(HashMap<String, String> params) {
    }

    /**
     * Runs for code 43.
     */
    public void pulseRedFileNotFound(HashMap<String, String> params) {
    }

    /**
     * Runs for code 44.
     */
    public void pulseFormatterError(HashMap<String, String> params) {
    }

    /**
     * Runs for code 47.
     */
    public void IRREDWaveQualityBad(HashMap<String, String> params) {
    }

    /**
     * Runs for code 48.
     */
    public void IRREDZeroValueOver(HashMap<String, String> params) {
    }

    /**
     * Runs for code 49.
     */
    public void IRREDValidWaveLower(HashMap<String, String> params) {
    }

    /**
     * Runs for code 50.
     */
    public void IRREDPointLack(HashMap<String, String> params) {
    }

    /**
     * Runs for code 51.
     */
    public void IRREDNotFinger(HashMap<String, String> params) {
    }

    /**
     * Runs for code 52.
     */
    public void firmwareVersionGetSuccess(HashMap<String, String> params) {

    }

    /**
     * Runs for code 69.
     */
    public void readIdSuccess(HashMap<String, String> params) {
    }

    /**
     * Runs for code 70.
     */
    public void readIdTimeOut(HashMap<String, String> params) {
    }

    /**
     * Runs for code -4.
     */
    public void readIdStart(HashMap<String, String> params) {
    }

    /**
     * Runs for code 101.
     */
    public void phoneNotFile(HashMap<String, String> params) {
    }

    /**
     * Runs for code 102.
     */
    public void phoneUncheked(HashMap<String, String> params) {
    }

    /**
     * Runs for code 100.
     */
    public void phoneFit(HashMap<String, String> params) {
    }

    /**
     * Runs for code 53.
     */
    public void bleServiceDiscoverSuccess(HashMap<String, String> params) {
    }

    /**
     * Runs for code 54.
     */
    public void bleStartConnect(HashMap<String, String> params) {
    }

    /**
     * Runs for code 55.
     */
    public void bleConnectSuccess(HashMap<String, String> params) {
    }

    /**
     * Runs for code 34.
     */
    public void bleConnectTimeOut(HashMap<String, String> params) {
    }

    /**
     * Runs for code 56.
     */
    public void startDiscoverService(HashMap<String, String> params) {
    }

    /**
     * Runs for code 57.
     */
    public void startReconnect(HashMap<String, String> params) {
    }

    /**
     * Runs for code 58.
     */
    public void startBleRenotify(HashMap<String, String> params) {
    }

    /**
     * Runs for code 103.
     */
    public void hintFingerInDevice(HashMap<String, String> params) {
    }

    /**
     * Runs for code 71.
     */
    public void hintHttpException(HashMap<String, String> params) {
    }

    /**
     * Runs when a network response has action "addUserInfo", with the parsed bean.
     */
    public void addUserInfo(CloudNetOpBean bean) {
    }

    /**
     * Runs when a network response has action "updateUserInfo", with the parsed bean.
     */
    public void updateUserInfo(CloudNetOpBean bean) {
    }
}
