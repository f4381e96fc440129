/*
 * A facade for the device SDK in which each public method forwards to one of three collaborators:
 * the DeviceCore held in mCore (connection, scanning, firmware, battery and test control), the
 * CalculationManager singleton (measurement getters, calculations and tourist data), or
 * BaseMessageImpl (device response listeners). Stopping paths share one rule: disconnectBleDevice,
 * disconnectBluetooth, disconnectUSB, disconnectBleDeviceByCommand, stopTest and quit first check
 * mCore.getExecuteMonitor() and, when it is true, call uploadData before telling the core to stop.
 * The manager is created lazily by getInstance and discarded by quit, so the next getInstance call
 * builds a fresh one.
 */
package com.mimeren.qmjkcloud.manager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.mimeren.qmjkcloud.entity.BluetoothDeviceBean;
import com.mimeren.qmjkcloud.listener.BaseMessageImpl;
import com.mimeren.qmjkcloud.listener.DownLoadStateListener;
import com.mimeren.qmjkcloud.listener.OnResponseDeviceListener;

import java.io.File;
import java.util.List;
import java.util.Map;

public class QmjkDeviceManager {
    /**
     * Returned unchanged by getSDKVersionCode; 0x00000016 is 22 in decimal.
     */
    public static final int VERSIONCODE = 0x00000016;

    /**
     * Filled lazily by getInstance and set back to null by quit; because it is public and
     * non-final, other code can also read or overwrite it directly.
     */
    public static QmjkDeviceManager instance;

    /**
     * Behaves exactly like connectBluetooth, since both make the same DeviceCore call.
     */
    @Deprecated
    public void connectBleDevice(String address) {
        mCore.connectBluetooth(address);
    }
    public void connectBluetooth(String address) {
        mCore.connectBluetooth(address);
    }

    /**
     * Same body as disconnectBluetooth, including the upload guard.
     */
    @Deprecated
    public void disconnectBleDevice() {
        if (mCore.getExecuteMonitor()) {
            CalculationManager.getInstance().uploadData();
        }
        mCore.disconnectBluetooth();
    }
    /**
     * uploadData runs before disconnectBluetooth so that a monitor still in progress is uploaded
     * first; when getExecuteMonitor() is false, the core is disconnected with no upload.
     */
    public void disconnectBluetooth() {
        if (mCore.getExecuteMonitor()) {
            CalculationManager.getInstance().uploadData();
        }
        mCore.disconnectBluetooth();
    }

    /**
     * Connecting does not check or change the monitor flag; only the disconnect and stop paths do.
     */
    public void connectUSB(UsbSerialPort sPort) {
        mCore.connectUSB(sPort);
    }

    /**
     * Applies the same upload-then-stop order as the Bluetooth disconnect, but ends with the USB
     * teardown.
     */
    public void disconnectUSB() {
        if (mCore.getExecuteMonitor()) {
            CalculationManager.getInstance().uploadData();
        }
        mCore.disconnectUSB();
    }

    /**
     * Applies the same upload guard, then uses the core's command-based disconnect instead of
     * disconnectBluetooth.
     */
    public void disconnectBleDeviceByCommand() {
        if (mCore.getExecuteMonitor()) {
            CalculationManager.getInstance().uploadData();
        }
        mCore.disconnectBleDeviceByCommand();
    }

    public void removeBond() {
        mCore.removeBond();
    }

    /**
     * Overload that passes a device name through; the no-argument form leaves the choice of device
     * to DeviceCore.
     */
    public void removeBond(String bleDeviceName) {
        mCore.removeBond(bleDeviceName);
    }

    /**
     * ms and isqmdevice pass through unchanged; nothing is checked here.
     */
    public void startScan(int ms, boolean isqmdevice) {
        mCore.startScan(ms, isqmdevice);
    }

    public void stopScan() {
        mCore.stopScan();
    }

    /**
     * Separate start/stop pair from startScan/stopScan; each forwards to the matching DeviceCore
     * method.
     */
    public void startScanByBleScanner(int ms, boolean isqmdevice) {
        mCore.startScanByBleScanner(ms, isqmdevice);
    }

    public void stopScanByBleScanner() {
        mCore.stopScanByBleScanner();
    }

    public void examineFirmwareVersion() {
        mCore.examineFirmwareVersion();
    }

    public void firmwareUpdateByUrl() {
        mCore.firmwareUpdateByUrl();
    }

    public void downloadFirmware() {
        mCore.downloadFirmware();
    }

    /**
     * Forwards to DeviceCore.exeTest; isTesting later reports the core's execute-monitor flag.
     */
    public void startTest() {
        mCore.exeTest();
    }

    /**
     * Stopping a test uploads first when a monitor is running, then calls stopMonitor.
     */
    public void stopTest() {
        if (mCore.getExecuteMonitor()) {
            CalculationManager.getInstance().uploadData();
        }
        mCore.stopMonitor();
    }

    public int getFingerSence() {
        return mCore.getFingerSence();
    }

    /**
     * Order matters: the upload runs while the core is still active, and instance is cleared
     * before mCore.quit(), so a later getInstance creates a new manager rather than returning this
     * one.
     */
    public void quit() {
        if (mCore.getExecuteMonitor()) {
            CalculationManager.getInstance().uploadData();
        }
        instance = null;
        mCore.quit();
    }

    public void setBleLightMode(int mode) {
        mCore.setBleLightMode(mode);
    }

    /**
     * All Monitor and Summery getters from here on look up the CalculationManager singleton on
     * every call and return its value with no caching or conversion here.
     */
    public int getMonitorIRHB() {
        return CalculationManager.getInstance().getMonitorIRHB();
    }

    public int getMonitorVesselStage() {
        return CalculationManager.getInstance().getMonitorVesselStage();
    }

    public int getMonitorVesselAge() {
        return CalculationManager.getInstance().getMonitorVesselAge();
    }

    //药劳评分
    public double getMonitorDrug() {
        return CalculationManager.getInstance().getMonitorDrug();
    }

    public double getSummeryDrug() {
        return CalculationManager.getInstance().getSummeryDrug();
    }

    //孕期疲劳状态分析
    public boolean getMonitorPreg() {
        return CalculationManager.getInstance().getMonitorPreg();
    }

    public boolean getSummeryPreg() {
        return CalculationManager.getInstance().getSummeryPreg();
    }

    //呼吸率
    public double getMonitorRate() {
        return CalculationManager.getInstance().getMonitorRate();
    }

    public double getSummeryRate() {
        return CalculationManager.getInstance().getSummeryRate();
    }

    //blood oxygen
    public double getMonitorOxygen() {
        return CalculationManager.getInstance().getMonitorOxygen();
    }

    public double getSummeryOxygen() {
        return CalculationManager.getInstance().getSummeryOxygen();
    }

    //low pressure
    public double getMonitorLow() {
        return CalculationManager.getInstance().getMonitorLow();
    }

    public double getSummeryLow() {
        return CalculationManager.getInstance().getSummeryLow();
    }

    //high pressure
    public double getMonitorHigh() {
        return CalculationManager.getInstance().getMonitorHigh();
    }

    public double getSummeryHigh() {
        return CalculationManager.getInstance().getSummeryHigh();
    }

    //PI 微循环指数
    public double getMonitorPI() {
        return CalculationManager.getInstance().getMonitorPI();
    }

    public double getSummeryPI() {
        return CalculationManager.getInstance().getSummeryPI();
    }

    public double getMonitorBreath() {
        return CalculationManager.getInstance().getMonitorBreath();
    }

    public double getSummeryBreath() {
        return CalculationManager.getInstance().getSummeryBreath();
    }

    //IRHB
    public double getSummeryIRHB() {
        return CalculationManager.getInstance().getSummeryIRHB();
    }

    //血管年龄
    public double getSummeryVesselAge() {
        return CalculationManager.getInstance().getSummeryVesselAge();
    }

    //血管分期
    public double getSummeryVesselStage() {
        return CalculationManager.getInstance().getSummeryVesselStage();
    }

    //压力指数
    public double getSummeryHRV() {
        return CalculationManager.getInstance().getSummeryHRV();
    }

    //计算心理评分
    public double getSummeryMentalScore() {
        return CalculationManager.getInstance().getSummeryMentalScore();
    }

    //计算体力评分
    public double getSummeryPhysical() {
        return CalculationManager.getInstance().getSummeryPhysical();
    }

    //平衡评分
    public double getSummeryBalance() {
        return CalculationManager.getInstance().getSummeryBalance();
    }

    //自主神经功能评分
    public double getSummeryANS() {
        return CalculationManager.getInstance().getSummeryANS();
    }

    //自主神经协调评分
    public double getSummeryPNS() {
        return CalculationManager.getInstance().getSummeryPNS();
    }

    //sdnn
    public double getSummerySDNN() {
        return CalculationManager.getInstance().getSummerySDNN();
    }

    public double getSummerySDSD() {
        return CalculationManager.getInstance().getSummerySDSD();
    }

    public double getSummeryMSSD() {
        return CalculationManager.getInstance().getSummeryMSSD();
    }

    //PNN50
    public double getSummeryPNN50() {
        return CalculationManager.getInstance().getSummeryPNN50();
    }

    //SD1
    public double getSummerySD1() {
        return CalculationManager.getInstance().getSummerySD1();
    }

    //SD2
    public double getSummerySD2() {
        return CalculationManager.getInstance().getSummerySD2();
    }

    //LF
    public double getSummeryLF() {
        return CalculationManager.getInstance().getSummeryLF();
    }

    //HF
    public double getSummeryHF() {
        return CalculationManager.getInstance().getSummeryHF();
    }

    //压力指数
    public double getSummeryStressAg() {
        return CalculationManager.getInstance().getSummeryStressAg();
    }

    public double getMonitorSD1() {
        return CalculationManager.getInstance().getMonitorSD1();
    }

    public double getMonitorSD2() {
        return CalculationManager.getInstance().getMonitorSD2();
    }

    public double getMonitorK() {
        return CalculationManager.getInstance().getMonitorK();
    }

    public double getMonitorHRV() {
        return CalculationManager.getInstance().getMonitorHRV();
    }

    public double getMonitorBalance() {
        return CalculationManager.getInstance().getMonitorBalance();
    }

    public double getMonitorMentalscore() {
        return CalculationManager.getInstance().getMonitorMentalscore();
    }

    public double getMonitorPhysical() {
        return CalculationManager.getInstance().getMonitorPhysical();
    }

    public double getMonitorANS() {
        return CalculationManager.getInstance().getMonitorANS();
    }

    public double getMonitorPNS() {
        return CalculationManager.getInstance().getMonitorPNS();
    }

    public double getMonitorSDNN() {
        return CalculationManager.getInstance().getMonitorSDNN();
    }

    public double getMonitorSDSD() {
        return CalculationManager.getInstance().getMonitorSDSD();
    }

    public double getMonitorMSSD() {
        return CalculationManager.getInstance().getMonitorMSSD();
    }

    public double getMonitorPNN50() {
        return CalculationManager.getInstance().getMonitorPNN50();
    }

    public double getMonitorLF() {
        return CalculationManager.getInstance().getMonitorLF();
    }

    public double getMonitorHF() {
        return CalculationManager.getInstance().getMonitorHF();
    }

    public double getMonitorPWTT() {
        return CalculationManager.getInstance().getMonitorPWTT();
    }

    public double getMonitorAWX() {
        return CalculationManager.getInstance().getMonitorAWX();
    }

    public double getMonitorWavewidth() {
        return CalculationManager.getInstance().getMonitorWavewidth();
    }

    public void readBattery() {
        mCore.readBattery();
    }

    /**
     * Only returns the core's current value; this class never calls readBattery on its own.
     */
    public int getBattery() {
        return mCore.getBattery();
    }

    //左主机电池电量
    public int getLeftBattary() {
        return mCore.getLeftBattary();
    }

    //右副机(听诊器)电池电量
    public int getRightBattary() {
        return mCore.getRightBattary();
    }

    //电源电压
    public int getVoltage() {
        return mCore.getVoltage();
    }

    public boolean isVoulumeMax() {
        return mCore.isVoulumeMax();
    }

    public boolean isDevicePlugin() {
        return mCore.isDevicePlugin();
    }

    /*
      @tourist_sex 男1 女0，
      @tourist_age 年龄，
      @tourist_height，身高 m
      @tourist_weight，体重 kg
      @hbp，高血压连续监测 1是，0否
      @bp_high，收缩压
      @bp_low 舒张压
     */
    public void setTouristInfo(int sex, int age, int height, int weight, int bp, int high, int low) {
        // The seven arguments go to DeviceCore.setUserinfo in the same order, with no range checks
        // here.
        mCore.setUserinfo(sex, age, height, weight, bp, high, low);
    }

    /**
     * Tourist data is reset in CalculationManager, not in DeviceCore; QmjkNetworkManager.logout
     * relies on this call.
     */
    public void resetTourist() {
        CalculationManager.getInstance().resetTouristInfo();
    }

    /**
     * Returns nothing; the numeric and string SDK versions come from getSDKVersionCode and
     * getSDKVersionName, which read local constants.
     */
    public void getSDKVersion() {
        mCore.getSDKVersion();
    }

    public void setBleSearchname(String name) {
        mCore.setBleSearchname(name);
    }

    public boolean isLogin() {
        return mCore.isLogin();
    }

    /**
     * Forwards to DeviceCore.isBleconnected, a different core method from the one
     * isBluetoothConnected uses.
     */
    @Deprecated
    public boolean isBleconnected() {
        return mCore.isBleconnected();
    }

    public boolean isBluetoothConnected() {
        return mCore.isBluetoothConnected();
    }
    /**
     * Overload that checks a single device address instead of the core's overall connection state.
     */
    public boolean isBluetoothConnected(String bleDeviceAddress) {
        return mCore.isBluetoothConnected(bleDeviceAddress);
    }

    public void setFlashlight(int time) {
        mCore.setFlashlight(time);
    }

    public String getBLEDeviceVersion() {
        return mCore.getBLEDeviceVersion();
    }

    public void setEnterpriseEditionStatus(boolean isyes) {
        mCore.setEnterpriseEditionStatus(isyes);
    }

    /**
     * The context matters only on the first call, when the manager and its DeviceCore are built;
     * later calls ignore it until quit clears instance. Use setContext to hand a new context to
     * the core.
     */
    public static QmjkDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new QmjkDeviceManager(context);
        }
        return instance;
    }

    public void setContext(Context context){
        mCore.setContext(context);

    }

    public void registerAPP(){
        mCore.registerAPP();

    }

    /**
     * Listeners are stored in the BaseMessageImpl singleton, not in this manager; pass the same
     * object to unregisterOnResponseDeviceListeners to remove one.
     */
    public void registerDeviceListeners(OnResponseDeviceListener onResponseDeviceListener){
        BaseMessageImpl.getInstance().registerOnResponseDeviceListeners(onResponseDeviceListener);
    }

    public void unregisterOnResponseDeviceListeners(OnResponseDeviceListener onResponseDeviceListener){
        BaseMessageImpl.getInstance().unregisterOnResponseDeviceListeners(onResponseDeviceListener);
    }

    public void setDownLoadPercentListner(DownLoadStateListener mPercentListner){
        mCore.setDownLoadPercentListener(mPercentListner);
    }

    public List<BluetoothDevice> getBondedDevice(){
        return mCore.getBondedDevice();
    }

    public List<BluetoothDeviceBean> getBondedDeviceBean(){
        return mCore.getBondedDeviceBean();
    }

    /**
     * Forwards to transformDFUAddress and returns whatever string the core derives from the given
     * address.
     */
    public String getDFUAddress(String address) {
        return mCore.transformDFUAddress(address);
    }

    /**
     * 返回当前连接的蓝牙设备，如果必要，可获取名称跟地址
     */
    public String getBleConnectObject(){
        return mCore.getBleConnectObject();
    }

    public BluetoothDevice getConnectedDevice(){
        return mCore.getConnectedDevice();
    }

    public List<BluetoothDevice> getConnectedDeviceList(){
        return mCore.getConnectedDeviceList();
    }

    public int getAudioStatus(){
        return mCore.getAudioStatus();
    }

    public int getDynamicMode(){
        return mCore.getDynamicMode();
    }

    public void setThirdpartyDevice(boolean isUseThird){
        mCore.setThirdpartyDevice(isUseThird);
    }

    /**
     * Four-argument overload: count and from go straight to CalculationManager.appendPoints.
     */
    public void appendPoints(double[] el,double[] tl,int count,int from)
    {
        CalculationManager.getInstance().appendPoints(el,tl,count,from);
    }

    public void appendPoints(double[] el,double[] tl,int from)
    {
        // Passes el and tl twice, filling both array pairs of CalculationManager's five-argument
        // appendPoints with the same data.
        CalculationManager.getInstance().appendPoints(el,tl,el,tl,from);
    }

    /**
     * File-based overload that hands both files and count to CalculationManager.
     */
    public void appendPoints(File inputFile, File outputFile, int count)
    {
        CalculationManager.getInstance().appendPoints(inputFile,outputFile,count);
    }

    /**
     * Reads the same flag that decides whether the stop paths upload data.
     */
    public boolean isTesting(){
        return  mCore.getExecuteMonitor();
    }

    public void setBPModel(int value){
        mCore.setBPModel(value);
    }

    //设置测量方式：1、听诊 2、动态
    public void setManualMode(int SpoAndICG15WaveSegment){
        // The value passes unchanged to DeviceCore.setManualMode.
        mCore.setManualMode(SpoAndICG15WaveSegment);
    }

    /**
     * Each calculate method hands its list of maps to the CalculationManager method of the same
     * name; calculateBP also passes the dp list.
     */
    public  void calculateHRBreath(List<Map<String,Double>> datas) {
        CalculationManager.getInstance().calculateHRBreath(datas);
    }

    public void calculateBP(List<Double> dp, List<Map<String, Double>> datas) {
        CalculationManager.getInstance().calculateBP(dp, datas);
    }

    public void calculateHRV(List<Map<String,Double>> datas) {
        CalculationManager.getInstance().calculateHRV(datas);
    }

    public void calculatePreg(List<Map<String,Double>> datas) {
        CalculationManager.getInstance().calculatePreg(datas);
    }


    public  void calculateDrug(List<Map<String,Double>> datas) {
        CalculationManager.getInstance().calculateDrug(datas);
    }

    public  void setBleAutoconnect(boolean value){
        mCore.setBleAutoconnect(value);
    }

    /**
     * Both flags are set on CalculationManager, not on DeviceCore.
     */
    public  void setAutoTesting(boolean isAutoTesting){
        CalculationManager.getInstance().setAutoTesting(isAutoTesting);
    }

    public  void setTestSO(boolean isSO){
        CalculationManager.getInstance().setTestSO(isSO);
    }

    //region SDK版本
    private static final String VERSION_NAME = "v4.2.0.020190513";
    /**
     * VERSIONCODE and VERSION_NAME are separate constants, and nothing in the code derives one
     * from the other.
     */
    public int getSDKVersionCode() {
        return VERSIONCODE;
    }

    public String getSDKVersionName() {
        return VERSION_NAME;
    }
    //endregion

    @Deprecated
    public void rebootBle() {
    }

    /**
     * Assigned only in the constructor; every forwarding method dereferences it.
     */
    private DeviceCore mCore ;

    /**
     * Because the constructor is public, new QmjkDeviceManager(context) builds a manager that is
     * not stored in instance; its core still comes from DeviceCore.getInstance(context).
     */
    public QmjkDeviceManager(Context context) {
        mCore = DeviceCore.getInstance(context);
    }
}
