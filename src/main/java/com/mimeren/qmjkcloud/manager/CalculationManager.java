/*
 * Gathers infrared and red pulse samples into per-analysis sliding windows, posts them to remote
 * calculation endpoints and keeps the returned vital signs for getters and a final upload. Samples
 * enter through appendPoints, either from the communication manager's processed-data callback or
 * from arrays and text files, and each accepted sample raises the window counters. A
 * CalculateThread started by startTest watches those counters and the elapsed time and fires the
 * calculate methods. Their asynchronous callbacks fill current, running-sum and session-summary
 * fields and report numeric codes to the base listener. In-flight flags freeze a window while its
 * request is pending, and reset clears all state before a new run.
 */
package com.mimeren.qmjkcloud.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lib.audiocommunicate.CCommunicationManager;
import com.mimeren.qmjkcloud.config.QLog;
import com.mimeren.qmjkcloud.config.QmjkPreferences;
import com.mimeren.qmjkcloud.listener.BaseMessageImpl;
import com.mimeren.qmjkcloud.listener.OnResponseDeviceListener;
import com.mimeren.qmjkcloud.listener.OnResponseNetworkListener;
import com.mimeren.qmjkcloud.util.FileUtil;
import com.mimeren.qmjkcloud.util.QmjkHttpUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton: startTest, appendPoints, every calculate method and uploadData all work
 * on the same instance fields, so a second measurement sees what the first one left unless reset
 * runs in between.
 */
public class CalculationManager {
    /**
     * Static, so every getInstance(Context) call overwrites it with the newest caller's context;
     * it is the context handed to every QmjkHttpUtil request and to the measurement thread's
     * network check.
     */
    private static Context mContext;
    /**
     * Receives every numeric status and result code this class emits. The thread, the delayed
     * runnables and all network callbacks use it without a null check, so
     * setOnResponseBaseListener must run before startTest or any appendPoints call.
     */
    private BaseMessageImpl mDeviceMsgListener;

    /**
     * Also bounds the heart-rate/breath window: the sample that makes hrbreathCount reach 610
     * already evicts the oldest entry, so hrbreathParam holds at most 609 samples.
     */
    private int MIN_HRBREATH_PERIOD = 610;//心率呼吸率最小采集点数
    /**
     * Bounds bpParam the same way: samples 1 to 2399 are appended, and from the 2400th on each new
     * one first drops the oldest, so the window never exceeds 2399 entries and calculateBP sends
     * at most that many.
     */
    private int MIN_BP_PERIOD = 2400;//血压最小采集点数
    /**
     * The thread compares bpCount with a strict greater-than, so the one-off 7200 request fires no
     * earlier than the 5401st accepted sample, and it sends the current bpParam window rather than
     * 5400 samples.
     */
    private int MIN_BP_PERIOD_SUMMERY = 5400;//血压7200的最小采集点数
    private int MIN_HRV_PERIOD = 36000;//心率变异性所需最小采集点数
    private int MIN_DRUG_PERIOD = 36000;//用药分析所需最小采集点数
    private int MIN_DRUG_PERIOD_CALCULATE = 36000;//用药计算所需点数
    private int MIN_PREG_PERIOD = 36000;//怀孕分析所需最小采集点数
    /**
     * Used three ways: as the thread's calculateAll(2) trigger (bpCount above 36000), as the size
     * limit of drugParam in appendPoints, and as the pulseParam size at which calculateAll adds
     * the hrv, drug and preg flags.
     */
    private int MIN_CALCULATEALL_PERIOD = 36000;//计算所有指标最小采集点数
    /**
     * uploadFile posts raw samples only when pulseList holds more than this many, i.e. 6001 or
     * more.
     */
    private int FILE_UPLOAD_COUNT = 6000;//原始数据上传所需最小点数

    /**
     * Volatile because the measurement loop compares it with itself on its own thread; when
     * startTest or stopTest replaces or nulls it, an older thread leaves its loop even if
     * isExecuteMonitor has been set true again.
     */
    private volatile CalculateThread mThread;
    /**
     * Told to stopMonitor by the thread and by startTest's delayed checks when the finger is
     * absent, the device is gone or the network is down.
     */
    private CalcuManagerListener mCalcuManagerLisener;
    private static CalculationManager instance;
    private CCommunicationManager mCcManager;
    /**
     * May be null; when set, each entry gets onDataChanged for every index passed to appendPoints,
     * including samples rejected for non-positive values.
     */
    private List<OnResponseDeviceListener> mOnResponseDeviceListeners;
    /**
     * Selects the JingCi endpoint variants for the heart-rate/breath, BP, BP7200 and HRV requests,
     * and makes calculateAll send the hrvJingCi flag instead of hrv.
     */
    private boolean isJingCiMode = false;

    /**
     * Each entry is the four-value array [ir, red, act, dct] of one accepted sample; in this class
     * it is only counted, for uploadFile's size test.
     */
    private List<double[]> pulseList = new ArrayList<>();//原始波形数据
    /**
     * Holds every accepted sample of the session as an ir/red map and is not trimmed before reset;
     * calculateAll, calculateIRHB by default and uploadFile send it whole.
     */
    private List<Map<String,Double>> pulseParam = new ArrayList<>();//原始波形参数(全程用于保存7200数据)
    /**
     * Sliding window rebuilt in appendPoints; while isRequestNetByCalculateBP is true no sample
     * enters or leaves it, so the list a pending request was built from stays as it was sent.
     */
    private List<Map<String,Double>> bpParam = new ArrayList<>();//血压波形参数（分段用于测量时计算血压等指标）
    private List<Map<String,Double>> hrbreathParam = new ArrayList<>();//心率呼吸率波形参数（分段用于测量时计算心率呼吸率等指标）
    private List<Map<String,Double>> hrvParam = new ArrayList<>();//心率变异性波形参数（分段用于测量时计算心率变异性等指标）
    private List<Map<String,Double>> drugParam = new ArrayList<>();//用药分析波形参数
    private List<Map<String,Double>> pregParam = new ArrayList<>();//怀孕分析波形参数

    /**
     * These counters rise for each accepted sample even while a window is frozen, so they can run
     * ahead of the window sizes; the hrv, drug and preg counts rise only while the matching
     * preference authorisation is on.
     */
    private int bpCount,hrbreathCount,hrvCount,drugCount,pregCount,fingerCount;//检测点数
    /**
     * Milliseconds since the measurement thread started, recomputed on each loop pass; the
     * five-second repeat triggers test secondCounter % 5000 == 0, which holds only on a pass that
     * lands on an exact multiple.
     */
    private long secondCounter;//检测毫秒数
    /**
     * Each of these flags is set when its request is posted and cleared in that request's
     * callback; while set, the thread skips a new request of that kind and appendPoints leaves the
     * matching window untouched.
     */
    private boolean isRequestNetByCalculateBP = false;
    private boolean isRequestNetByCalculateHRBreath = false;
    private boolean isRequestNetByCalculateIRHB = false;
    private boolean isRequestNetByCalculateWithHRV = false;
    private boolean isRequestNetByCalculateWithDRUG = false;
    private boolean isRequestNetByCalculateWithPREG = false;
    /**
     * Set by appendPoints once the matching counter reaches its window limit, cleared while it is
     * below; the thread uses them to switch from the first-fill trigger to the five-second repeat,
     * and calculateAll forwards the hrv, drug and preg ones.
     */
    private boolean isHRBreathCountReached = false;
    private boolean isBPCountReached = false;
    private boolean isHRVReached = false;
    private boolean isDRUGReached = false;
    private boolean isPREGReached = false;

    /**
     * One-shot guards: calculateBP7200 sets isBPSummery itself and the thread sets isAllSummery
     * before calculateAll(2), so each runs at most once per session until reset clears them.
     */
    private boolean isBPSummery = false;
    private boolean isAllSummery = false;
    /**
     * Written by appendPoints from the finger-sense value in mode 1 and writable from outside; the
     * thread and startTest's delayed checks stop the measurement while it stays false.
     */
    public boolean isFingerIn = false;
    /**
     * Becomes true the first time mode-1 finger sense reports a finger; only after that does the
     * thread treat a missing finger as a reason to send code 9 and stop.
     */
    public boolean isDeviceInitialCom = false;
    public boolean isLightUpWithFingerIn = false;
    public int fingerSence = 0;
    /**
     * Loop condition of the measurement thread and an early-exit check in the delayed runnables;
     * CalculateThread sets it true when it starts, while stop and setTestStatus(false) clear it.
     */
    public boolean isExecuteMonitor = false;

    public boolean isTemperTestUnit = true;

    /**
     * Guards uploadData so a session is uploaded once; reset clears it.
     */
    private boolean isUpload = false;

    //***********************************************************************************************************
    //详细参数
    //***********************************************************************************************************
    //心率
    private double mCurrentRate;
    
    /**
     * Every metric below follows one scheme: mCurrent holds the latest in-range value, mMonitor
     * the sum of accepted values, mCount how many were summed, and mSummery the single
     * whole-session value from calculateBP7200 or calculateAll; uploadData divides Monitor by
     * Count for averages.
     */
    private double mSummeryRate;
    private double mMonitorRate;
    private int mCountRate;
    
    //氧饱和度
    private double mCurrentOxygen;
    
    private double mSummeryOxygen;
    private double mMonitorOxygen;
    private int mCountOxygen;
    
    //低压
    private double mCurrentLow;
    
    private double mSummeryLow;
    private double mMonitorLow;
    private int mCountLow;

    //高压
    private double mCurrentHigh;
    
    /**
     * Only values from 60 to 260 are summed into mMonitorHigh, so uploadData's highPressure
     * average leaves out-of-range estimates aside; the low-pressure pair uses 30 to 180.
     */
    private double mSummeryHigh;
    private double mMonitorHigh;
    private int mCountHigh;
    
    //指数
    private double mCurrentPI;
    
    /**
     * getMonitorPI returns mCurrentAPI rather than this field; the pi of each BP or
     * heart-rate/breath response is stored in mCurrentAPI.
     */
    private double mSummeryPI;
    private double mMonitorPI;
    private int mCountPI;

    //运动指数
    private double mCurrentAPI;
    
    /**
     * mMonitorAPI and mCountAPI grow only when the same response also gave positive rate, oxygen
     * and breath (and, in calculateBP, both pressures), while mMonitorPI takes every positive pi.
     */
    private double mSummeryAPI;
    private double mMonitorAPI;
    private int mCountAPI;

    //呼吸指数
    private double mCurrentBreath;
    
    /**
     * Accepted range is 8 to 53 for both the current value and the sums, in the BP and the
     * heart-rate/breath responses alike.
     */
    private double mSummeryBreath;
    private double mMonitorBreath;
    private int mCountBreath;

    //SD1
    private double mCurrentSD1;
    private double mSummerySD1;
    private double mMonitorSD1;
    private int mCountSD1;

    //SD2
    private double mCurrentSD2;
    private double mSummerySD2;
    private double mMonitorSD2;
    private int mCountSD2;

    //K
    private double mCurrentK;
    private double mSummeryK;
    private double mMonitorK;
    private int mCountK;
    
    //分类
    private int mCurrentVesselStage;
    
    //分类
    private int mSummeryVesselStage;

    //血管年龄
    private int mCurrentVesselAge;
    
    //血管年龄
    private int mSummeryVesselAge;

    //不规则心跳
    private int mCurrentIRHB;
    
    //不规则心跳
    private int mSummeryIRHB;

    //平均波宽
    private double mCurrentWavewidth;
    
    private double mSummeryWavewidth;
    private double mMonitorWavewidth;
    private int mCountWavewidth;
    
    //SlopeU
    private double mCurrentSlopeU;
    
    private double mSummerySlopeU;
    private double mMonitorSlopeU;
    private int mCountSlopeU;

    //压脉带假设血压值
    private double mCurrentAfake;
    
    private double mSummeryAfake;
    private double mMonitorAfake;
    private int mCountAfake;

    //心率变异性
    private double mCurrentHRV;
    
    private double mSummeryHRV;
    private double mMonitorHRV;
    private int mCountHRV;
    
    //平衡
    private double mCurrentBalance;
    
    private double mSummeryBalance;
    private double mMonitorBalance;
    private int mCountBalance;

    //心理压力指数
    private double mCurrentMentalscore;
    
    private double mSummeryMentalscore;
    private double mMonitorMentalscore;
    private int mCountMentalscore;
    
    //身体负荷水平
    private double mCurrentPhysical;
    
    private double mSummeryPhysical;
    private double mMonitorPhysical;
    private int mCountPhysical;
    
    //交感神经
    private double mCurrentANS;
    
    private double mSummeryANS;
    private double mMonitorANS;
    private int mCountANS;
    
    //副交感神经
    private double mCurrentPNS;
    private double mSummeryPNS;
    private double mMonitorPNS;
    private int mCountPNS;
    
    //心跳标准差
    private double mCurrentSDNN;
    private double mSummerySDNN;
    private double mMonitorSDNN;
    private int mCountSDNN;
    
    //相邻RR间期的差值（SDSD）
    private double mCurrentSDSD;
    private double mSummerySDSD;
    private double mMonitorSDSD;
    private int mCountSDSD;
    
    // RMSSD
    private double mCurrentMSSD;
    private double mSummeryMSSD;
    private double mMonitorMSSD;
    private int mCountMSSD;
    
    //PNN50
    private double mCurrentPNN50;
    private double mSummeryPNN50;
    private double mMonitorPNN50;
    private int mCountPNN50;
    
    //低频功率
    private double mCurrentLF;
    private double mSummeryLF;
    private double mMonitorLF;
    private int mCountLF;
    
    //高频功率
    private double mCurrentHF;
    private double mSummeryHF;
    private double mMonitorHF;
    private int mCountHF;
    
    //脉搏波传导时间
    private double mCurrentPwtt;
    
    /**
     * mCountPwtt reaching 3 is the moment calculateBP reads needPwttAvg from the response;
     * mMonitorPwtt / mCountPwtt is the average later sent as refreshPWTT and uploaded as pwtt.
     */
    private double mSummeryPwtt;
    private double mMonitorPwtt;
    private int mCountPwtt;

    //X位移
    private double mCurrentAwx;
    
    private double mSummeryAwx;
    private double mMonitorAwx;
    private int mCountAwx;

    //ARealHigh
    private double mCurrentArealHigh;
    
    /**
     * The four real-model sums are averaged into updateBPModelByServer's payload only when
     * bpModelType is 1.
     */
    private double mSummeryArealHigh;
    private double mMonitorArealHigh;
    private int mCountArealHigh;

    //ARealLow
    private double mCurrentArealLow;
    
    private double mSummeryArealLow;
    private double mMonitorArealLow;
    private int mCountArealLow;

    //BRealHigh
    private double mCurrentBrealHigh;
    
    private double mSummeryBrealHigh;
    private double mMonitorBrealHigh;
    private int mCountBrealHigh;

    //BRealLow
    private double mCurrentBrealLow;
    
    private double mSummeryBrealLow;
    private double mMonitorBrealLow;
    private int mCountBrealLow;

    //用药情况 (服药分析)
    private double mCurrentDrugPercent;
    
    /**
     * Filled only from calculateAll's drug field; mCurrentDrugPercent is the one calculateDrug
     * sets.
     */
    private double mSummeryDrugPercent;
    private String mCurrentDrug = "";
    private String mSummeryDrug = "";

    //是否怀孕（true为怀孕） (怀孕分析)
    private boolean mCurrentPreg;
    
    /**
     * Set from calculateAll's preg field; mCurrentPreg comes from calculatePreg.
     */
    private boolean mSummeryPreg;

    //紧张度指数
    private double mCurrentStressAg;
    
    private double mSummeryStressAg;
    private double mMonitorStressAg;
    private int mCountStressAg;
    
    /**
     * Parsed from preferences in startTest; both must be positive for the aReal and bReal branches
     * of the local blood-pressure formulas to apply.
     */
    private int infoLow,infoHigh;
    /**
     * Formatted as yyyy-MM-dd HH:mm:ss; startTime is stamped when the thread starts and endTime
     * when uploadData runs.
     */
    private String startTime,endTime;

    /**
     * Set by calculateBP's callback when the third pwtt arrives and the server reports
     * needPwttAvg; the next calculateBP sends the average pwtt with it and clears it.
     */
    private boolean refreshBPModel = false;//计算血压是否进行真模计算（true：开始计算）
    /**
     * Read only by updateBPModelByServer, where value 1 adds the averaged aReal and bReal values
     * to the uploaded model.
     */
    private int bpModelType = 0;//血压模型类型(0=系数模型,1=真模)

    /**
     * Registers for processed frames from the communication manager, so each processed frame
     * becomes one appended sample.
     */
    CalculationManager(){
        mCcManager = CCommunicationManager.getInstance();
        mCcManager.setOnProcessedListener(new CCommunicationManager.OnProcessedListener() {
            @Override
            public void onProcessed(double[] params) {
                // Index mapping of the processed array: 3 is ir, 4 is red, and 0 and 1 are the ac
                // values stored as the sample's third and fourth entries; index 2 is not read
                // here.
                double[] ir = {params[3]};
                double[] red = {params[4]};
                double[] irAc = {params[0]};
                double[] redAc = {params[1]};
                // One sample per callback, so count is 1 and each one-element array passes
                // appendPoints' length check.
                appendPoints(ir, red, irAc,redAc,1);
            }
        });
    }

    /**
     * Lazy creation without synchronisation; the first call must come from a thread with a Looper,
     * because constructing the instance creates mHandler with the no-argument Handler constructor.
     */
    public static CalculationManager getInstance(Context context){
        if( instance==null ){
            instance = new CalculationManager();
        }
        // Overwritten on every call, not only when the instance is created.
        mContext = context;
        return instance;
    }

    /**
     * Returns whatever getInstance(Context) created; before that call the result is null.
     */
    public static CalculationManager getInstance(){
        if( instance==null ){
            new Throwable("CalculationManager is not init by Context!");
        }
        return instance;
    }

    //----------------------------------------------------------------------------------------------------------------

    public void startTest(){
        // Integer.parseInt throws NumberFormatException when a stored value is not an integer
        // string, and then no thread is started.
        infoLow = Integer.parseInt(QmjkPreferences.getInstance().getInfoLow());
        infoHigh = Integer.parseInt(QmjkPreferences.getInstance().getInfoHigh());

        //如果指尖未放入
        if (!isFingerIn) {
            // Runs only while no finger is detected: modes 1 and 2 re-check after a delay and stop
            // if still absent, modes 3 and 5 report -1 at once, mode 4 reports -1 after one
            // second, and any other mode does nothing here.
            switch (DeviceCore.getInstance().getDynamicMode()) {
                case 1:
                    // Mode 1 waits 5000 ms before deciding, giving appendPoints time to update
                    // isFingerIn from the finger sense.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A measurement stopped during the delay must not report or stop a
                            // second time.
                            if (!isExecuteMonitor) {
                                return;
                            }
                            try {
                                if (!isFingerIn) {
                                    QLog.log("stopMonitor3");
                                    // Still no finger gives code 103 and a stop request; a finger
                                    // that arrived meanwhile gives code -1.
                                    mDeviceMsgListener.onResponse(103, null);
                                    mCalcuManagerLisener.stopMonitor();
                                } else {
                                    mDeviceMsgListener.onResponse(-1, null);
                                }
                            } catch (Exception e) {
                                QLog.log(e.toString());
                            }
                        }
                    }, 5000);
                    break;
                case 2:
                    // Same check as mode 1, but after 2000 ms.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isExecuteMonitor) {
                                return;
                            }
                            try {
                                if (!isFingerIn) {
                                    QLog.log("stopMonitor1");
                                    mDeviceMsgListener.onResponse(103, null);
                                    mCalcuManagerLisener.stopMonitor();
                                } else {
                                    mDeviceMsgListener.onResponse(-1, null);
                                }
                            } catch (Exception e) {
                                QLog.log(e.toString());
                            }
                        }
                    }, 2000);
                    break;
                case 3:
                case 5:
                    // No finger check for these modes; the listener gets -1 immediately.
                    mDeviceMsgListener.onResponse(-1, null);
                    break;
                case 4:
                    // Reports -1 after 1000 ms whatever the finger state, unless the measurement
                    // has stopped by then.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!isExecuteMonitor) {
                                    return;
                                }
                                mDeviceMsgListener.onResponse(-1, null);
                            } catch (Exception e) {
                                QLog.log(e.toString());
                            }
                        }
                    }, 1000);
                    break;
            }
        }
        // The old thread is stopped first; it also leaves its loop on seeing mThread no longer
        // equal to itself, which matters because the new thread sets isExecuteMonitor back to
        // true.
        if (mThread!=null) {
            stopTest();
        }
        // startTest does not call reset, so a caller wanting a clean session must call reset
        // before it.
        mThread = new CalculateThread();
        mThread.start();
    }

    /**
     * 停止测量
     * */
    public void stopTest(){
        // Clears isExecuteMonitor, tells the communication manager, then drops the thread
        // reference so the loop ends on its next pass.
        stop();
        mThread = null;
    }

    /**
     * 设置项目id
     * @param appid 项目id
     * */
    public void appid(String appid){
        // Sent as appid in every calculation request; null until this is called.
        this.appid = appid;
    }

    /**
     * 设置测量状态
     * @param isExecuteMonitor 是否执行测量
     * */
    public void setTestStatus(boolean isExecuteMonitor){
        // Keeps the loop flag and the communication manager's executing state in step; it needs
        // mCcManager, which quit sets to null.
        this.isExecuteMonitor = isExecuteMonitor;
        mCcManager.setExecutingTest(isExecuteMonitor);
    }

    /**
     * 设置血压计算模型
     * @param type 血压模型类型(0=系数模型,1=真模)
     * */
    public void setBPModel(int type){
        // Only affects the payload of updateBPModelByServer.
        this.bpModelType = type;
    }

    /**
     * Built with the no-argument constructor, so its delayed runnables run on the Looper of the
     * thread that constructed the singleton.
     */
    private Handler mHandler = new Handler();

    /**
     * 数据发送方式（1=登录用户信息，2=setUserinfo设置的用户信息）
     * */
    public int sendDataType = 1;

    //----------------------------------------------------------------------------------------------------------------

    /**
     * 开启默认监听放回
     * @param listener baseResponseListener
     * */
    public void setOnResponseBaseListener(BaseMessageImpl listener){
        // Must be set before any measurement; see mDeviceMsgListener.
        this.mDeviceMsgListener = listener;
    }

    /**
     * 监听放回
     * @param listeners listener
     * */
    public void setOnResponseDeviceListeners(List<OnResponseDeviceListener> listeners){
        // The given list is kept as is and iterated for every appended sample.
        this.mOnResponseDeviceListeners = listeners;
    }

    /**
     * 设置测量开始的监听
     * @param listener listener
     * */
    public void setCalcuManagerListener(CalcuManagerListener listener){
        this.mCalcuManagerLisener = listener;
    }

    /**
     * 用于采集指标逻辑并发送计算
     * */
    class CalculateThread extends Thread{
        /**
         * Start time in milliseconds; secondCounter is measured from it.
         */
        private long t1;
        @Override
        public void run() {
            super.run();
            // Reopens the loop flag that stopTest cleared when a previous thread was replaced.
            isExecuteMonitor = true;
            t1 = System.currentTimeMillis();
            // stamped here, so startTime is the moment this thread began, not the moment startTest
            // was called.
            startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            // Lives as long as this thread and collects every positive pwtt returned to
            // calculateBP, which averages the whole list for its local pressure formulas.
            List<Double> pwttList = new ArrayList<Double>();
            // Last whole second at which the checks below ran; e.g. at 2350 ms secondCounter /
            // 1000 is 2, so after the check for second 2 the next one waits until 3000 ms.
            long lastCheckSecond = 0;
            // Ends when the measurement is stopped or another thread has replaced this one.
            while (isExecuteMonitor && mThread == this) {
                //每秒检查一次设备和手指状态，手指离开会停止检测
                secondCounter = System.currentTimeMillis()-t1;
                // The device/finger/network check runs once for each whole elapsed second.
                if (secondCounter/1000 > lastCheckSecond) {
                    lastCheckSecond = secondCounter/1000;
                    // Only modes 1, 2 and 4 have a device and finger check; modes 3 and 5 pass
                    // straight to the network check.
                    switch (DeviceCore.getInstance().getDynamicMode()) {
                        case 1:
                            //如果指尖未放入
                            if (!isFingerIn && isDeviceInitialCom && AudManager.getInstance().isDevicePlugin()) {
                                // Finger missing after the device has once reported one, with the
                                // device still plugged in: code 9, then a stop request.
                                mDeviceMsgListener.onResponse(9, null);
                                mCalcuManagerLisener.stopMonitor();
                            } else if (!AudManager.getInstance().isDevicePlugin()){
                                // Device unplugged: stop request without a code.
                                mCalcuManagerLisener.stopMonitor();
                            }
                            break;
                        case 2:
                            //如果指尖未放入
                            if (!isFingerIn && isDeviceInitialCom && BleManager.getInstance().isConnected()) {
                                // Same rule for mode 2, using the connection state.
                                mDeviceMsgListener.onResponse(9, null);
                                QLog.log("stopMonitor2");
                                mCalcuManagerLisener.stopMonitor();
                            } else if (!BleManager.getInstance().isConnected()){
                                mCalcuManagerLisener.stopMonitor();
                            }
                            break;
                        case 4:
                            //如果指尖未放入
                            if (!isFingerIn && isDeviceInitialCom && UsbDeviceManager.getInstance().isConnected()) {
                                // Same rule for mode 4, using the USB connection state.
                                mDeviceMsgListener.onResponse(9, null);
                                QLog.log("stopMonitor5");
                                mCalcuManagerLisener.stopMonitor();
                            } else if (!UsbDeviceManager.getInstance().isConnected()){
                                mCalcuManagerLisener.stopMonitor();
                            }
                            break;
                    }

                    //如果未联网
                    if (!QmjkHttpUtil.isNetworkAvailable(mContext)) {
                        // Code 12 and a stop request; the return ends this thread at once, leaving
                        // mThread pointing at it until stopTest or startTest replaces it.
                        mDeviceMsgListener.onResponse(12, null);
                        mCalcuManagerLisener.stopMonitor();//提示未联网，停止测量
                        return;
                    }
                }

                //需要自动化测量时
                if (!isAutoTesting) {
                    // With automatic testing off, the loop keeps running the checks above but
                    // starts no calculation.
                    continue;
                }

                //心率呼吸率：首次达到点数时计算，之后每5s计算一次
                if (!isBPCountReached && ((hrbreathCount%MIN_HRBREATH_PERIOD==0 && hrbreathCount!=0 && !isHRBreathCountReached) || (isHRBreathCountReached&&secondCounter%5000==0)))
                {
                    // The enclosing test fires only while the BP window is not yet full: when
                    // hrbreathCount is a nonzero multiple of 610 before its window is marked full,
                    // or at a five-second mark after that; once BP is full, calculateBP's response
                    // supplies rate, oxygen and breath instead.
                    if (isExecuteMonitor) {
                        // Skipped while a heart-rate/breath request is pending, so these requests
                        // never overlap.
                        if (isRequestNetByCalculateHRBreath == false) {//不在计算时才发送分析
                            calculateHRBreath(null);
                        }
                    }
                }

                //血压：首次达到点数时计算，之后每5s计算一次
                if (bpCount%MIN_BP_PERIOD==0&&bpCount!=0&&!isBPCountReached || (isBPCountReached&&secondCounter%5000==0)) {
                    // The enclosing test parses as (bpCount a nonzero multiple of 2400 and window
                    // not yet full) or (window full and secondCounter an exact multiple of 5000).
                    if (isExecuteMonitor) {
                        if (isRequestNetByCalculateBP == false) {//不在计算血压时才发送分析
                            // Passes the thread's pwttList so the pwtt values from every BP
                            // response of this run feed the local formulas.
                            calculateBP(pwttList, null);
                        }
                    }
                }

                //计算血压7200
                if (bpCount>MIN_BP_PERIOD_SUMMERY) {
                    // Runs at most once, because calculateBP7200 sets isBPSummery before posting.
                    if (isBPSummery == false) {
                        QLog.log(bpCount+"-"+isBPCountReached+"-"+secondCounter+"!!!!!");
                        if (isExecuteMonitor) {
                            // On a successful response its callback chains calculateAll(1).
                            calculateBP7200(null);
                        }
                    }
                }

                //计算所有指标
                if (bpCount>MIN_CALCULATEALL_PERIOD) {
                    if (isAllSummery == false) {
                        if (isExecuteMonitor) {
                            // Set before the call so the next loop pass cannot post a second
                            // request while this one runs.
                            isAllSummery = true;
                            // Argument 2 makes the callback answer with 20001 or 20003 rather than
                            // 20000 or 20002.
                            calculateAll(2);
                        }
                    }
                }
            }
            QLog.log("------------\u83b7\u53d6\u6307\u6807\u7ebf\u7a0b\u5df2\u505c\u6b62--------------");
        }
    }

    //----------------------------------------------------------------------------------------------------------------

    /**
     * 文本文档分析
     * @param fInfoIr 信号Ir
     * @param fInfoRed 信号Red
     * */
    public void appendPoints(File fInfoIr, File fInfoRed, int count){
        // Checks run in order: ir file exists (else 42), red file exists (else 43), both names end
        // with txt (else 44).
        if (fInfoIr.exists() && fInfoIr.isFile()) {
            if (fInfoRed.exists() && fInfoRed.isFile()) {
                if ((fInfoIr.isFile() && !fInfoIr.getName().endsWith("txt"))
                        || (fInfoRed.isFile() && !fInfoRed.getName().endsWith("txt"))) {
                    mDeviceMsgListener.onResponse(44, null);
                } else {
                    // Both files are read in full; if their lengths differ, the array appendPoints
                    // below reports 41 and appends nothing.
                    double[] irpoints = FileUtil.readFileByLines(fInfoIr);
                    double[] redpoints = FileUtil.readFileByLines(fInfoRed);
                    // The same arrays also serve as the act and dct extras, and count is the ir
                    // length.
                    appendPoints(irpoints, redpoints, irpoints,redpoints,irpoints.length);
                    // BP and HRV run straight after appending, with a fresh pwtt list and without
                    // reset, so the file's samples add to whatever the session already holds.
                    calculateBP(new ArrayList<Double>(),null);
                    calculateHRV(null);
                }
            } else {
                mDeviceMsgListener.onResponse(43, null);
            }
        } else {
            mDeviceMsgListener.onResponse(42, null);
        }
    }

    /**添加要分析的点
     * ***********************************************************************************************************
     * @param points ir信号
     * @param dcPoints red信号
     * @param count 点数
     * @param calculateType 计算的类型（1=心律呼吸率，2=血压，3=HRV，4=用药，5=怀孕）
     */
    public void appendPoints(double[] points,double[] dcPoints, int count, int calculateType){
        // Clears all previous samples and results first, so the requested calculation sees only
        // these points.
        reset();
        appendPoints(points, dcPoints, points,dcPoints,count);

        // Types other than 1 to 5 only append.
        switch (calculateType) {
            case 1:
                QLog.log("---1---");
                calculateHRBreath(null);
                break;
            case 2:
                QLog.log("---2---");
                calculateBP(new ArrayList<Double>(),null);
                break;
            case 3:
                QLog.log("---3---");
                calculateHRV(null);
                break;
            case 4:
                QLog.log("---4---");
                calculateDrug(null);
                break;
            case 5:
                QLog.log("---5---");
                calculatePreg(null);
                break;
        }
    }

    /**添加要分析的点
     * ***********************************************************************************************************
     * @param points ir信号
     * @param dcPoints red信号
     * @param act 附带的ir数据
     * @param dct 附带的red数据
     * @param count 点数
     */
    public void appendPoints(double[] points, double[] dcPoints, double[] act, double[] dct, int count){
        // Only points and dcPoints are length-checked; act and dct are indexed up to count and
        // must be at least that long.
        if (points.length!=count || dcPoints.length!=count) {
            mDeviceMsgListener.onResponse(41, null);
            return;
        }
        
        for (int i=0; i<count; i++) {
            double iii2 = points[i];
            double rr2 = dcPoints[i];
            // Built for every index, so listeners receive rejected samples too.
            double[] pulsePoints = new double[]{iii2,rr2,act[i],dct[i]};
            // A sample counts only when both ir and red are positive; others are neither stored
            // nor counted.
            if (iii2>0 && rr2>0) {
                pulseList.add(pulsePoints);
                Map<String,Double> pulseMap = new HashMap<String,Double>();
                pulseMap.put("ir", iii2);
                pulseMap.put("red", rr2);
                pulseParam.add(pulseMap);
                
                bpCount++;
                hrbreathCount++;
                
                // The hrv, drug and preg counters and windows follow the preference
                // authorisations, read again for each sample.
                if (QmjkPreferences.getInstance().getAuthHRV()) {
                    hrvCount++;
                }
                if (QmjkPreferences.getInstance().getAuthDRUG()) {
                    drugCount++;
                }
                if (QmjkPreferences.getInstance().getAuthPREG()) {
                    pregCount++;
                }
                fingerCount++;

                // Skipped while a BP request is in flight, which freezes the list being sent.
                if (!isRequestNetByCalculateBP) {
                    Map<String, Double> bpMap = new HashMap<String, Double>();
                    bpMap.put("ir", iii2);
                    bpMap.put("red", rr2);
                    // Example: while bpCount runs from 1 to 2399 samples are appended; at 2400 and
                    // beyond each new sample first removes the oldest, keeping 2399 entries and
                    // marking the window full.
                    if (bpCount < MIN_BP_PERIOD) {
                        bpParam.add(bpMap);
                        isBPCountReached = false;
                    } else {
                        bpParam.remove(0);
                        bpParam.add(bpMap);
                        isBPCountReached = true;
                    }
                }

                // Same sliding scheme with limit 610, so the window keeps 609 entries once full.
                if (!isRequestNetByCalculateHRBreath) {
                    Map<String, Double> hrbreathMap = new HashMap<String, Double>();
                    hrbreathMap.put("ir", iii2);
                    hrbreathMap.put("red", rr2);
                    if (hrbreathCount < MIN_HRBREATH_PERIOD) {
                        hrbreathParam.add(hrbreathMap);
                        isHRBreathCountReached = false;
                    } else {
                        hrbreathParam.remove(0);
                        hrbreathParam.add(hrbreathMap);
                        isHRBreathCountReached = true;
                    }
                }

                // HRV window with limit MIN_HRV_PERIOD, kept only while HRV is authorised and no
                // HRV request is pending.
                if (!isRequestNetByCalculateWithHRV) {
                    if (QmjkPreferences.getInstance().getAuthHRV()) {
                        Map<String,Double> hrvMap = new HashMap<String,Double>();
                        hrvMap.put("ir", iii2);
                        hrvMap.put("red", rr2);
                        if (hrvCount < MIN_HRV_PERIOD) {
                            hrvParam.add(hrvMap);
                            isHRVReached = false;
                        } else {
                            hrvParam.remove(0);
                            hrvParam.add(hrvMap);
                            isHRVReached = true;
                        }
                    }
                }

                if (!isRequestNetByCalculateWithDRUG) {
                    if (QmjkPreferences.getInstance().getAuthDRUG()) {
                        Map<String,Double> drugMap = new HashMap<String,Double>();
                        drugMap.put("ir", iii2);
                        drugMap.put("red", rr2);
                        // The drug window takes MIN_CALCULATEALL_PERIOD as its limit; it equals
                        // MIN_DRUG_PERIOD at 36000.
                        if (drugCount < MIN_CALCULATEALL_PERIOD) {
                            drugParam.add(drugMap);
                            isDRUGReached = false;
                        } else {
                            drugParam.remove(0);
                            drugParam.add(drugMap);
                            isDRUGReached = true;
                        }
                    }
                }

                // Pregnancy window with limit MIN_PREG_PERIOD, kept only while authorised and no
                // pregnancy request is pending.
                if (!isRequestNetByCalculateWithPREG) {
                    if (QmjkPreferences.getInstance().getAuthPREG()) {
                        Map<String,Double> pregMap = new HashMap<String,Double>();
                        pregMap.put("ir", iii2);
                        pregMap.put("red", rr2);
                        if (pregCount < MIN_PREG_PERIOD) {
                            pregParam.add(pregMap);
                            isPREGReached = false;
                        } else {
                            pregParam.remove(0);
                            pregParam.add(pregMap);
                            isPREGReached = true;
                        }
                    }
                }
            }

            //音频设备时根据手指感应值判断手指状态
            if (DeviceCore.getInstance().getDynamicMode()==1) {
                // Mode 1 only: the absolute finger-sense value is read once per input index,
                // whether or not the sample was accepted.
                int fSense = Math.abs(CCommunicationManager.getInstance().getFingerSense());
                // Example: a reading of -60000 becomes 60000, above 50000, so the finger counts as
                // out while the light is flagged on; 0 means out; anything from 1 to 50000 means
                // in.
                if (fSense>50000) {
                    isFingerIn = false;
                    isLightUpWithFingerIn = true;
                } else if (fSense==0) {
                    // Only isFingerIn changes here; isLightUpWithFingerIn keeps its previous
                    // value.
                    isFingerIn = false;
                } else {
                    isLightUpWithFingerIn = true;
                    isFingerIn = true;
                    if (isDeviceInitialCom == false) {
                        // The first detection enables the thread's missing-finger stop.
                        isDeviceInitialCom = true;
                    }
                }
            }
            // Listeners run synchronously on the caller's thread, once per index.
            if (mOnResponseDeviceListeners != null) {
                for (OnResponseDeviceListener onResponseDeviceListeners : mOnResponseDeviceListeners) {
                    onResponseDeviceListeners.onDataChanged(pulsePoints);
                }
            }
        }
    }
    
    /**刷新怀孕分析计算参数
     * @param points 点
     * */
    public void calculatePreg(final List<Map<String,Double>> points){
        QLog.log("calculatePreg44444444444-------------------------------------------------------------");
        try {
            // Set before building the request, so pregParam stays frozen from here until the
            // callback clears the flag.
            isRequestNetByCalculateWithPREG = true;
            final JSONObject object = new JSONObject();
            // Mode 1 sends the stored user id and mode 2 the height, weight and age from
            // setUserinfo; the userId put below is added in both modes.
            switch (sendDataType) {
                case 1:
                    object.put("userId", QmjkPreferences.getInstance().getUserId());
                    break;
                case 2:
                    object.put("height", tmpHeight);
                    object.put("weight", tmpWeight);
                    object.put("age", tmpAge);
                    break;
            }

            object.put("userId", QmjkPreferences.getInstance().getUserId());
            object.put("appid", appid);
            object.put("deviceType", 1);
            object.put("sendDataType", sendDataType);
            // Without explicit points the live pregParam is sent; the in-flight flag keeps
            // appendPoints from changing it meanwhile.
            object.put("data", new JSONArray(points==null?pregParam:points));
            QmjkHttpUtil.postRequest(mContext, object, "calculatePreg.do", new OnResponseNetworkListener() {
                @Override
                public void onNetworkResponse(int responseType, Object responseCode) {
                    QLog.log("\u83b7\u53d6PREG\u7ed3\u679c");
                    // A null response skips parsing but still reaches the flag reset and code 2000
                    // below.
                    if (responseCode!=null) {
                        QLog.log(responseCode.toString());
                        switch (responseType) {
                            case 1://完成提示
                                try {
                                    JSONObject object = new JSONObject(responseCode.toString());
                                    // No data field: re-arm and report 2000 right away.
                                    if (!object.has("data")) {
                                        isRequestNetByCalculateWithPREG = false;
                                        mDeviceMsgListener.onResponse(2000, null);
                                        return; 
                                    }
                                    JSONObject data = object.getJSONObject("data");
                                    // getBoolean throws JSONException when preg is missing; the
                                    // catch logs it and the flag reset below still runs.
                                    mCurrentPreg = data.getBoolean("preg");
                                } catch (JSONException e) {
                                    QLog.log(e.toString());
                                }
                                break;
                                
                        }
                    }
                    // Reached on every path that does not return early, so the pregnancy window is
                    // reopened and 2000 reported.
                    isRequestNetByCalculateWithPREG = false;
                    mDeviceMsgListener.onResponse(2000, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**刷新用药计算参数
     * @param points 点
     * */
    public void calculateDrug(final List<Map<String,Double>> points){
        QLog.log("calculateDrug555555555555-------------------------------------------------------------");
        try {
            // Freezes drugParam until the callback clears the flag.
            isRequestNetByCalculateWithDRUG = true;
            final JSONObject object = new JSONObject();
            switch (sendDataType) {
                case 1:
                    object.put("userId", QmjkPreferences.getInstance().getUserId());
                    break;
                case 2:
                    // Mode 2 sends sex and age from setUserinfo instead of the user id.
                    object.put("sex", tmpSex);
                    object.put("age", tmpAge);
                    break;
            }
            object.put("appid", appid);
            object.put("deviceType", 1);
            object.put("sendDataType", sendDataType);
            // Sends the configured sample count, 36000, along with the data.
            object.put("drugCount", MIN_DRUG_PERIOD_CALCULATE);
            object.put("data", new JSONArray(points==null?drugParam:points));
            QmjkHttpUtil.postRequest(mContext, object, "calculateDrug.do", new OnResponseNetworkListener() {
                @Override
                public void onNetworkResponse(int responseType, Object responseCode) {
                    QLog.log("\u83b7\u53d6DRUG\u7ed3\u679c");
                    if (responseCode!=null) {
                        QLog.log(responseCode.toString());
                        switch (responseType) {
                            case 1://完成提示
                                try {
                                    JSONObject object = new JSONObject(responseCode.toString());
                                    if (!object.has("data")) {
                                        isRequestNetByCalculateWithDRUG = false;
                                        mDeviceMsgListener.onResponse(2001, null);
                                        return; 
                                    }
                                    JSONObject data = object.getJSONObject("data");
                                    // A missing drug field is stored as 0.
                                    mCurrentDrugPercent = data.has("drug")?data.getDouble("drug"):0;
                                } catch (JSONException e) {
                                    QLog.log(e.toString());
                                }
                                break;
                                
                        }
                    }
                    isRequestNetByCalculateWithDRUG = false;
                    mDeviceMsgListener.onResponse(2001, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**计算血管年龄,分类
     * */
    public void calculateVessel(){
        QLog.log("calculateVessel666666666666666666-------------------------------------------------------------");
        try {
            // No in-flight flag here, so overlapping calls each post and each callback reports
            // 2007.
            JSONObject object = new JSONObject();
            object.put("userId", QmjkPreferences.getInstance().getUserId());
            object.put("appid", appid);
            object.put("deviceType", 1);
            switch (sendDataType) {
                case 1:
                    // Height comes from preferences in mode 1 and from setUserinfo in mode 2.
                    object.put("height", QmjkPreferences.getInstance().getHeight());
                    break;
                case 2:
                    object.put("height", tmpHeight);
                    break;
            }  
            // Sends the latest pwtt from calculateBP, which is 0 if no BP response has supplied
            // one since reset.
            object.put("pwtt", mCurrentPwtt);
            QmjkHttpUtil.postRequest(mContext, object, "calculateVessel.do", new OnResponseNetworkListener() {
                @Override
                public void onNetworkResponse(int responseType, Object responseCode) {
                    QLog.log("\u83b7\u53d6Vessel\u7ed3\u679c");
                    if (responseCode!=null) {
                        QLog.log(responseCode.toString());
                        switch (responseType) {
                            case 1://完成提示
                                try {
                                    JSONObject object = new JSONObject(responseCode.toString());
                                    if (!object.has("data")) {
                                        mDeviceMsgListener.onResponse(2007, null);
                                        return; 
                                    }
                                    JSONObject data = object.getJSONObject("data");
                                    // Missing fields are stored as 0.
                                    mCurrentVesselAge = data.has("vesselAge")?data.getInt("vesselAge"):0;
                                    mCurrentVesselStage = data.has("vesselStage")?data.getInt("vesselStage"):0;
                                } catch (JSONException e) {
                                    QLog.log(e.toString());
                                }
                                break;
                                
                        }
                    }
                    mDeviceMsgListener.onResponse(2007, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**计算不规则心跳
     * @param points 点
     * */
    public void calculateIRHB(List<Map<String,Double>> points){
        QLog.log("calculateIRHB77777777777777-------------------------------------------------------------");
        try {
            JSONObject object = new JSONObject();
            object.put("userId", QmjkPreferences.getInstance().getUserId());
            object.put("appid", appid);
            object.put("deviceType", 1);
            // The default data is pulseParam, every accepted sample of the session.
            object.put("data", new JSONArray(points==null?pulseParam:points));
            QmjkHttpUtil.postRequest(mContext, object, "calculateIRHB.do", new OnResponseNetworkListener() {
                @Override
                public void onNetworkResponse(int responseType, Object responseCode) {
                    QLog.log("\u83b7\u53d6IRHB\u7ed3\u679c");
                    if (responseCode!=null) { 
                        QLog.log(responseCode.toString());
                        switch (responseType) {
                            case 1://完成提示
                                try {
                                    JSONObject object = new JSONObject(responseCode.toString());
                                    if (!object.has("data")) {
                                        // Shares code 2007 with calculateVessel.
                                        mDeviceMsgListener.onResponse(2007, null);
                                        return; 
                                    }
                                    JSONObject data = object.getJSONObject("data");
                                    mCurrentIRHB = data.has("IRHB")?data.getInt("IRHB"):0;
                                } catch (JSONException e) {
                                    QLog.log(e.toString());
                                }
                                break;
                                
                        }
                    }
                    mDeviceMsgListener.onResponse(2007, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**刷新HRV计算参数
     * @param points 点
     * */
    public void calculateHRV(List<Map<String,Double>> points){
        QLog.log("calculateHRV333333333333-------------------------------------------------------------");
        try {
            // Freezes hrvParam until the callback clears the flag.
            isRequestNetByCalculateWithHRV = true;
            JSONObject object = new JSONObject();
            object.put("userId", QmjkPreferences.getInstance().getUserId());
            object.put("appid", appid);
            object.put("deviceType", 1);
            object.put("data", new JSONArray(points==null?hrvParam:points));
            // JingCi mode picks the alternate HRV endpoint.
            String requestUri = isJingCiMode?"calculateHRVJingCi.do":"calculateHRV.do";
            QmjkHttpUtil.postRequest(mContext, object, requestUri, new OnResponseNetworkListener() {
                @Override
                public void onNetworkResponse(int responseType, Object responseCode) {
                    QLog.log("\u83b7\u53d6HRV\u7ed3\u679c");
                    if (responseCode!=null) {
                        QLog.log(responseCode.toString());
                        switch (responseType) {
                            case 1://完成提示
                                try {
                                    JSONObject object = new JSONObject(responseCode.toString());
                                    if (!object.has("data")) {
                                        isRequestNetByCalculateWithHRV = false;
                                        mDeviceMsgListener.onResponse(2002, null);
                                        return; 
                                    }
                                    JSONObject data = object.getJSONObject("data");
                                    // Each missing field is stored as 0.
                                    mCurrentHRV = data.has("hrv")?data.getDouble("hrv"):0;
                                    mCurrentBalance = data.has("balance")?data.getDouble("balance"):0;
                                    mCurrentMentalscore = data.has("mentalScore")?data.getDouble("mentalScore"):0;
                                    mCurrentPhysical = data.has("physical")?data.getDouble("physical"):0;
                                    mCurrentANS = data.has("ANS")?data.getDouble("ANS"):0;
                                    mCurrentPNS = data.has("PNS")?data.getDouble("PNS"):0;
                                    mCurrentSDNN = data.has("SDNN")?data.getDouble("SDNN"):0;
                                    mCurrentSDSD = data.has("SDSD")?data.getDouble("SDSD"):0;
                                    mCurrentMSSD = data.has("MSSD")?data.getDouble("MSSD"):0;
                                    mCurrentPNN50 = data.has("PNN50")?data.getDouble("PNN50"):0;
                                    mCurrentSD1 = data.has("SD1")?data.getDouble("SD1"):0;
                                    mCurrentSD2 = data.has("SD2")?data.getDouble("SD2"):0;
                                    mCurrentLF = data.has("LF")?data.getDouble("LF"):0;
                                    mCurrentHF = data.has("HF")?data.getDouble("HF"):0;
                                    mCurrentStressAg = data.has("StressAg")?data.getDouble("StressAg"):0;

                                    //HRV
                                    if (mCurrentHRV>0) {
                                        // Only positive values enter the sums, so a 0 from a
                                        // missing field never lowers an average; e.g. hrv readings
                                        // 40, 0 and 50 give mMonitorHRV 90 over mCountHRV 2, an
                                        // average of 45.
                                        mMonitorHRV+=mCurrentHRV;
                                        mCountHRV++;
                                    }
                                    //平衡
                                    if (mCurrentBalance>0) {
                                        mMonitorBalance+=mCurrentBalance;
                                        mCountBalance++;
                                    }
                                    //心理压力指数
                                    if (mCurrentMentalscore>0) {
                                        mMonitorMentalscore+=mCurrentMentalscore;
                                        mCountMentalscore++;
                                    }
                                    //身体负荷水平
                                    if (mCurrentPhysical>0) {
                                        mMonitorPhysical+=mCurrentPhysical;
                                        mCountPhysical++;
                                    }
                                    //交感神经
                                    if (mCurrentANS>0) {
                                        mMonitorANS+=mCurrentANS;
                                        mCountANS++;
                                    }
                                    //副交感神经
                                    if (mCurrentPNS>0) {
                                        mMonitorPNS+=mCurrentPNS;
                                        mCountPNS++;
                                    }
                                    //心跳标准差
                                    if (mCurrentSDNN>0) {
                                        mMonitorSDNN+=mCurrentSDNN;
                                        mCountSDNN++;
                                    }
                                    //相邻RR间期的差值（SDSD）
                                    if (mCurrentSDSD>0) {
                                        mMonitorSDSD+=mCurrentSDSD;
                                        mCountSDSD++;
                                    }
                                    // RMSSD
                                    if (mCurrentMSSD>0) {
                                        mMonitorMSSD+=mCurrentMSSD;
                                        mCountMSSD++;
                                    }
                                    //PNN50
                                    if (mCurrentPNN50>0) {
                                        mMonitorPNN50+=mCurrentPNN50;
                                        mCountPNN50++;
                                    }
                                    if (mCurrentSD1>0) {
                                        mMonitorSD1+=mCurrentSD1;
                                        mCountSD1++;
                                    }
                                    if (mCurrentSD2>0) {
                                        mMonitorSD2+=mCurrentSD2;
                                        mCountSD2++;
                                    }
                                    //低频功率
                                    if (mCurrentLF>0) {
                                        mMonitorLF+=mCurrentLF;
                                        mCountLF++;
                                    }
                                    //高频功率
                                    if (mCurrentHF>0) {
                                        mMonitorHF+=mCurrentHF;
                                        mCountHF++;
                                    }
                                    //紧张指数
                                    if (mCurrentStressAg>0) {
                                        mMonitorStressAg+=mCurrentStressAg;
                                        mCountStressAg++;
                                    }
                                } catch (JSONException e) {
                                    QLog.log(e.toString());
                                }
                                break;
                                
                        }
                    }
                    // Every path without an early return ends here, re-arming HRV requests and
                    // reporting 2002.
                    isRequestNetByCalculateWithHRV = false;
                    mDeviceMsgListener.onResponse(2002, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**刷新血压计算参数
     * @param pwttList PWTT集合
     * @param points 点
     * */
    public void calculateBP(final List<Double> pwttList, List<Map<String,Double>> points){

        QLog.log("calculateBP222222222-------------------------------------------------------------");
        
        try {
            // Set first so that, until the callback, the thread posts no second BP request and
            // appendPoints leaves bpParam alone.
            isRequestNetByCalculateBP = true;
            JSONObject object = new JSONObject();
            // Copying into a new list gives the JSONArray a snapshot that later changes to bpParam
            // cannot reach.
            List<Map<String,Double>> params = new ArrayList<Map<String,Double>>();
            params.addAll(points==null?bpParam:points);
            final JSONArray dataArray = new JSONArray(params);
            
            object.put("encrypt", true);
            object.put("data", dataArray);
            
            // Mode 2 sends the whole setUserinfo profile in place of the user id.
            switch (sendDataType) {
                case 1:
                    object.put("userId", QmjkPreferences.getInstance().getUserId());
                    break;
                case 2:
                    object.put("sex", tmpSex);
                    object.put("age", tmpAge);
                    object.put("weight", tmpWeight);
                    object.put("height", tmpHeight);
                    object.put("infoHigh", tmpInfoHigh);
                    object.put("infoLow", tmpInfoLow);
                    object.put("infoBPSituation", tmpInfoBPSituation);
                    break;
            }            
            object.put("appid", appid);
            object.put("deviceType", 1);
            object.put("sendDataType", sendDataType);
           
            // The flag is sent as it stands; the average pwtt goes with it only when at least one
            // pwtt has been summed.
            object.put("refreshBPModel", refreshBPModel);
            if (refreshBPModel) {
                if (mCountPwtt > 0) {
                    refreshBPModel = false;
                    // Example: pwtt values 100, 110 and 120 give mMonitorPwtt 330 over 3, so
                    // refreshPWTT is 110.
                    double pwttAvg = mMonitorPwtt/mCountPwtt;
                    object.put("refreshPWTT", pwttAvg);
                    QLog.log("\u5f00\u59cb\u8ba1\u7b97\u771f\u6a21");
                }
            }
            
            // JingCi mode picks the alternate BP endpoint; calculateBP7200 chooses between the
            // same two.
            String requestUri = isJingCiMode?"calculateBPJingCi.do":"calculateBPV2.do";
            QmjkHttpUtil.postRequest(mContext, object, requestUri, new OnResponseNetworkListener() {
                @Override
                public void onNetworkResponse(int responseType, Object responseCode) {
                    if (responseCode!=null) {
                        QLog.log(responseCode.toString());
                        switch (responseType) {
                            case 1://完成提示
                                try {
                                    JSONObject object = new JSONObject(responseCode.toString());
                                    // No data field: re-arm BP requests and report 2003 at once.
                                    if (!object.has("data")) {
                                        isRequestNetByCalculateBP = false;
                                        mDeviceMsgListener.onResponse(2003, null);
                                        return; 
                                    }
                                    JSONObject data = object.getJSONObject("data");
                                    
                                    // The presence of buildModel alone triggers code 40; its value
                                    // is not read.
                                    if (data.has("buildModel")) {
                                        mDeviceMsgListener.onResponse(40, null);
                                    }
                                    // wrongType is turned into a quality code by examineQuality
                                    // before any value is read.
                                    if (data.has("wrongType")) {
                                        examineQuality(data.getInt("wrongType"));
                                    }
                                    
                                    // An out-of-range or NaN value leaves the previous mCurrent
                                    // value in place; the same pattern repeats for each field
                                    // below.
                                    double rate = data.has("rate")?data.getDouble("rate"):0;
                                    if (rate>=40 && rate<=250&&!Double.isNaN(rate)) {
                                        mCurrentRate=rate;
                                    }
                                    double oxygen = data.has("oxygen")?data.getDouble("oxygen"):0;
                                    if (oxygen>=70 && oxygen<=100&&!Double.isNaN(oxygen)) {
                                        mCurrentOxygen = oxygen>100?100:oxygen;
                                    }
                                    double breath = data.has("breath")?data.getDouble("breath"):0;
                                    if (breath>=8 && breath<=53&&!Double.isNaN(breath)) {
                                        mCurrentBreath=breath;
                                    }
                                    // Each positive pwtt is also appended to the caller's list, so
                                    // even an empty list passed in holds this value by the time
                                    // the fallback formulas average it.
                                    double pwtt = data.has("pwtt")?data.getDouble("pwtt"):0;
                                    if (pwtt>0&&!Double.isNaN(pwtt)) {
                                        mCurrentPwtt=pwtt;
                                        pwttList.add(pwtt);
                                    }
                                    double awx = data.has("awx")?data.getDouble("awx"):0;
                                    if (awx>0&&!Double.isNaN(awx)) {
                                        mCurrentAwx=awx;
                                    }
                                    double waveWidth = data.has("waveWidth")?data.getDouble("waveWidth"):0;
                                    if (waveWidth>0&&!Double.isNaN(waveWidth)) {
                                        mCurrentWavewidth=waveWidth;
                                    }
                                    double slopeU = data.has("slopeU")?data.getDouble("slopeU"):0;
                                    if (slopeU>0&&!Double.isNaN(slopeU)) {
                                        mCurrentSlopeU=slopeU;
                                    }
                                    double afake = data.has("afake")?data.getDouble("afake"):0;
                                    if (afake>0&&!Double.isNaN(afake)) {
                                        mCurrentAfake=afake;
                                    }
                                    double aRealLow = data.has("aRealLow")?data.getDouble("aRealLow"):0;
                                    if (aRealLow>0&&!Double.isNaN(aRealLow)) {
                                        mCurrentArealLow=aRealLow;
                                    }
                                    double bRealLow = data.has("bRealLow")?data.getDouble("bRealLow"):0;
                                    if (bRealLow>0&&!Double.isNaN(bRealLow)) {
                                        mCurrentBrealLow=bRealLow;
                                    }
                                    double aRealHigh = data.has("aRealHigh")?data.getDouble("aRealHigh"):0;
                                    if (aRealHigh>0&&!Double.isNaN(aRealHigh)) {
                                        mCurrentArealHigh=aRealHigh;
                                    }
                                    double bRealHigh = data.has("bRealHigh")?data.getDouble("bRealHigh"):0;
                                    if (bRealHigh>0&&!Double.isNaN(bRealHigh)) {
                                        mCurrentBrealHigh=bRealHigh;
                                    }
                                    
                                    double low = 0;
                                    double high = 0;
                                    // Server-supplied high and low take precedence; only when
                                    // either is missing are they derived locally, and only if the
                                    // pwtt list is not empty.
                                    if (data.has("high") && data.has("low")) {
                                        QLog.log("\u8ba1\u7b971");
                                        high = data.getDouble("high");
                                        low = data.getDouble("low");
                                    } else {
                                        QLog.log("\u8ba1\u7b972");
                                        //没有PWTT记录时不计算血压
                                        if (pwttList.size() > 0) {
                                            Collections.sort(pwttList);
                                            double pwttAvg = 0;
                                            for (double pwttTemp : pwttList) {
                                                pwttAvg+=pwttTemp;
                                            }
                                            // Mean of every pwtt in the list, e.g. 100 and 120
                                            // give 110.
                                            pwttAvg /= pwttList.size();

                                            //高压计算
                                            if (rate > 110) {
                                                // Above 110 beats per minute, high comes from
                                                // aRealHigh with factor 0.7, or from afake when
                                                // logged in; otherwise it stays 0.
                                                if (aRealHigh > 0 && aRealLow > 0 && infoLow > 0 && infoHigh > 0) {
                                                    high = aRealHigh - 0.7 * pwttAvg;
                                                } else if (afake > 0 && DeviceCore.getInstance().isLogin()) {//没有登陆不计算高压
                                                    high = afake - 0.7 * pwttAvg;
                                                }
                                            } else {
                                                // At or below 110, the real-model branch needs
                                                // aRealHigh, aRealLow, infoLow and infoHigh all
                                                // positive.
                                                if (aRealHigh > 0 && aRealLow > 0 && infoLow > 0 && infoHigh > 0) {
                                                    if (slopeU > 0&&!Double.isNaN(slopeU)) {
                                                        // Example: aRealLow 150, this response's pwtt 100
                                                        // and slopeU 50 give 150 - 29 - 3.5 = 117.5; this
                                                        // branch uses the response's pwtt, not the average.
                                                        high = aRealLow - 0.29 * pwtt
                                                                - 0.07 * slopeU;
                                                    } else {
                                                        // Without a usable slopeU: aRealLow 150 and average
                                                        // pwtt 100 give 150 - 44.3 = 105.7.
                                                        high = aRealLow - 0.443 * pwttAvg;
                                                    }
                                                } else if (afake > 0) {
                                                    // afake alone also works here without the login
                                                    // check, e.g. afake 160 and average pwtt 100 give
                                                    // 115.7.
                                                    high = afake - 0.443 * pwttAvg;
                                                }
                                            }

                                            //低压计算
                                            if (rate > 110) {
                                                // Above 110, low comes from bRealHigh with factor
                                                // 0.3984, or, when logged in, from the high value
                                                // just derived.
                                                if (bRealHigh > 0 && bRealLow > 0 && infoLow > 0 && infoHigh > 0) {
                                                    low = bRealHigh - 0.3984 * pwttAvg;
                                                } else if (high > 0 && DeviceCore.getInstance().isLogin()) {//没有登陆不计算低压
                                                    low = 0.56908 * high + 5.39439;
                                                }
                                            } else {
                                                if (bRealHigh > 0 && bRealLow > 0 && infoLow > 0 && infoHigh > 0) {
                                                    // Example: bRealLow 100 and average pwtt 100 give
                                                    // 100 - 25.21 = 74.79.
                                                    low = bRealLow - 0.2521 * pwttAvg;
                                                } else if (high > 0) {
                                                    // Linear fallback from high, e.g. high 120 gives
                                                    // 0.56908 * 120 + 5.39439, about 73.68; with high 0
                                                    // no low is derived.
                                                    low = 0.56908 * high + 5.39439;
                                                }
                                            }
                                        }
                                    }

                                    // pi is stored in mCurrentAPI, which getMonitorPI returns.
                                    double pi = data.has("pi")?data.getDouble("pi"):0;
                                    if (pi>0&&!Double.isNaN(pi)) {
                                        mCurrentAPI=pi;
                                    }
                                    
                                    QLog.log("rate:"+rate+" oxygen:"+oxygen+" low:"+low+" high:"+high+" pi:"+pi+" breath:"+breath+" pwtt:"+pwtt+" awx:"+awx+" wave:"+waveWidth);

                                    // NaN fails these range comparisons, so it is never summed.
                                    if (rate>=40 && rate<=250) {
                                        mMonitorRate+=rate;
                                        mCountRate++;
                                    }
                                    if (oxygen>=70 && oxygen<=100) {
                                        mMonitorOxygen+=oxygen;
                                        mCountOxygen++;
                                    }
                                    // Server and locally derived pressures both land here; only 30
                                    // to 180 is kept as current and summed.
                                    if (low>=30 && low<=180&&!Double.isNaN(low)) {
                                        mMonitorLow+=low;
                                        mCountLow++;
                                        mCurrentLow=low;
                                    }
                                    if (high>=60 && high<=260&&!Double.isNaN(high)) {
                                        mMonitorHigh+=high;
                                        mCountHigh++;
                                        mCurrentHigh=high;
                                    }
                                    if (pi>0) {
                                        // mMonitorAPI needs every other vital of this response to
                                        // be positive, while mMonitorPI takes any positive pi.
                                        if (rate>0 && oxygen>0 && low>0 && high>0 && breath>0) {
                                            mMonitorAPI+=pi;
                                            mCountAPI++;
                                        }
                                        mMonitorPI+=pi;
                                        mCountPI++;
                                    }
                                    if (breath>=8 && breath<=53) {
                                        mMonitorBreath+=breath;
                                        mCountBreath++;
                                    }
                                    if (pwtt>0) {
                                        mMonitorPwtt+=pwtt;
                                        mCountPwtt++;

                                        //需要上传平均pwtt
                                        if (mCountPwtt == 3) {
                                            // Read exactly once, on the third positive pwtt; if
                                            // the key is absent getBoolean throws and the catch
                                            // ends this response's processing, leaving the sums
                                            // below unchanged.
                                            boolean isNeedPwttAvg = data.getBoolean("needPwttAvg");
                                            if (isNeedPwttAvg) {
                                                refreshBPModel = true;
                                                QLog.log("\u51c6\u5907\u8ba1\u7b97\u771f\u6a21");
                                            }
                                        }
                                    }
                                    if (awx>0) {
                                        mMonitorAwx+=awx;
                                        mCountAwx++;
                                    }
                                    if (waveWidth>0) {
                                        mMonitorWavewidth+=waveWidth;
                                        mCountWavewidth++;
                                    }
                                    if (slopeU>0) {
                                        mMonitorSlopeU+=slopeU;
                                        mCountSlopeU++;
                                    }
                                    if (afake>0) {
                                        mMonitorAfake+=afake;
                                        mCountAfake++;
                                    }
                                    if (aRealHigh>0) {
                                        mMonitorArealHigh+=aRealHigh;
                                        mCountArealHigh++;
                                    }
                                    if (aRealLow>0) {
                                        mMonitorArealLow+=aRealLow;
                                        mCountArealLow++;
                                    }
                                    if (bRealHigh>0) {
                                        mMonitorBrealHigh+=bRealHigh;
                                        mCountBrealHigh++;
                                    }
                                    if (bRealLow>0) {
                                        mMonitorBrealLow+=bRealLow;
                                        mCountBrealLow++;
                                    }
                                    QLog.log("devuser---mMonitorArealLow:"+mMonitorArealLow+" mCountArealLow:"+mCountArealLow+" mMonitorArealHigh:"+mMonitorArealHigh+" mCountArealHigh:"+mCountArealHigh);
                                    QLog.log("devuser---mMonitorBrealLow:"+mMonitorBrealLow+" mCountBrealLow:"+mCountBrealLow+" mMonitorBrealHigh:"+mMonitorBrealHigh+" mCountBrealHigh:"+mCountBrealHigh);
                                } catch (JSONException e) {
                                    QLog.log(e.toString());
                                }
                                break;
                        }
                    }
                    // Every path except the no-data return ends here: BP requests are re-armed and
                    // 2003 reported, even for a null or failed response.
                    isRequestNetByCalculateBP = false;
                    mDeviceMsgListener.onResponse(2003, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**刷新血压计算参数7200
     * @param points 点
     * */
    public void calculateBP7200(List<Map<String,Double>> points){
        QLog.log("calculateBP7200 222222222-------------------------------------------------------------");
        try {
            // Set before posting, so the thread starts no second 7200 request in this session
            // whatever the response.
            isBPSummery = true;
            JSONObject object = new JSONObject();
            List<Map<String,Double>> params = new ArrayList<Map<String,Double>>();
            // Sends a snapshot of the current BP window, at most 2399 samples, the same data the
            // five-second requests use.
            params.addAll(points==null?bpParam:points);
            final JSONArray dataArray = new JSONArray(params);
            
            object.put("encrypt", true);
            object.put("data", dataArray);
            
            switch (sendDataType) {
                case 1:
                    object.put("userId", QmjkPreferences.getInstance().getUserId());
                    break;
                case 2:
                    object.put("sex", tmpSex);
                    object.put("age", tmpAge);
                    object.put("weight", tmpWeight);
                    object.put("height", tmpHeight);
                    object.put("infoHigh", tmpInfoHigh);
                    object.put("infoLow", tmpInfoLow);
                    object.put("infoBPSituation", tmpInfoBPSituation);
                    break;
            }            
            object.put("appid", appid);
            object.put("deviceType", 1);
            object.put("sendDataType", sendDataType);
            
            //执行7200不进行血压矫正
            object.put("refreshBPModel", false);
            
            // Same endpoint choice as calculateBP.
            String requestUri = isJingCiMode?"calculateBPJingCi.do":"calculateBPV2.do";
            QmjkHttpUtil.postRequest(mContext, object, requestUri, new OnResponseNetworkListener() {
                @Override
                public void onNetworkResponse(int responseType, Object responseCode) {
                    if (responseCode!=null) {
                        QLog.log(responseCode.toString());
                        switch (responseType) {
                            case 1://完成提示
                                try {
                                    JSONObject object = new JSONObject(responseCode.toString());
                                    // No data field: only 2005 is reported and calculateAll is not
                                    // chained.
                                    if (!object.has("data")) {
                                        mDeviceMsgListener.onResponse(2005, null);
                                        return; 
                                    }
                                    JSONObject data = object.getJSONObject("data");
                                    
                                    if (data.has("buildModel")) {
                                        mDeviceMsgListener.onResponse(40, null);
                                    }
                                    if (data.has("wrongType")) {
                                        examineQuality(data.getInt("wrongType"));
                                    }
                                    
                                    // Results go to the mSummery fields only; the running sums are
                                    // not touched.
                                    double rate = data.has("rate")?data.getDouble("rate"):0;
                                    if (rate>=40 && rate<=250 && !Double.isNaN(rate)) {
                                        mSummeryRate=rate;
                                    }
                                    double oxygen = data.has("oxygen")?data.getDouble("oxygen"):0;
                                    if (oxygen>=70 && oxygen<=100 && !Double.isNaN(oxygen)) {
                                        mSummeryOxygen = oxygen>100?100:oxygen;
                                    }
                                    double breath = data.has("breath")?data.getDouble("breath"):0;
                                    if (breath>=8 && breath<=53 && !Double.isNaN(breath)) {
                                        mSummeryBreath=breath;
                                    }
                                    double pi = data.has("pi")?data.getDouble("pi"):0;
                                    if (pi>0&&!Double.isNaN(pi)) {
                                        mSummeryAPI=pi;
                                    }
                                    double pwtt = data.has("pwtt")?data.getDouble("pwtt"):0;
                                    if (pwtt>0&&!Double.isNaN(pwtt)) {
                                        mSummeryPwtt=pwtt;
                                    }
                                    double awx = data.has("awx")?data.getDouble("awx"):0;
                                    if (awx>0&&!Double.isNaN(awx)) {
                                        mSummeryAwx=awx;
                                    }
                                    double waveWidth = data.has("waveWidth")?data.getDouble("waveWidth"):0;
                                    if (waveWidth>0&&!Double.isNaN(waveWidth)) {
                                        mSummeryWavewidth=waveWidth;
                                    }
                                    double slopeU = data.has("slopeU")?data.getDouble("slopeU"):0;
                                    if (slopeU>0&&!Double.isNaN(slopeU)) {
                                        mSummerySlopeU=slopeU;
                                    }
                                    double afake = data.has("afake")?data.getDouble("afake"):0;
                                    if (afake>0&&!Double.isNaN(afake)) {
                                        mSummeryAfake=afake;
                                    }
                                    double aRealLow = data.has("aRealLow")?data.getDouble("aRealLow"):0;
                                    if (aRealLow>0&&!Double.isNaN(aRealLow)) {
                                        mSummeryArealLow=aRealLow;
                                    }
                                    double bRealLow = data.has("bRealLow")?data.getDouble("bRealLow"):0;
                                    if (bRealLow>0&&!Double.isNaN(bRealLow)) {
                                        mSummeryBrealLow=bRealLow;
                                    }
                                    double aRealHigh = data.has("aRealHigh")?data.getDouble("aRealHigh"):0;
                                    if (aRealHigh>0&&!Double.isNaN(aRealHigh)) {
                                        mSummeryArealHigh=aRealHigh;
                                    }
                                    double bRealHigh = data.has("bRealHigh")?data.getDouble("bRealHigh"):0;
                                    if (bRealHigh>0&&!Double.isNaN(bRealHigh)) {
                                        mSummeryBrealHigh=bRealHigh;
                                    }
                                    
                                    double low = 0;
                                    double high = 0;
                                    // Same formulas as calculateBP, except that every term uses
                                    // this response's own pwtt rather than an average.
                                    if (data.has("high") && data.has("low")) {
                                        QLog.log("\u8ba1\u7b971");
                                        high = data.getDouble("high");
                                        low = data.getDouble("low");
                                    } else {
                                        QLog.log("\u8ba1\u7b972");
                                        if (rate>110) {
                                            if (aRealHigh>0 && aRealLow>0&&infoLow>0&&infoHigh>0) {
                                                high = aRealHigh-0.7*pwtt;
                                            } else if (afake>0 && DeviceCore.getInstance().isLogin()) {
                                                high = afake-0.7*pwtt;
                                            }   
                                        } else {
                                            if (aRealHigh>0 && aRealLow>0&&infoLow>0&&infoHigh>0) {
                                                if (slopeU>0&&!Double.isNaN(slopeU)) {
                                                    high = aRealLow-0.29*pwtt-0.07*slopeU;
                                                } else {
                                                    high = aRealLow-0.443*pwtt;
                                                }
                                            } else if (afake>0) {
                                                high = afake-0.443*pwtt;
                                            }
                                        }
                                        if (rate>110) {
                                            if (bRealHigh>0 && bRealLow>0&&infoLow>0&&infoHigh>0) {
                                                low = bRealHigh-0.3984*pwtt;
                                            } else if (high>0 && DeviceCore.getInstance().isLogin()) {
                                                low = 0.56908*high+5.39439;
                                            }
                                        } else {
                                            if (bRealHigh>0 && bRealLow>0&&infoLow>0&&infoHigh>0) {
                                                low = bRealLow-0.2521*pwtt;
                                            } else if (high>0) {
                                                low = 0.56908*high+5.39439;
                                            }
                                        }
                                    }
                                    
                                    // Only in-range results replace the summary pressures.
                                    if (low>=30 && low<=180&&!Double.isNaN(low)) {
                                        mSummeryLow=low;
                                    }
                                    if (high>=60 && high<=260&&!Double.isNaN(high)) {
                                        mSummeryHigh=high;
                                    }

                                    QLog.log("calculateBP7200 rate:"+rate+" oxygen:"+oxygen+" low:"+low+" high:"+high+" pi:"+pi+" breath:"+breath+" pwtt:"+pwtt+" awx:"+awx+" wave:"+waveWidth);
                                    
                                    // 2005 is reported before the chained calculateAll(1), whose
                                    // own callback then answers 20000 or 20002.
                                    mDeviceMsgListener.onResponse(2005, null);

                                    //血压采集完成后自动开启计算所有指标
                                    calculateAll(1);
                                } catch (JSONException e) {
                                    QLog.log(e.toString());
                                    // A parse failure reports 20002, the same code a failed
                                    // calculateAll(1) gives.
                                    mDeviceMsgListener.onResponse(20002, null);
                                }
                                break;
                            case 2://请求失败
                                // responseType 2 also reports 20002; other types and a null
                                // response report nothing.
                                mDeviceMsgListener.onResponse(20002, null);
                                break;
                        }
                    }
                    
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**刷新心律呼吸计算参数
     * @param points 点
     * */
    public void calculateHRBreath(List<Map<String,Double>> points){
        QLog.log("calculateHRBreath11111111-------------------------------------------------------------");

        try {
            // Freezes hrbreathParam until the callback clears the flag.
            isRequestNetByCalculateHRBreath = true;
            JSONObject object = new JSONObject();
            // Uses the stored user id in both modes; only the sendDataType value differs.
            object.put("userId", QmjkPreferences.getInstance().getUserId());
            object.put("appid", appid);
            object.put("deviceType", 1);
            object.put("sendDataType", sendDataType);
            
            List<Map<String,Double>> params = new ArrayList<Map<String,Double>>();
            params.addAll(points==null?hrbreathParam:points);
            final JSONArray dataArray = new JSONArray(params);
            
            object.put("encrypt", true);
            object.put("data", dataArray);

            // JingCi mode picks the alternate heart-rate/breath endpoint.
            String requestUri = isJingCiMode?"calculateHRBreathJingCi.do":"calculateHRBreath.do";
            QmjkHttpUtil.postRequest(mContext, object, requestUri, new OnResponseNetworkListener() {
                @Override
                public void onNetworkResponse(int responseType, Object responseCode) {
                    if (responseCode!=null) {
                        QLog.log(responseCode.toString());
                        switch (responseType) {
                            case 1://完成提示
                                try {
                                    JSONObject object = new JSONObject(responseCode.toString());
                                    if (!object.has("data")) {
                                        isRequestNetByCalculateHRBreath = false;
                                        mDeviceMsgListener.onResponse(2004, null);
                                        return; 
                                    }
                                    JSONObject data = object.getJSONObject("data");
                                    
                                    // Quality codes are handled as in calculateBP; there is no
                                    // buildModel check here.
                                    if (data.has("wrongType")) {
                                        examineQuality(data.getInt("wrongType"));
                                    }
                                    
                                    double rate = data.has("rate")?data.getDouble("rate"):0;
                                    if (rate>=40 && rate<=250&&!Double.isNaN(rate)) {
                                        mCurrentRate=rate;
                                    }
                                    double breath = data.has("breath")?data.getDouble("breath"):0;
                                    if (breath>=8 && breath<=53&&!Double.isNaN(breath)) {
                                        mCurrentBreath=breath;
                                    }
                                    double oxygen = data.has("oxygen")?data.getDouble("oxygen"):0;
                                    if (oxygen>=70 && oxygen<=100&&!Double.isNaN(oxygen)) {
                                        mCurrentOxygen=oxygen>100?100:oxygen;
                                    }
                                    double pi = data.has("pi")?data.getDouble("pi"):0;
                                    if (pi>0&&!Double.isNaN(pi)) {
                                        mCurrentAPI=pi;
                                    }

                                    QLog.log("rate:"+rate+" breath:"+breath+" oxygen:"+oxygen+" pi:"+pi);

                                    if (rate>=40 && rate<=250) {
                                        mMonitorRate+=rate;
                                        mCountRate++;
                                    }
                                    if (breath>=8 && breath<=53) {
                                        mMonitorBreath+=breath;
                                        mCountBreath++;
                                    }
                                    if (oxygen>=70 && oxygen<=100) {
                                        mMonitorOxygen+=oxygen;
                                        mCountOxygen++;
                                    }
                                    if (pi>0) {
                                        // With no pressures in this response, mMonitorAPI needs
                                        // only rate, oxygen and breath to be positive.
                                        if (rate>0 && oxygen>0 && breath>0) {
                                            mMonitorAPI+=pi;
                                            mCountAPI++;
                                        }
                                        mMonitorPI+=pi;
                                        mCountPI++;
                                    }
                                } catch (JSONException e) {
                                    QLog.log(e.toString());
                                }
                                break;
                        }
                    }
                    // Re-arms heart-rate/breath requests and reports 2004 on every path without an
                    // early return.
                    isRequestNetByCalculateHRBreath = false;
                    mDeviceMsgListener.onResponse(2004, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**计算所有指标
     * @param mesType 1=由血压7200触发，其他=测量线程触发
     * */
    private void calculateAll(final int mesType){
        QLog.log("calculateAll8888888888888888888-------------------------------------------------------------");

        // Private; reached from the thread with mesType 2 and from the 7200 callback with mesType
        // 1.
        JSONObject object = new JSONObject();
        List<Map<String,Double>> params = new ArrayList<Map<String,Double>>();
        // Snapshot of every accepted sample of the session.
        params.addAll(pulseParam);
        final JSONArray dataArray = new JSONArray(params);
        
        try {
            object.put("encrypt", true);
            // Profile values come from preferences here, whatever sendDataType is.
            object.put("sex", QmjkPreferences.getInstance().getSex());
            object.put("age", QmjkPreferences.getInstance().getAge());
            object.put("height",QmjkPreferences.getInstance().getHeight());
            object.put("weight",QmjkPreferences.getInstance().getWeight());
            // mSummeryPwtt is set only by a 7200 response, so it is 0 when none has arrived.
            object.put("pwtt", mSummeryPwtt);
            // parseInt throws NumberFormatException for a non-integer preference, and this try
            // only catches JSONException.
            object.put("infoLow", Integer.parseInt(QmjkPreferences.getInstance().getInfoLow()));
            object.put("infoHigh", Integer.parseInt(QmjkPreferences.getInstance().getInfoHigh()));
            object.put("userId", QmjkPreferences.getInstance().getUserId());
            
            object.put("data", dataArray);
            object.put("datasize", pulseParam.size());

            object.put("drugCount", MIN_DRUG_PERIOD_CALCULATE);

            // Example: with 35000 samples no hrv, drug or preg flag is sent; at 36000 or more each
            // authorised one is sent carrying its window's reached flag.
            if (pulseParam.size()>=MIN_CALCULATEALL_PERIOD) {
                if (QmjkPreferences.getInstance().getAuthHRV()) {
                    if (isJingCiMode) {
                        object.put("hrvJingCi", isHRVReached);
                    } else {
                        object.put("hrv", isHRVReached);
                    }
                }
                if (QmjkPreferences.getInstance().getAuthDRUG()) {
                    object.put("drug", isDRUGReached);
                }
                if (QmjkPreferences.getInstance().getAuthPREG()) {
                    object.put("preg", isPREGReached);
                }
            }
        
            // Vessel and irregular-heartbeat analysis are requested on every call.
            object.put("vessel", true);
            object.put("irhb", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted even if building the object stopped part-way, with whatever fields were added.
        QmjkHttpUtil.postRequest(mContext, object, "calculateAll.do", new OnResponseNetworkListener() {
            @Override
            public void onNetworkResponse(int responseType, Object responseCode) {
                if (responseCode!=null) {
                    QLog.log(responseCode.toString());
                    switch (responseType) {
                        case 1://完成提示
                            try {
                                JSONObject object = new JSONObject(responseCode.toString());
                                
                                // Results are read from the top level of the response, not from a
                                // data object as in the other calculate methods.
                                if (object.has("rate")) {
                                    mSummeryRate = object.getDouble("rate");
                                }
                                if (object.has("oxygen")) {
                                    mSummeryOxygen = object.getDouble("oxygen");
                                }
                                if (object.has("pi")) {
                                    mSummeryPI = object.getDouble("pi");
                                }
                                if (object.has("breath")) {
                                    mSummeryBreath = object.getDouble("breath");
                                }
                                if (object.has("low")) {
                                    mSummeryLow = object.getDouble("low");
                                }
                                if (object.has("high")) {
                                    mSummeryHigh = object.getDouble("high");
                                }
                                if (object.has("hrv")) {
                                    mSummeryHRV = object.getDouble("hrv");
                                }
                                if (object.has("balance")) {
                                    mSummeryBalance = object.getDouble("balance");
                                }
                                if (object.has("mentalScore")) {
                                    mSummeryMentalscore = object.getDouble("mentalScore");
                                }
                                if (object.has("physical")) {
                                    mSummeryPhysical = object.getDouble("physical");
                                }
                                if (object.has("ANS")) {
                                    mSummeryANS = object.getDouble("ANS");
                                }
                                if (object.has("PNS")) {
                                    mSummeryPNS = object.getDouble("PNS");
                                }
                                if (object.has("SDNN")) {
                                    mSummerySDNN = object.getDouble("SDNN");
                                }
                                if (object.has("SDSD")) {
                                    mSummerySDSD = object.getDouble("SDSD");
                                }
                                if (object.has("MSSD")) {
                                    mSummeryMSSD = object.getDouble("MSSD");
                                }
                                if (object.has("PNN50")) {
                                    mSummeryPNN50 = object.getDouble("PNN50");
                                }
                                    
                                if (object.has("SD1")) {
                                    mSummerySD1 = object.getDouble("SD1");
                                }
                                if (object.has("SD2")) {
                                    mSummerySD2 = object.getDouble("SD2");
                                }
                                if (object.has("drug")) {
                                    mSummeryDrugPercent = object.getDouble("drug");
                                }
                                if (object.has("preg")) {
                                    mSummeryPreg = object.getBoolean("preg");
                                }
                                if (object.has("lf")) {
                                    mSummeryLF = object.getDouble("lf");
                                }
                                if (object.has("hf")) {
                                    mSummeryHF = object.getDouble("hf");
                                }
                                if (object.has("vesselAge")) {
                                    mSummeryVesselAge = object.getInt("vesselAge");
                                }
                                if (object.has("vesselStage")) {
                                    mSummeryVesselStage = object.getInt("vesselStage");
                                }
                                if (object.has("IRHB")) {
                                    mSummeryIRHB = object.getInt("IRHB");
                                }
                                if (object.has("StressAg")) {
                                    mSummeryStressAg = object.getDouble("StressAg");
                                }
                                
                                // mesType 1 gets 20000 on success; any other type gets 20001.
                                if (mesType!=1) {
                                    mDeviceMsgListener.onResponse(20001, null);
                                } else {
                                    mDeviceMsgListener.onResponse(20000, null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Parse failure: 20002 for mesType 1, 20003 otherwise.
                                if (mesType!=1) {
                                    mDeviceMsgListener.onResponse(20003, null);
                                } else {
                                    mDeviceMsgListener.onResponse(20002, null);
                                }
                            }
                            break;
                        // Any non-success type with a non-null response gets the failure code; a
                        // null response reports nothing.
                        default://请求失败
                            if (mesType!=1) {
                                mDeviceMsgListener.onResponse(20003, null);
                            } else {
                                mDeviceMsgListener.onResponse(20002, null);
                            }
                            break;
                    }
                }
            }
        });
    }
    
    /**上传检测完毕的结果至服务器
     * */
    public void uploadData(){
        // One upload per session; reset clears the guard.
        if (isUpload) {
            return;
        }
        isUpload = true;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        endTime = format.format(new Date());
        try {
            JSONObject object = new JSONObject();
            JSONObject data = new JSONObject();
            JSONArray dataArray = new JSONArray();
            
            // Mode 1 uploads under the stored user id, mode 2 under the phone id.
            switch (sendDataType) {
                case 1:
                    data.put("userId", QmjkPreferences.getInstance().getUserId());
                    break;
                case 2:
                    data.put("userId", QmjkPreferences.getInstance().getPhoneID());
                    break;
            }
            data.put("versionProject", QmjkPreferences.getInstance().getProjectName());
            // Averages of accepted values, 0 when none were accepted; e.g. rates 72 and 78 give
            // 150 / 2 = 75.
            data.put("rate", mCountRate==0?0:mMonitorRate/mCountRate);
            data.put("oxygen", mCountOxygen==0?0:mMonitorOxygen/mCountOxygen);
            data.put("lowPressure", mCountLow==0?0:mMonitorLow/mCountLow);
            data.put("highPressure", mCountHigh==0?0:mMonitorHigh/mCountHigh);
            data.put("pi", mCountPI==0?0:mMonitorPI/mCountPI);
            data.put("api", mCountAPI==0?0:mMonitorAPI/mCountAPI);
            data.put("breath", mCountBreath==0?0:mMonitorBreath/mCountBreath);
            
            data.put("pwtt", mCountPwtt==0?0:mMonitorPwtt/mCountPwtt);
            data.put("awx", mCountAwx==0?0:mMonitorAwx/mCountAwx);
            data.put("waveWidth", mCountWavewidth==0?0:mMonitorWavewidth/mCountWavewidth);
            data.put("slopeU", mCountSlopeU==0?0:mMonitorSlopeU/mCountSlopeU);
            
            data.put("monitorType", 1);
            data.put("recordStartTime", startTime);
            data.put("recordEndTime", endTime);
            data.put("createTime", endTime);

            data.put("bmi", QmjkPreferences.getInstance().getBmi());
            data.put("phoneMemory", QmjkPreferences.getInstance().getTotalMemory());
            data.put("androidVersion", QmjkPreferences.getInstance().getAndroidVersion());
            data.put("phoneModel", QmjkPreferences.getInstance().getPhoneModel());
            data.put("phoneVersion", QmjkPreferences.getInstance().getPhoneVersion());
            
            // deviceType echoes the dynamic mode; modes 3 and 5 send no deviceId, and a mode
            // outside 1 to 5 sends neither field.
            switch (DeviceCore.getInstance().getDynamicMode()) {
                case 1:
                    data.put("deviceId", AudManager.getInstance().getDeviceId());
                    data.put("deviceType", 1);
                    break;
                case 2:
                    data.put("deviceId", BleManager.getInstance().getDeviceId());
                    data.put("deviceType", 2);
                    break;
                case 3:
                    data.put("deviceType", 3);
                    break;
                case 4:
                    data.put("deviceId", UsbDeviceManager.getInstance().getDeviceId());
                    data.put("deviceType", 4);
                    break;
                case 5:
                    data.put("deviceType", 5);
                    break;
            }
            
            dataArray.put(data);
            
            object.put("uploadData", dataArray);
            // Reads back whichever id was set above; if sendDataType is neither 1 nor 2 there is
            // no userId, getString throws JSONException, nothing is posted and isUpload stays
            // true.
            object.put("userId", data.getString("userId"));
            QmjkHttpUtil.postRequest(mContext, object, "uploadUserData.do", new OnResponseNetworkListener() {
                @Override
                public void onNetworkResponse(int responseType, Object responseCode) {
                    switch (responseType) {
                        case 1:
                            try {
                                // On success the response id links the raw-data upload, and the BP
                                // model update follows.
                                JSONObject object = new JSONObject(responseCode.toString());
                                uploadFile(object.getInt("id"));
                                updateBPModelByServer();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
        } catch (JSONException e) {
            QLog.log(e.toString());
        }
    }
    
    /**常规检测：上传平均血压模型
     * */
    private void updateBPModelByServer(){
        // Requires a logged-in user with a non-empty stored user id.
        if (!DeviceCore.getInstance().isLogin()) {
            return;
        }
        if (TextUtils.isEmpty(QmjkPreferences.getInstance().getUserId())) {
            QLog.log("updateBPModelByServer\u65e0\u6cd5\u4e0a\u4f20:\u65e0userId");
            return;
        }
        // Checks the latest rate, not the session average: above 110 nothing is sent.
        if (mCurrentRate>110) {
            QLog.log("updateBPModelByServer\u65e0\u6cd5\u4e0a\u4f20:\u5f53\u524d\u5fc3\u7387\u4e3a\u8fd0\u52a8\u5fc3\u7387");
            return;
        }
        
        JSONObject object = new JSONObject();
        try {
            object.put("userId", QmjkPreferences.getInstance().getUserId());
            // Session averages of the accepted pressures, 0 when none were accepted.
            object.put("bpHigh", mCountHigh==0?0:mMonitorHigh/mCountHigh);
            object.put("bpLow", mCountLow==0?0:mMonitorLow/mCountLow);

            object.put("bpModelType", bpModelType);
            // Model type 1 adds the averaged real-model values.
            if (bpModelType==1) {
                object.put("aRealHigh", mCountArealHigh==0?0:mMonitorArealHigh/mCountArealHigh);
                object.put("aRealLow", mCountArealLow==0?0:mMonitorArealLow/mCountArealLow);
                object.put("bRealHigh", mCountBrealHigh==0?0:mMonitorBrealHigh/mCountBrealHigh);
                object.put("bRealLow", mCountBrealLow==0?0:mMonitorBrealLow/mCountBrealLow);
            }
            
            QmjkHttpUtil.postRequest(mContext, object, "updateBPModel.do", new OnResponseNetworkListener() {
                @Override
                public void onNetworkResponse(int responseType, Object responseCode) {
                    if (responseCode!=null) {
                        QLog.log(responseCode.toString());
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**上传检测完毕的文件至服务器
     * @param id 检测id
     * */
    private void uploadFile(int id){
        // In mode 1 a stored user id is required; other modes upload without one.
        if (sendDataType==1) {
            if (TextUtils.isEmpty(QmjkPreferences.getInstance().getUserId())) {
                QLog.log("uploadFile\u65e0\u6cd5\u4e0a\u4f20:\u65e0userId");
                return;
            }    
        }
        // Counts pulseList but sends pulseParam; appendPoints adds to both for each accepted
        // sample and reset clears both, so their sizes match.
        if (pulseList.size()>FILE_UPLOAD_COUNT) {
            JSONObject object = new JSONObject();
            JSONArray dataArray = new JSONArray(pulseParam);
            try {
                object.put("encrypt", true);
                object.put("id", id);
                object.put("data", dataArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            QmjkHttpUtil.postRequest(mContext, object, "uploadPulseDataV2.do", new OnResponseNetworkListener() {
                @Override
                public void onNetworkResponse(int responseType, Object responseCode) {
                    if (responseCode!=null) {
                        QLog.log("\u4e0a\u4f20\u6570\u636e\u7ed3\u675f:"+responseCode.toString());
                    }
                }
            });
        }
    }
    
    //***********************************************************************************************************
    //各个重置和开启停止方法
    //***********************************************************************************************************
    
    /**重置所有数据
     * */
    public void reset(){
        // Returns every session field to its start value, clears all windows and flags and resets
        // the communication core; it does not stop the measurement thread.
        isBPSummery = false;
        isAllSummery = false;
        refreshBPModel = false;
        
        mCurrentRate = 0;
        mCurrentOxygen = 0;
        mCurrentLow = 0; 
        mCurrentHigh = 0;
        mCurrentPI = 0;
        mCurrentAPI = 0;
        mCurrentBreath = 0;
        mCurrentSD1 = 0;
        mCurrentSD2 = 0;
        mCurrentK = 0;
        mCurrentPwtt = 0;
        mCurrentAwx = 0;
        mCurrentWavewidth = 0;
        mCurrentSlopeU = 0;
        mCurrentAfake = 0;
        mCurrentArealLow = 0;
        mCurrentArealHigh = 0;
        mCurrentBrealLow = 0;
        mCurrentBrealHigh = 0;
        mCurrentHRV = 0;
        mCurrentBalance = 0;
        mCurrentMentalscore = 0;
        mCurrentPhysical = 0;
        mCurrentANS = 0;
        mCurrentPNS = 0;
        mCurrentSDNN = 0;
        mCurrentSDSD = 0;
        mCurrentMSSD = 0;
        mCurrentPNN50 = 0;
        mCurrentLF = 0;
        mCurrentHF = 0;
        mCurrentDrug = "";
        mCurrentDrugPercent = 0;
        mCurrentPreg = false;
        mCurrentVesselAge = 0;
        mCurrentVesselStage = 0;
        mCurrentIRHB = 0;
        
        mSummeryRate = 0;
        mSummeryOxygen = 0;
        mSummeryLow = 0; 
        mSummeryHigh = 0;
        mSummeryPI = 0;
        mSummeryAPI = 0;
        mSummeryBreath = 0;
        mSummerySD1 = 0;
        mSummerySD2 = 0;
        mSummeryK = 0;
        mSummeryPwtt = 0;
        mSummeryAwx = 0;
        mSummeryWavewidth = 0;
        mSummerySlopeU = 0;
        mSummeryAfake = 0;
        mSummeryArealLow = 0;
        mSummeryArealHigh = 0;
        mSummeryBrealLow = 0;
        mSummeryBrealHigh = 0;
        mSummeryHRV = 0;
        mSummeryBalance = 0;
        mSummeryMentalscore = 0;
        mSummeryPhysical = 0;
        mSummeryANS = 0;
        mSummeryPNS = 0;
        mSummerySDNN = 0;
        mSummerySDSD = 0;
        mSummeryMSSD = 0;
        mSummeryPNN50 = 0;
        mSummeryLF = 0;
        mSummeryHF = 0;
        mSummeryDrug = "";
        mSummeryDrugPercent = 0;
        mSummeryPreg = false;
        mSummeryVesselAge = 0;
        mSummeryVesselStage = 0;
        mSummeryIRHB = 0;
        mSummeryStressAg = 0;

        mMonitorRate = 0;
        mMonitorOxygen = 0;
        mMonitorLow = 0; 
        mMonitorHigh = 0;
        mMonitorPI = 0;
        mMonitorAPI = 0;
        mMonitorBreath = 0;
        mMonitorSD1 = 0;
        mMonitorSD2 = 0;
        mMonitorK = 0;
        mMonitorPwtt = 0;
        mMonitorAwx = 0;
        mMonitorWavewidth = 0;
        mMonitorSlopeU = 0;
        mMonitorAfake = 0;
        mMonitorArealLow = 0;
        mMonitorArealHigh = 0;
        mMonitorBrealLow = 0;
        mMonitorBrealHigh = 0;
        mMonitorHRV = 0;
        mMonitorBalance = 0;
        mMonitorMentalscore = 0;
        mMonitorPhysical = 0;
        mMonitorANS = 0;
        mMonitorPNS = 0;
        mMonitorSDNN = 0;
        mMonitorSDSD = 0;
        mMonitorMSSD = 0;
        mMonitorPNN50 = 0;
        mMonitorLF = 0;
        mMonitorHF = 0;
        mMonitorStressAg = 0;
        
        mCountRate = 0;
        mCountOxygen = 0;
        mCountLow = 0;
        mCountHigh = 0;
        mCountPI = 0;
        mCountAPI = 0;
        mCountBreath = 0;
        mCountSD1 = 0;
        mCountSD2 = 0;
        mCountK = 0;
        mCountPwtt = 0;
        mCountAwx = 0;
        mCountWavewidth = 0;
        mCountSlopeU = 0;
        mCountAfake = 0;
        mCountArealHigh = 0;
        mCountArealLow = 0;
        mCountBrealHigh = 0;
        mCountBrealLow = 0;
        mCountHRV = 0;
        mCountBalance = 0;
        mCountMentalscore = 0;
        mCountPhysical = 0;
        mCountANS = 0;
        mCountPNS = 0;
        mCountSDNN = 0;
        mCountSDSD = 0;
        mCountMSSD = 0;
        mCountPNN50 = 0;
        mCountLF = 0;
        mCountHF = 0;
        mCountStressAg = 0;

        startTime = "";
        endTime = "";
        secondCounter = 0;
        // Counters restart at 0, so the thread's first-fill triggers can fire again.
        bpCount = 0;
        hrbreathCount = 0;
        hrvCount = 0;
        drugCount = 0;
        pregCount = 0;
        
        pulseList.clear();
        bpParam.clear();
        hrbreathParam.clear();
        hrvParam.clear();
        drugParam.clear();
        pregParam.clear();
        pulseParam.clear();

        // Finger state starts unknown, so the thread's missing-finger stop stays off until finger
        // sense reports a finger again.
        isFingerIn = false;
        fingerSence = 0;
        isDeviceInitialCom = false;
        isLightUpWithFingerIn = false;
        isBPCountReached = false;
        isHRBreathCountReached = false;
        isHRVReached = false;
        isDRUGReached = false;
        isPREGReached = false;

        // Clearing these reopens every window even if a request is still pending; that request's
        // callback will still write its results.
        isRequestNetByCalculateBP = false;
        isRequestNetByCalculateHRBreath = false;
        isRequestNetByCalculateWithHRV = false;
        isRequestNetByCalculateWithDRUG = false;
        isRequestNetByCalculateWithPREG = false;

        isUpload = false;
        isTemperTestUnit = true;
        // Re-enables automatic calculations for the next run.
        isAutoTesting = true;

        // Skipped after quit, which sets mCcManager to null.
        if (mCcManager!=null) {
            mCcManager.resetCore();
        }
    }
    
    /**
     * Read by the measurement loop on every pass; false keeps the status checks running but stops
     * automatic calculations.
     */
    private boolean isAutoTesting = true;
    
    private String appid;
    /**
     * Profile from setUserinfo, sent instead of the user id by the requests that branch on
     * sendDataType when it is 2.
     */
    private int tmpAge;
    private int tmpSex;
    private int tmpWeight;
    private int tmpHeight;
    private int tmpInfoHigh;
    private int tmpInfoLow;
    private int tmpInfoBPSituation;
    
    /**
     * Only clears the flags; mThread and all data are left as they are.
     */
    private void stop() {
        isExecuteMonitor = false;
        if (mCcManager!=null) {
            mCcManager.setExecutingTest(false);
        }
    }
    
    /**
     * Returns the latest percentage from calculateDrug.
     */
    public double getMonitorDrug() {
        return mCurrentDrugPercent;
    }
    
    public boolean getMonitorPreg() {
        return mCurrentPreg;
    }
    
    public int getMonitorVesselStage() {
        return mCurrentVesselStage;
    }
    
    public int getMonitorVesselAge() {
        return mCurrentVesselAge;
    }

    public int getMonitorIRHB() {
        return mCurrentIRHB;
    }

    public double getMonitorStressAg() {
        return mCurrentStressAg;
    }
    
    /**
     * With isTestSO on, the value comes straight from the communication manager instead of the
     * last server result; the oxygen, PI, breath, PWTT, AWX and wave-width getters work the same
     * way.
     */
    public double getMonitorRate() {
        return isTestSO?mCcManager.getHeartBeatRate():mCurrentRate;
    }

    public double getMonitorOxygen() {
        return isTestSO?mCcManager.getSPO2():mCurrentOxygen;
    }

    public double getMonitorLow() {
        return mCurrentLow;
    }

    public double getMonitorHigh() {
        return mCurrentHigh;
    }

    /**
     * Returns mCurrentAPI, filled from the pi field of the latest BP or heart-rate/breath
     * response.
     */
    public double getMonitorPI() {
        return isTestSO?mCcManager.getPI():mCurrentAPI;
    }

    public double getMonitorBreath() {
        return isTestSO?mCcManager.getBreathRate():mCurrentBreath;
    }

    public double getMonitorSD1() {
        return mCurrentSD1;
    }

    public double getMonitorK() {
        return mCurrentK;
    }

    public double getMonitorHRV() {
        return mCurrentHRV;
    }

    public double getMonitorBalance() {
        return mCurrentBalance;
    }

    public double getMonitorMentalscore() {
        return mCurrentMentalscore;
    }

    public double getMonitorPhysical() {
        return mCurrentPhysical;
    }

    public double getMonitorANS() {
        return mCurrentANS;
    }

    public double getMonitorPNS() {
        return mCurrentPNS;
    }

    public double getMonitorSDNN() {
        return mCurrentSDNN;
    }

    public double getMonitorSDSD() {
        return mCurrentSDSD;
    }

    public double getMonitorMSSD() {
        return mCurrentMSSD;
    }

    public double getMonitorPNN50() {
        return mCurrentPNN50;
    }

    public double getMonitorSD2() {
        return mCurrentSD2;
    }
    
    public double getMonitorLF() {
        return mCurrentLF;
    }
    
    public double getMonitorHF() {
        return mCurrentHF;
    }
    
    public double getMonitorPWTT() {
        return isTestSO?mCcManager.getPWTT():mCurrentPwtt;
    }
    
    public double getMonitorAWX() {
        return isTestSO?mCcManager.getAWX():mCurrentAwx;
    }

    public double getMonitorWavewidth() {
        return isTestSO?mCcManager.getWaveWidth():mCurrentWavewidth;
    }

    public double getMonitorSlopeU() {
        return mCurrentSlopeU;
    }

    public double getMonitorARealLow() {
        return mCurrentArealLow;
    }

    public double getMonitorARealHigh() {
        return mCurrentArealHigh;
    }

    public double getMonitorBRealLow() {
        return mCurrentBrealLow;
    }

    public double getMonitorBRealHigh() {
        return mCurrentBrealHigh;
    }
    
    public double getMonitorAFake() {
        return mCurrentAfake;
    }
    
    public double getSummeryDrug() {
        return mSummeryDrugPercent;
    }
    
    public boolean getSummeryPreg() {
        return mSummeryPreg;
    }
    
    public double getSummeryRate() {
        return mSummeryRate;
    }

    public double getSummeryOxygen() {
        return mSummeryOxygen;
    }

    public double getSummeryLow() {
        return mSummeryLow;
    }
    
    public double getSummeryHigh() {
        return mSummeryHigh;
    }
    
    /**
     * Returns mSummeryAPI, written from pi by calculateBP7200; calculateAll writes its pi to
     * mSummeryPI instead.
     */
    public double getSummeryPI() {
        return mSummeryAPI;
    }
    
    public double getSummeryBreath() {
        return mSummeryBreath;
    }

    public double getSummeryHRV() {
        return mSummeryHRV;
    }

    public double getSummeryMentalScore() {
        return mSummeryMentalscore;
    }
    
    public double getSummeryPhysical() {
        return mSummeryPhysical;
    }
    
    public double getSummeryBalance() {
        return mSummeryBalance;
    }

    public double getSummeryANS() {
        return mSummeryANS;
    }

    public double getSummeryPNS() {
        return mSummeryPNS;
    }

    public double getSummerySDNN() {
        return mSummerySDNN;
    }

    public double getSummerySDSD() {
        return mSummerySDSD;
    }

    public double getSummeryMSSD() {
        return mSummeryMSSD;
    }

    public double getSummeryPNN50() {
        return mSummeryPNN50;
    }
    
    public double getSummerySD1() {
        return mSummerySD1;
    }

    public double getSummerySD2() {
        return mSummerySD2;
    }

    public double getSummeryLF() {
        return mSummeryLF;
    }
    
    public double getSummeryHF() {
        return mSummeryHF;
    }
    
    /**
     * The int summary values are widened to double.
     */
    public double getSummeryVesselAge() {
        return mSummeryVesselAge;
    }

    public double getSummeryVesselStage() {
        return mSummeryVesselStage;
    }
    
    public double getSummeryIRHB() {
        return mSummeryIRHB;
    }
    
    public double getSummeryStressAg() {
        return mSummeryStressAg;
    }
    
    /**
     * Switches the rate, oxygen, PI, breath, PWTT, AWX and wave-width getters to the communication
     * manager's values.
     */
    private boolean isTestSO = false;
    public void setTestSO(boolean isTestSO){
        this.isTestSO = isTestSO;
    }
    
    /**
     * Read by the measurement loop on each pass.
     */
    public void setAutoTesting(boolean isTesting) {
        this.isAutoTesting = isTesting;
    }
    
    /**
     * Maps the server's wrongType 0, 1, 2, 3, 4 and 10 to listener codes 20, 47, 48, 49, 50 and
     * 51; any other value is ignored.
     */
    private void examineQuality(int type) {
        switch (type) {
            // Type 0 sends its code without a log line.
            case 0:
                mDeviceMsgListener.onResponse(20, null);
                break;
            case 1:
                QLog.log("\u8d28\u91cf\u5dee\u539f\u56e0\uff1a\u6ce2\u5f62\u8d28\u91cf\u5dee");
                mDeviceMsgListener.onResponse(47, null);
                break;
            case 2:
                QLog.log("\u8d28\u91cf\u5dee\u539f\u56e0\uff1a0\u503c\u8fc7\u591a");
                mDeviceMsgListener.onResponse(48, null);
                break;
            case 3:
                QLog.log("\u8d28\u91cf\u5dee\u539f\u56e0\uff1a\u6709\u6548\u6ce2\u5f62\u592a\u5c11");
                mDeviceMsgListener.onResponse(49, null);
                break;
            case 4:
                QLog.log("\u8d28\u91cf\u5dee\u539f\u56e0\uff1a\u70b9\u592a\u5c11");
                mDeviceMsgListener.onResponse(50, null);
                break;
            case 10:
                QLog.log("\u8d28\u91cf\u5dee\u539f\u56e0\uff1a\u68c0\u6d4b\u975e\u624b\u6307");
                mDeviceMsgListener.onResponse(51, null);
                break;
        }
    }
    
    //***********************************************************************************************************
    //调用的对外部接口
    //***********************************************************************************************************
    public interface CalcuManagerListener{
        /**测量开始
         * **/
        public void startMonitor();
        
        /**测量结束
         * **/
        public void stopMonitor();
    }

    /**
     * 退出：重置临时用户信息，停止测量并释放通信管理
     * */
    public void quit(){
        // Restores mode 1 and stops, then sets mCcManager to null; reset and stop check it for
        // null, while setTestStatus and the getters with isTestSO on do not.
        resetTouristInfo();
        stop();
        mCcManager = null;
    }
    
    /** 设置userinfo，之后按sendDataType=2发送这些信息
     * @param sex 性别
     * @param age 年龄
     * @param height 身高
     * @param weight 体重
     */
    public void setUserinfo(int sex,int age,int height,int weight,int infoHigh,int infoLow,int infoBPSituation){
        // Each call overwrites the whole profile and switches later requests to mode 2.
        this.tmpAge = age;
        this.tmpSex = sex;
        this.tmpWeight = weight;
        this.tmpHeight = height;
        this.tmpInfoHigh = infoHigh;
        this.tmpInfoLow = infoLow;
        this.tmpInfoBPSituation = infoBPSituation;
        this.sendDataType = 2;
    }
    
    /**
     * 设置默认信息(恢复默认login信息)
     * */
    public void resetTouristInfo(){
        // Zeroes age, sex, weight, height and the two info values, then returns to mode 1 so
        // requests use the stored user id again.
        this.tmpAge = 0;
        this.tmpSex = 0;
        this.tmpWeight = 0;
        this.tmpHeight = 0;
        this.tmpInfoHigh = 0;
        this.tmpInfoLow = 0;
        this.sendDataType = 1;
    }
    
}
