/*
 * Wraps the qmjkcloud device and network managers behind one lazily created singleton that
 * registers itself as the listener of both. It passes their callbacks on to two kinds of UI
 * receivers: a single ResponseUIListener that gets integer-coded onResponse calls, and a list of
 * NewUIRespListener objects that get one named method per event. Network results and battery
 * levels are posted to a Handler and delivered on that Handler's looper thread, where network
 * replies are parsed and routed by their "action" field. Device event codes are dispatched
 * straight away through handOutDeviceResponse and also update the read-id and device-support
 * flags. The measurement getters pass through to the device manager, and quit unregisters the
 * listeners and clears the singleton so the next getInstance builds a fresh one.
 */
package com.jallario.heartrate.sdkbinder;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.event.ReflushDeviceStatus;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.model.CloudNetOpBean;
import com.google.gson.Gson;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.pgyersdk.crash.PgyCrashManager;
import com.mimeren.qmjkcloud.entity.BluetoothDeviceBean;
import com.mimeren.qmjkcloud.listener.DownLoadStateListener;
import com.mimeren.qmjkcloud.listener.OnResponseDeviceListener;
import com.mimeren.qmjkcloud.listener.OnResponseNetworkListener;
import com.mimeren.qmjkcloud.manager.QmjkDeviceManager;
import com.mimeren.qmjkcloud.manager.QmjkNetworkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为了管理 QmjkDeviceManager,但QmjkDeviceManager的方法也是对外开放的.
 * 可以用 getDeviceManager()方法 获得 QmjkDeviceManager对象;
 */
public class QMJKCloudUtil implements OnResponseNetworkListener, OnResponseDeviceListener {

    /**
     * Read-id state, 0 until changed. A device response of type 70 or a plug-out sets it to 1, and
     * type 69 sets it to 2. For example, onDeviceResponse(69, map) leaves the value 2, while
     * handOutDeviceResponse calls readIdSuccess for the same type.
     */
    int isReadIdSuccess = 0;

    /**
     * Overwrites the read-id state directly. Apart from onDeviceResponse and onDevicePlugOut, this
     * is the only way the value changes, including any return to 0.
     */
    public void setReadIdSuccess(int kind) {
        isReadIdSuccess = kind;
    }

    public int isReadIdSuccess() {
        return isReadIdSuccess;
    }

    /**
     * Reports the support flag. The field starts false, and its only assignment in this class, on
     * device response type 11, also writes false.
     */
    public boolean isDeviceSupport() {
        return isDeviceSupport;
    }

    boolean isDeviceSupport;
    /**
     * The single download-progress receiver. The DownLoadStateListener registered in the
     * constructor reads this field on every progress report, so setting it later still takes
     * effect.
     */
    private getDownPercent getDownPercent;

    /**
     * Replaces the previous download receiver. Passing null stops forwarding, because the
     * forwarding code checks for null before calling.
     */
    public void getDownPercent(QMJKCloudUtil.getDownPercent getDownPercent) {
        this.getDownPercent = getDownPercent;
    }

    public interface getDownPercent {
        void getDownPercent(int percent);
    }

    /**
     * The Context from the first getInstance call or the direct constructor call, kept for the
     * object's lifetime.
     */
    private Context context;
    /**
     * Shared instance. It is created lazily by getInstance and cleared by quit.
     */
    public static QMJKCloudUtil instance;
    /**
     * Receivers for the per-event callbacks. Every fan-out loop in this class iterates this list
     * in insertion order, and addNewUILisener keeps the same object from being added twice.
     */
    List<NewUIRespListener> newUIRespListeners;
    public QmjkDeviceManager deviceManager;
    public QmjkNetworkManager networkManager;

    /**
     * Action values matched against the "action" field of network replies, both in the Handler and
     * in handOutNetworkResponse. Replies with any other action reach neither the login nor the
     * user-info callbacks.
     */
    final String ACTION_LOGIN = "login";
    final String ACTION_ADD_USER_INFO = "addUserInfo";
    final String ACTION_UPDATE_USER_INFO = "updateUserInfo";
    /**
     * Substring used by handOutNetworkResponse to tell a timeout from other network failures once
     * a reply cannot be handled.
     */
    final String KEY_WORD_TIME_OUT = "timed out";
    final String TAG = getClass().getSimpleName();

    /**
     * Only the first call's context is used. Later calls ignore the argument and return the
     * existing object until quit sets the field back to null.
     */
    public static QMJKCloudUtil getInstance(Context context) {
        if (instance == null)
            instance = new QMJKCloudUtil(context);
        return instance;
    }

    /**
     * The single coded receiver. Each onResponse call site checks it for null first, so a null
     * value silences that channel.
     */
    private ResponseUIListener responseListener;

    public void setResponseUIListener(ResponseUIListener listener) {
        responseListener = listener;
    }

    /**
     * Codes sent to onResponse by this class: 1 login, 2 add user info, 3 update user info, 4 data
     * array, 5 BLE connect state, 6 device response (with the type as result), 7 device list, 8
     * device detail list, 9 battery, 15 plug-out, 68 DFU completed, and 69 DFU error. A device
     * response of type 71 goes to onHttpsResult instead.
     */
    public interface ResponseUIListener {
        void onResponse(int code, Object result);

        void onHttpsResult(HttpsErrorModel model);
    }

    /**
     * Firmware-update progress receiver, fed only from onProgressChanged with its percent
     * argument.
     */
    public getUpdatePercent getUpdatePrecent;

    public void getUpdatePercent(QMJKCloudUtil.getUpdatePercent getUpdatePrecent) {
        this.getUpdatePrecent = getUpdatePrecent;
    }

    public interface getUpdatePercent {
        void getUpdatePercent(int percent);
    }

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that constructs
     * this object, so the messages handled here run on that thread. what 4 carries a network
     * result and what 5 carries a battery level.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Network result: the new listeners are served first through Gson parsing, then
                // the same text is parsed again as a JSONObject for the coded listener.
                case 4:

                    // msg.obj is the result object from onNetworkResponse, so its toString form
                    // must be the JSON text for both parses to work.
                    handOutNetworkResponse(msg.obj.toString());

                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());

                        // getString throws JSONException when "action" is missing, so such a reply
                        // skips all three codes and goes to the catch below.
                        if (json.getString("action").equals(ACTION_LOGIN)) {
                            if (responseListener != null)
                                responseListener.onResponse(1, msg.obj);
                        } else if (json.getString("action").equals(ACTION_ADD_USER_INFO)) {
                            if (responseListener != null)
                                responseListener.onResponse(2, msg.obj);
                        } else if (json.getString("action").equals(ACTION_UPDATE_USER_INFO)) {
                            if (responseListener != null)
                                responseListener.onResponse(3, msg.obj);
                        } else {
                            if (msg.obj.toString().contains("Connect to /192.168.0.176:18888 timed out")) {

                            }

                        }
                    } catch (JSONException e) {
                        // Reached on malformed JSON or a missing action. handOutNetworkResponse
                        // has already reported its own failure for the same text before this
                        // point.
                        e.printStackTrace();
                        ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
                    }
                    break;
                case 5:
                    // Battery levels arrive here boxed as Integer from onBluethoothBattery. A
                    // level of 80 is unboxed and passed to each new listener on the Handler
                    // thread.
                    for (NewUIRespListener listener : newUIRespListeners) {
                        listener.onBleBattery((Integer) msg.obj);
                    }
                    break;

            }
        }
    };

    /**
     * The device manager is set up and given this object as its listener before the network
     * manager is fetched. The listener list is created last.
     */
    public QMJKCloudUtil(Context context) {
        this.context = context;
        deviceManager = QmjkDeviceManager.getInstance(context);
        deviceManager.registerAPP();//deviceManager 创建以后就调用这个方法
        // Default BLE search name. startScan replaces it only when called with isterminaloff true
        // and a non-empty name.
        deviceManager.setBleSearchname("cooya");
        deviceManager.setFlashlight(1);
        deviceManager.registerDeviceListeners(this);

        deviceManager.setDownLoadPercentListner(new DownLoadStateListener() {
            @Override
            public void getPercent(int percent) {
                if (getDownPercent != null)
                    getDownPercent.getDownPercent(percent);
            }
        });
        networkManager = QmjkNetworkManager.getInstance(context);
        networkManager.registerUIListener(this);
        newUIRespListeners = new ArrayList<>();
    }

    /**
     * One progress report goes both to the update-percent receiver, which gets only the percent,
     * and to each new listener, which gets the full address, speed and part details.
     */
    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed,
                                  float avgSpeed, int currentPart, int partsTotal) {
        if (getUpdatePrecent != null)
            getUpdatePrecent.getUpdatePercent(percent);
        for (NewUIRespListener listener : newUIRespListeners) {
            listener.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
        }
    }

    /**
     * The coded listener gets 69 with result 69 whatever the error details are. The details
     * themselves reach only the new listeners.
     */
    @Override
    public void onError(String deviceAddress, int error, int errorType,
                        String message) {
        if (responseListener != null) {

            responseListener.onResponse(69, 69);
        }

        for (NewUIRespListener listener : newUIRespListeners) {
            listener.onError(deviceAddress, error, errorType, message);
        }
    }

    @Override
    public void onDfuProcessStarting(String deviceAddress) {
        for (NewUIRespListener listener : newUIRespListeners) {
            listener.onDfuProcessStarting(deviceAddress);
        }

    }

    /**
     * Completion is signalled to the coded listener as code 68 with result 68 before the new
     * listeners are told.
     */
    @Override
    public void onDfuCompleted(String deviceAddress) {
        if (responseListener != null)
            responseListener.onResponse(68, 68);
        for (NewUIRespListener listener : newUIRespListeners) {
            listener.onDfuCompleted(deviceAddress);
        }
    }

    // 停止测试并注销设备与网络监听，释放单例
   public void quit(){
        // The test is stopped before the device manager quits and before this object's listener
        // registrations are removed.
        deviceManager.stopTest();
        deviceManager.quit();
        deviceManager.unregisterOnResponseDeviceListeners(this);
        this.


           networkManager.unregisterUIListener(this);
        // After this, getInstance constructs a new object, which calls registerAPP and registers
        // listeners again. Code still holding this object keeps its manager references and
        // listener list.
        instance = null;
    }

    public void startTest(){
       deviceManager.startTest();
    }

    /**
     * Only sends the request. The reply arrives later through onNetworkResponse and the Handler,
     * where an action of "login" produces code 1 and loginSuccess.
     */
    public void login(JSONObject params) {
        networkManager.login(params);
    }

    public void addUserinfo(JSONObject params) {
        networkManager.addUserinfo(params);
    }

    public void updateUserinfo(JSONObject params) {
        networkManager.updateUserinfo(params);
    }

    public void logout() {
        networkManager.logout();
    }

    public void stopTest(){
       deviceManager.stopTest();
    }

    public void disconnectBleDevice() {
        deviceManager.disconnectBleDevice();
    }

    public int getFingerSence() {
        return deviceManager.getFingerSence();
    }

    /**
     * The getMonitor-backed getters return the device manager's current readings; this class does
     * no caching or conversion.
     */
    public double getDrug() {
        return deviceManager.getMonitorDrug();
    }

    public boolean getPreg() {
        return deviceManager.getMonitorPreg();
    }

    public double getRate() {
        return deviceManager.getMonitorRate();
    }

    public double getOxygen() {
        return deviceManager.getMonitorOxygen();
    }

    public double getPI() {
        return deviceManager.getMonitorPI();
    }

    public double getLow() {
        return deviceManager.getMonitorLow();
    }

    public double getHigh() {
        return deviceManager.getMonitorHigh();
    }

    public double getBreath() {
        return deviceManager.getMonitorBreath();
    }

    public double getPWTT() {
        return deviceManager.getMonitorPWTT();
    }

    public double getAWX() {
        return deviceManager.getMonitorAWX();
    }

    public double getWAVEWIDTH() {
        return deviceManager.getMonitorWavewidth();
    }

    public double getHRV() {
        return deviceManager.getMonitorHRV();
    }

    public double getBalance() {
        return deviceManager.getMonitorBalance();
    }

    public double getMentalscore() {
        return deviceManager.getMonitorMentalscore();
    }

    public double getPhysical() {
        return deviceManager.getMonitorPhysical();
    }

    public double getANS() {
        return deviceManager.getMonitorANS();
    }

    public double getPNS() {
        return deviceManager.getMonitorPNS();
    }

    /**
     * The Summery getters return the device manager's summary values unchanged.
     */
    public double getSummeryRate() {
        return deviceManager.getSummeryRate();
    }

    public double getSummeryOxygen() {
        return deviceManager.getSummeryOxygen();
    }

    public double getSummeryLow() {
        return deviceManager.getSummeryLow();
    }

    public double getSummeryHigh() {
        return deviceManager.getSummeryHigh();
    }

    public double getSummeryPI() {
        return deviceManager.getSummeryPI();
    }

    public double getSummeryBreath() {
        return deviceManager.getSummeryBreath();
    }

    public double getSummeryHRV() {
        return deviceManager.getSummeryHRV();
    }

    public double getSummeryMentalScore() {
        return deviceManager.getSummeryMentalScore();
    }

    public double getSummeryPhysical() {
        return deviceManager.getSummeryPhysical();
    }

    public double getSummeryBalance() {
        return deviceManager.getSummeryBalance();
    }

    public double getSummeryANS() {
        return deviceManager.getSummeryANS();
    }

    public double getSummeryPNS() {
        return deviceManager.getSummeryPNS();
    }

    public double getSummeryIRHB() {
        return deviceManager.getSummeryIRHB();
    }

    public double getSummeryVesselStage() {
        return deviceManager.getSummeryVesselStage();
    }

    public double getSummeryVesselAge() {
        return deviceManager.getSummeryVesselAge();
    }

    /**
     * The search name is applied only when isterminaloff is true and the name is non-empty. For
     * example, startScan(10, false, "x") and startScan(10, true, "") both keep the previous name,
     * which is "cooya" until changed.
     */
    public void startScan(int timeOut, boolean isterminaloff, String searchName) {
        if (isterminaloff && !TextUtils.isEmpty(searchName))
            deviceManager.setBleSearchname(searchName);
        deviceManager.startScan(timeOut, isterminaloff);
    }

    public void stopScan() {
        deviceManager.stopScan();
    }

    public void removeBond() {
        deviceManager.removeBond();
    }

    /**
     * 手动请求 蓝牙设备 电池电量
     */
    public void readBattery() {
        deviceManager.readBattery();
    }

    /**
     * 监听 蓝牙模块 电量变化
     *
     * @param battery 电量
     */
    @Override
    public void onBluethoothBattery(int battery) {
        // The level is posted to the Handler for the new listeners, but the coded listener below
        // is called directly on the current thread. It may therefore hear code 9 before the new
        // listeners do.
        Message msg = Message.obtain();
        msg.obj = battery;
        msg.what = 5;
        handler.sendMessage(msg);
        if (responseListener != null) {
            responseListener.onResponse(9, battery);
        }
    }

    @Override
    public void onNetworkResponse(int type, Object result) {
        // Null results are dropped here, so neither receiver hears about them.
        if (result != null) {
            Message msg = handler.obtainMessage();
            msg.what = 4;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    }


    @Override
    public void onDeviceResponse(int type, Object result) {
        // The result is cast without checking, so the device manager must deliver a HashMap of
        // strings; any other type throws ClassCastException here. Named dispatch to the new
        // listeners happens before anything else.
        HashMap<String, String> message = (HashMap<String, String>) result;
        handOutDeviceResponse(type, message);
        Message msg = handler.obtainMessage();
        msg.what = 3;
        msg.obj = result;
        handler.sendMessage(msg);
        // Logs true when this callback runs on the main thread.
        Log.i(TAG, "onDeviceResponse:" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
        if (responseListener != null) {
            // When a coded listener is set and the map has no "msg" key, this return also skips
            // the flag updates below. For example, type 69 without "msg" leaves isReadIdSuccess
            // unchanged, but with no listener set it becomes 2.
            if (!message.containsKey("msg")) return;
            switch (type) {
                // The "msg" text is parsed as JSON into HttpsErrorModel. It is reported to the
                // crash manager as a CloudHttpException and then passed to onHttpsResult.
                case 71:
                    String msgStr = message.get("msg");
                    Gson gson = new Gson();
                    HttpsErrorModel model = gson.fromJson(msgStr, HttpsErrorModel.class);
                    PgyCrashManager.reportCaughtException(GlobleApplication.context, new CloudHttpException(msgStr));
                    responseListener.onHttpsResult(model);
                    break;
                default:
                    // Every other type is sent as code 6 with the type itself as the result, for
                    // example onResponse(6, 55) for type 55.
                    responseListener.onResponse(6, type);

                    break;
            }
        }
        // Flag updates by type. -4 explicitly changes nothing, and types not listed leave both
        // flags as they are.
        switch (type) {
            case -4:
                break;
            case 11:
                isDeviceSupport = false;
                break;
            case 70:
                isReadIdSuccess = 1;
                break;
            case 69:
                isReadIdSuccess = 2;
                break;
        }
    }

    @Override
    public void onDevicePlugIn() {
        for (NewUIRespListener listener : newUIRespListeners) {
            listener.onDevicePlugIn();
        }

    }

    @Override
    public void onDevicePlugOut() {
        if (responseListener != null)
            responseListener.onResponse(15, 15);
        for (NewUIRespListener listener : newUIRespListeners) {
            listener.onDevicePlugOut();
        }
        // A plug-out leaves the read-id state at 1, the same value as device response type 70.
        isReadIdSuccess = 1;
    }


    @Override
    public void onDataChanged(double[] data) {
        if (responseListener != null)
            responseListener.onResponse(4, data);
        for (NewUIRespListener listener : newUIRespListeners) {
            listener.onDataChanged(data);
        }
    }

    @Override
    public void onBluethoothConnectStateChanged(int state, int subState) {
        // The sub-state is forwarded as the status argument of the two-argument overload below.
        onBleConnectStateChanged(state, subState);
    }

    @Override
    public void onResultBleDevices(List<BluetoothDevice> list) {
        if (responseListener != null)
            responseListener.onResponse(7, list);
        for (NewUIRespListener listener : newUIRespListeners) {
            listener.onResultBleDevices(list);
        }
    }

    @Override
    public void onResultBleDevicesDetail(List<BluetoothDeviceBean> list) {
        if (responseListener != null)
            responseListener.onResponse(8, list);
        for (NewUIRespListener listener : newUIRespListeners) {
            listener.onResultBleDevicesDetail(list);
        }
    }

    @Override
    public void onResultUSBDevices(List<UsbSerialPort> list) {
        for (NewUIRespListener listener : newUIRespListeners) {
            listener.onResultUSBDevices(list);
        }
    }

    /**
     * Sends only code 5 to the coded listener. Unlike the two-argument overload, it neither
     * informs the new listeners nor posts an EventBus event.
     */
    public void onBleConnectStateChanged(int state) {
        if (responseListener != null)
            responseListener.onResponse(5, state);
        switch (state) {
            case 0:
                if (responseListener != null)
                    break;
            case 1:
                break;
            case 2:

                break;
        }
    }

    /**
     * The coded listener gets code 5, then every new listener gets both values. State 0
     * additionally posts ReflushDeviceStatus(false) on the default EventBus after the listeners
     * have run.
     */
    public void onBleConnectStateChanged(int state, int status) {
        if (responseListener != null)
            responseListener.onResponse(5, state);
        for (NewUIRespListener listener : newUIRespListeners) {
            listener.onBleConnectStateChanged(state, status);
        }
        switch (state) {
            case 0:
                EventBus.getDefault().post(new ReflushDeviceStatus(false));
                break;
            case 1:
                break;
            case 2:

                break;
        }
    }

    @Override
    public void onBluethoothSwitchChanged(int state) {
        for (NewUIRespListener listener : newUIRespListeners) {
            listener.onBleSwitchChanged(state);
        }

    }

    @Override
    public void onBluethoothBondStateChanged(int state) {
        for (NewUIRespListener listener : newUIRespListeners) {
            listener.onBleBondStateChanged(state);
        }
    }

    /**
     * 添加新的 监听器, 已添加过时返回 false
     *
     * @param listener NewUIRespListener
     */
    public boolean addNewUILisener(NewUIRespListener listener) {
        // Duplicates are found by identity, so an equal but distinct object is still added. Null
        // is not rejected, and ArrayList.add returns true when the listener is added.
        for (NewUIRespListener li : newUIRespListeners) {
            if (li == listener)
                return false;
        }
        return newUIRespListeners.add(listener);

    }

    /**
     * Returns false for null or for a listener not found by identity. remove(Object) matches with
     * equals and removes the first equal element, then the method returns at once, so the list is
     * never changed mid-iteration.
     */
    public boolean removeNewUILisener(NewUIRespListener listener) {
        if (listener == null) return false;
        for (NewUIRespListener li : newUIRespListeners) {
            if (li == listener)
                return newUIRespListeners.remove(listener);
        }
        return false;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it change who receives
     * callbacks.
     */
    List<NewUIRespListener> getNewUIListeners() {
        return newUIRespListeners;
    }

    public QmjkDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public QmjkNetworkManager getQmjkNetworkManager() {
        return networkManager;
    }

    /**
     * Parses the reply with Gson and calls the callback matching its action on each new listener;
     * any other action calls nothing. Any exception, such as malformed JSON, a null action with
     * listeners present, or a listener throwing, leads to a crash report and an error callback for
     * every listener.
     */
    private void handOutNetworkResponse(String response) {
        try {
            Gson gson = new Gson();
            CloudNetOpBean cloudOp = gson.fromJson(response, CloudNetOpBean.class);
            String action = cloudOp.getAction();
            for (NewUIRespListener listener : newUIRespListeners) {
                if (action.equals(ACTION_LOGIN)) {
                    listener.loginSuccess(cloudOp);
                } else if (action.equals(ACTION_ADD_USER_INFO)) {
                    listener.addUserInfo(cloudOp);
                } else if (action.equals(ACTION_UPDATE_USER_INFO)) {
                    listener.updateUserInfo(cloudOp);
                }

            }
        } catch (Exception e) {
            ExceptionUtil.reportCrash(new QMJKException("云平台网络异常：" + response));
            for (NewUIRespListener listener : newUIRespListeners) {
                // The keyword decides which error callback runs. For example, a reply containing
                // "timed out" leads to networkErrorTimeOut, and any other text leads to
                // networkErrorOther.
                if (response.contains(KEY_WORD_TIME_OUT)) {
                    listener.networkErrorTimeOut(response);
                } else {
                    listener.networkErrorOther(response);
                }
            }
        }
    }

    /**
     * For each new listener, maps the device event type to one named callback. For example, type
     * 55 calls bleConnectSuccess on every listener. Types 38 to 35, 7 and 6, and any type not
     * listed, notify nobody, while 32 and 11 both call phoneNotSupport.
     */
    private void handOutDeviceResponse(int type, HashMap<String, String> message) {
        for (NewUIRespListener listener : newUIRespListeners) {
            switch (type) {
                case 70:
                    listener.readIdTimeOut(message);
                    break;
                case 69:
                    listener.readIdSuccess(message);
                    break;
                case 68:
                    listener.forbidScanWhenConnected(message);
                    break;
                case 67:
                    listener.notLocationAuth(message);
                    break;
                case 66:
                    listener.USBPluginOut(message);
                    break;
                case 65:
                    listener.USBPluginIn(message);
                    break;
                case 64:
                    listener.USBConnectFailed(message);
                    break;
                case 63:
                    listener.USBConnectSuccess(message);
                    break;
                case 62:
                    listener.USBInitFailed(message);
                    break;
                case 61:
                    listener.USBInitSuccess(message);
                    break;
                case 60:
                    listener.unknowUSB(message);
                    break;
                case 59:
                    listener.SDKErrorVersionUsb(message);
                    break;
                case 58:
                    listener.startBleRenotify(message);
                    break;
                case 57:
                    listener.startReconnect(message);
                    break;
                case 56:
                    listener.startDiscoverService(message);
                    break;
                case 55:
                    listener.bleConnectSuccess(message);
                    break;
                case 54:
                    listener.bleStartConnect(message);
                    break;
                case 53:
                    listener.bleServiceDiscoverSuccess(message);
                    break;
                case 52:
                    listener.firmwareVersionGetSuccess(message);
                    break;
                case 51:
                    listener.IRREDNotFinger(message);
                    break;
                case 50:
                    listener.IRREDPointLack(message);
                    break;
                case 49:
                    listener.IRREDValidWaveLower(message);
                    break;
                case 48:
                    listener.IRREDZeroValueOver(message);
                    break;
                case 47:
                    listener.IRREDWaveQualityBad(message);
                    break;
                case 46:
                    listener.SDKErrorVersionBle(message);
                    break;
                case 45:
                    listener.SDKErrorVersionAudio(message);
                    break;
                case 44:
                    listener.pulseFormatterError(message);
                    break;
                case 43:
                    listener.pulseRedFileNotFound(message);
                    break;
                case 42:
                    listener.pulseIrFileNotFound(message);
                    break;
                case 41:
                    listener.pulseCheckFailed(message);
                    break;
                case 40:
                    listener.buildModelSuccess(message);
                    break;
                case 39:
                    listener.DFUUpFailedNoExistDevice(message);
                    break;
                case 38:

                    break;
                case 37:

                    break;
                case 36:

                    break;
                case 35:

                    break;
                case 34:
                    listener.bleConnectTimeOut(message);
                    break;
                case 33:
                    listener.bleInnerError(message);
                    break;
                case 32:
                    listener.phoneNotSupport(message);
                    break;
                case 31:
                    listener.batteryIsLoading(message);
                    break;
                case 30:
                    listener.battery2Low2Test(message);
                    break;
                case 29:
                    listener.bleDisabled(message);
                    break;
                case 28:
                    listener.DFUDownloadSuccess(message);
                    break;
                case 27:
                    listener.disConnectByUnknowReason(message);
                    break;
                case 26:
                    listener.DFUUpNoNet(message);
                    break;
                case 25:
                    listener.DFUUpBatteryLowest(message);
                    break;
                case 24:
                    listener.DFUUpMD5VerifyFailed(message);
                    break;
                case 23:
                    listener.DFUUpTimeOut(message);
                    break;
                case 22:
                    listener.unsupportDFUUp(message);
                    break;
                case 21:
                    listener.hintIrRedQCDBad(message);
                    break;
                case 20:
                    listener.hintIrRedQCDGood(message);
                    break;
                case 19:
                    listener.hintFirmwareNeedUp(message);
                    break;
                case 18:
                    listener.firmwareCheckError(message);
                    break;
                case 17:
                    listener.firmwareStartDownload(message);
                    break;
                case 16:
                    listener.firmwareVersionIsNewest(message);
                    break;
                case 15:
                    listener.disConnectAudio(message);
                    break;
                case 14:
                    listener.disConnectBle(message);
                    break;
                case 13:
                    listener.unknowBle(message);
                    break;
                case 12:
                    listener.cloudNoNet(message);
                    break;
                case 11:
                    listener.phoneNotSupport(message);
                    break;
                case 10:
                    listener.noRecordPermission(message);
                    break;
                case 9:
                    listener.fingerOutOnProcess(message);
                    break;
                case 8:
                    listener.failedOnLigthTest(message);
                    break;
                case 7:
                    break;
                case 6:
                    break;
                case 5:
                    listener.serviceDiscoverTimeOut(message);
                    break;
                case 4:
                    listener.readBatteryTimeOut(message);
                    break;
                case 3:
                    listener.readsVersionTimeOut(message);
                    break;
                case 2:
                    listener.volumuNotMax(message);
                    break;
                case 1:
                    listener.deviceNotConn(message);
                    break;
                case 103:
                    listener.hintFingerInDevice(message);
                    break;
                case 102:
                    listener.phoneUncheked(message);
                    break;
                case 101:
                    listener.phoneNotFile(message);
                    break;
                case 100:
                    listener.phoneFit(message);
                    break;
                case 71:
                    listener.hintHttpException(message);
                    break;
                case 1001:
                    listener.registerAppFailed(message);
                    break;
                case 2000:
                    listener.registerAppSuccess(message);
                    break;
                case 20000:
                    listener.calculateAll7200Success(message);
                    break;
                case 20001:
                    listener.calculateAll36000Success(message);
                    break;
                case 20002:
                    listener.calculateAll7200Fail(message);
                    break;
                case 20003:
                    listener.calculateAll36000Fail(message);
                    break;
                case -1:
                    listener.monitorStart(message);
                    break;
                case -3:
                    listener.unLogin(message);
                    break;
                case -4:
                    listener.readIdStart(message);
                    break;

            }
        }
    }

    /**
     * Gson target for the "msg" text of device response type 71. The msg and action fields are
     * filled from JSON keys of the same names, and missing keys leave them null.
     */
    public static class HttpsErrorModel {
        private String msg;
        private String action;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }

}
