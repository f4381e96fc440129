/*
 * Drives two-way communication with a device over the audio channel and turns its replies into
 * callbacks and measurement values. startListen must run first: it creates the DataReceiver that
 * decodes incoming audio, the MessageSender that queues outgoing tone messages, and a PowerSupply,
 * all using the current highFrequence and volume. execute then records the requested
 * OperationState, clears isCurrentWorkFinished and installs a ReceiveDataHandler for that
 * operation, and most operations also start a worker thread that sends commands and waits in
 * one-second steps until the handler sets the finished flag, the state changes or the timeout
 * passes. Every decoded buffer arrives in OnReceiveData, which passes it to the current operation
 * handler and to the separate read-ID handler. Results go out through StateChangedListener or
 * OnProcessedListener, and test samples feed an IOximeterCore whose computed values the getters
 * return.
 */
package com.lib.audiocommunicate;

import android.util.Log;

import com.lib.audiocommunicate.protocol.ProtocolUtil;
import com.lib.audiocommunicate.util.Buffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设备通信管理类
 */
public class CCommunicationManager implements DataReceiver.OnReceiveDataListener, AudioStatusListener {
    private static final String TAG = CCommunicationManager.class.getName();
    /**
     * Sleep step of the wait loops, in milliseconds; loops keep going while nSec * WAIT_INTERVAL
     * <= timeout, so a timeout of 5000 allows six sleeps (nSec 0 to 5) before giving up.
     */
    private static final int WAIT_INTERVAL = 1000;
    // 读id错误次数
    public static int readTimes = 0;
    // 是否是真实的数据
    public static boolean isReal = false;
    /**
     * Window size for calcIR_AC: it averages the last three baseline-removed samples.
     */
    private static final int AC_SAMPLE = 3;
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static CCommunicationManager mCComm = null;
    private AudioStatusListener mAudioInitListener;
    //当前操作状态
    private OperationState currentState = OperationState.NONE;
    //当前就操作是否完成
    private boolean isCurrentWorkFinished = false;
    /**
     * Receiver of incoming audio packets; startListen and startRecording replace it with a fresh,
     * fully configured instance.
     */
    private DataReceiver mAudioSerialPort;
    //是否正在监听
    private boolean isListening = false;
    //默认滤波
    private boolean doFilter;
    private StateChangedListener mStateChangedListener;
    //默认高频
    private int highFrequence = 19000;
    //默认低频
    private int lowFrequence = 0;
    /**
     * Picks how execTest decodes a four-short record; only 1 and 2 are handled, and any other
     * value leaves both decoded channels at zero.
     */
    private int deviceType = 1;
    /**
     * Created only by startListen, so sendMsg and every exec method depend on listening having
     * started.
     */
    private MessageSender messageSender;
    /**
     * Handler of the most recent operation; every execute call except READ_ID replaces it, so only
     * one operation reacts to replies at a time.
     */
    private ReceiveDataHandler mReceiveDataHandler;
    /**
     * Last channel value seen by the test or BLE paths, truncated to int.
     */
    private int fingerSense = 0;
    //是否执行测试
    private boolean isExecutingTest = false;
    //数据类型：1直流 2反射 ....
    private int waveType = 0;
    private OnProcessedListener onProcessedListener;
    /**
     * Built by the first READ_ID request and kept afterwards; OnReceiveData calls it for every
     * buffer besides mReceiveDataHandler, and it ignores buffers unless the state is READ_ID.
     */
    private ReceiveDataHandler mReceiveReadIdDataHandler;
    private PowerSupply powerSupply;
    /**
     * Read only when startListen builds the sender and power supply, so a change takes effect at
     * the next startListen.
     */
    private float volunm = 1f;
    /**
     * Null until initCore, putCoreData or execTest creates it; the result getters read it
     * directly.
     */
    private IOximeterCore core;
    /**
     * Copy of the ID given to setWriteID; WRITE_ID uses it to build both the write command and the
     * reply check.
     */
    private short[] id;
    long t1 = System.currentTimeMillis();
    long t2 = System.currentTimeMillis();
    int err = 0;
    int errSum = 0;
    Thread thread = null;

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static CCommunicationManager getInstance() {
        if (mCComm == null) {
            mCComm = new CCommunicationManager();
        }
        return mCComm;
    }

    public AudioStatusListener getmAudioInitListener() {
        return mAudioInitListener;
    }

    /**
     * This listener receives the status forwarded by onAudioInitialFinished.
     */
    public void setmAudioInitListener(AudioStatusListener mAudioInitListener) {
        this.mAudioInitListener = mAudioInitListener;
    }

    /**
     * Needed before any coefficient setter or result getter is called, since they use core without
     * a null check. putCoreData and execTest create core on demand.
     */
    public void initCore() {
        // Replaces any existing core, so values the previous instance accumulated are no longer
        // reachable from here.
        core = new IOximeterCore();
    }

    public boolean isExecutingTest() {
        return isExecutingTest;
    }

    /**
     * When true, an accepted ID in READ_ID does not stop listening, letting a test follow on the
     * same connection.
     */
    public void setExecutingTest(boolean isExecutingTest) {
        this.isExecutingTest = isExecutingTest;
    }

    public int getAudioStatus() {
        return DataReceiver.getAudioInitStatus();
    }

    /**
     * All coefficient overloads pass straight to core, which must already exist.
     */
    public void setCoefficient(double a) {
        core.setCoefficient(a);
    }

    public void setCoefficient(double a, double b) {
        core.setCoefficient(a, b);
    }

    public void setCoefficient(double a, double b, double c) {
        core.setCoefficient(a, b, c);
    }

    public double getCoefficientA() {
        return core.getCoefficientA();
    }

    public double getCoefficientB() {
        return core.getCoefficientB();
    }

    public double getCoefficientC() {
        return core.getCoefficientC();
    }

    /**
     * 获取高频
     *
     * @return
     */
    public int getHighFrequence() {
        return highFrequence;
    }

    public double getPI() {
        return core.get_pi_ir();
    }

    public int getBreathRate() {
        return core.get_breathe_rate();
    }

    public double getSystolicPressure() {
        return core.get_systolicPressure();
    }

    public double getDiastolicPressure() {
        return core.get_diastolicPressure();
    }

    /**
     * 设置高频
     *
     * @param hf
     */
    public void setHighFrequence(int hf) {
        // The new frequency is used by later sends, by the voltage acceptance checks and by the
        // deviceType 2 decoding branch, but the power supply keeps its rate until the next
        // startListen.
        this.highFrequence = hf;
    }

    public StateChangedListener getStateChangedListener() {
        return mStateChangedListener;
    }

    /**
     * 设置状态监听器
     *
     * @param stateChangedListener
     */
    public void setStateChangedListener(StateChangedListener stateChangedListener) {
        this.mStateChangedListener = stateChangedListener;
    }

    public OnProcessedListener getOnProcessedListener() {
        return onProcessedListener;
    }

    /**
     * 设置采样数据处理结果监听
     *
     * @param onProcessedListener
     */
    public void setOnProcessedListener(
            OnProcessedListener onProcessedListener) {
        this.onProcessedListener = onProcessedListener;
    }

    public boolean isListening() {
        return isListening;
    }

    public OperationState getCurrentState() {
        return currentState;
    }

    /**
     * Silently drops the message when not listening, because messageSender may not exist yet.
     */
    public void sendMsg(short[] data) {
        if (isListening) {
            messageSender.sendMsg(data, highFrequence, lowFrequence);
        }
    }

    /**
     * 设置是否带有滤波
     *
     * @param doFilter
     */
    public void setDoFilter(boolean doFilter) {
        // Pushes the setting to the current receiver so it applies at once; later receivers pick
        // it up when they are created.
        this.doFilter = doFilter;
        if (this.mAudioSerialPort != null) {
            this.mAudioSerialPort.setDoFilter(doFilter);
        }
    }

    /**
     * Ignored unless listening. Because every worker loop re-checks currentState, switching to a
     * new state makes the previous operation's thread leave its loop at its next check without
     * reporting. NONE matches no case, so it only stops running operations.
     */
    public void execute(OperationState currentState, int timeout) {
        if (!isListening)
            return;
        this.currentState = currentState;
        // The flag is cleared before dispatch so the new worker loop and handler start in the
        // unfinished state; a flag left true by the previous operation would end the new wait loop
        // at once.
        this.isCurrentWorkFinished = false;
        switch (this.currentState) {
            case READ_ID:
                execReadID(timeout);
                break;
            case WRITE_ID:
                execWriteID(timeout);
                break;
            case TEST:
                execTest(timeout);
                break;
            case DESTROY:
                execDestroy(timeout);
                break;
            case VOLTAGE:
                execVoltage(timeout);
                break;
            case SCAN_VOLTAGE:
                execScanVoltage(timeout);
                break;
            case SCAN_VOLTAGE_V2:
                execScanVoltageV2(timeout);
                break;
        }
    }

    /**
     * Stops only an active recording and keeps the receiver object.
     */
    public void stopRecording() {
        if ((this.mAudioSerialPort != null) && this.mAudioSerialPort.isRecording()) {
            this.mAudioSerialPort.stopRecording();
        }
    }

    public void startRecording() {
        // 仅在已有接收器且未在录音时重新开始录音
        if ((this.mAudioSerialPort == null) || this.mAudioSerialPort.isRecording()) {
            return;
        }
        if (this.mAudioSerialPort != null) {
            this.mAudioSerialPort.stopRecording();
        }
        // Builds a fresh receiver with the same filter setting, listener and packet frame that
        // startListen uses, instead of restarting the stopped one.
        this.mAudioSerialPort = new DataReceiver();
        this.mAudioSerialPort.setDoFilter(this.doFilter);
        this.mAudioSerialPort.setOnReceiveDataListener(this);
        this.mAudioSerialPort.setPacketFrame(new DifferencePacketFrame());
        this.mAudioSerialPort.startRecording();

    }

    /**
     * 执行扫描电压
     *
     * @param timeout
     */
    private void execScanVoltage(final int timeout) {
        // Accepts the first decoded reply whose left voltage falls in a window that depends on its
        // frequency: strictly between 1350 and 1500 when the reply is at highFrequence, otherwise
        // strictly between 1200 and 1850. With highFrequence 19000, a 15000 Hz reply at 1600 is
        // accepted, while a 19000 Hz reply at 1600 is skipped.
        this.mReceiveDataHandler = new ReceiveDataHandler() {
            @Override
            public void onReceive(Buffer<short[]> list) {
                // 校验电压
                if (!(OperationState.SCAN_VOLTAGE == currentState && //
                        !isCurrentWorkFinished//
                )) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    short[] data = list.get(i);
                    // Packets that do not decode to at least four values are skipped rather than
                    // treated as failures.
                    int[] rslt = ProtocolUtil.validateVoltage(data);
                    if (rslt == null || rslt.length < 4)
                        continue;

                    VoltageInfo vInfo = new VoltageInfo();
                    vInfo.setLeftFrequence(rslt[0]);
                    vInfo.setLeftVoltage(rslt[1]);
                    vInfo.setRightFrequence(rslt[2]);
                    vInfo.setRightVoltage(rslt[3]);
                    if (
                            (vInfo.getLeftFrequence() == highFrequence && vInfo.getLeftVoltage() > 1350 && vInfo.getLeftVoltage() < 1500) || //
                                    (vInfo.getLeftFrequence() != highFrequence && vInfo.getLeftVoltage() > 1200 && vInfo.getLeftVoltage() < 1850)
                    ) {
                        // Setting the flag first ends the worker's wait loop and makes the handler
                        // ignore later buffers; it is set even when no listener is registered.
                        isCurrentWorkFinished = true;
                        if (mStateChangedListener != null) {
                            Log.d(TAG, "communicationManager frequence:" + vInfo.getLeftFrequence() + "  left voltage:" + vInfo.getLeftVoltage());
                            mStateChangedListener.onScanVoltageFinished(vInfo);
                        }
                        return;
                    }
                }
            }
        };
        // Queues three reads at highFrequence, then one read at each of 13000, 13500 … 17500 Hz
        // (ten frequencies), and waits for the handler; when the timeout passes it reports null.
        new Thread() {
            @Override
            public void run() {
                // Drops any messages left from an earlier operation so the scan commands are sent
                // first.
                messageSender.clear();
                int nSec = 0;
                int repeat = 3;
                for (int i = 0; i < repeat; i++) {
                    short[] data = ProtocolUtil.genReadVoltage(highFrequence, highFrequence);
                    messageSender.sendMsg(data, highFrequence, 0, 600, 200, 300);
                }
                for (int i = 13000; i < 18000; i += 500) {
                    short[] data = ProtocolUtil.genReadVoltage(i, i);
                    messageSender.sendMsg(data, i, 0, 600, 200, 300);
                }
                // Exits quietly if the state changes; only the timeout branch reports a null
                // result.
                while (OperationState.SCAN_VOLTAGE == currentState && //
                        !isCurrentWorkFinished//
                ) {
                    if (nSec * WAIT_INTERVAL <= timeout) {
                        ++nSec;
                        try {
                            Thread.sleep(WAIT_INTERVAL);
                        } catch (InterruptedException e) {
                            Log.e(TAG, e.toString());
                        }
                    } else {
                        isCurrentWorkFinished = true;

                        if (mStateChangedListener != null) {
                            mStateChangedListener.onScanVoltageFinished(null);
                        }
                        break;
                    }
                }

                // Removes scan commands still queued after the result or timeout, so later
                // operations do not wait behind them.
                messageSender.clear();
            }
        }.start();
    }

    /**
     * 执行扫描电压
     *
     * @param timeout
     */
    private void execScanVoltageV2(final int timeout) {
        // Local to this call; collects every decoded reply so the best one can be chosen if none
        // passes the window.
        ArrayList<VoltageInfo> array = new ArrayList<>();
        this.mReceiveDataHandler = new ReceiveDataHandler() {
            @Override
            public void onReceive(Buffer<short[]> list) {
                // 校验电压
                if (!(OperationState.SCAN_VOLTAGE_V2 == currentState && //
                        !isCurrentWorkFinished//
                )) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    short[] data = list.get(i);
                    int[] rslt = ProtocolUtil.validateVoltage(data);
                    if (rslt == null || rslt.length < 4)
                        continue;
                    VoltageInfo vInfo = new VoltageInfo();
                    vInfo.setLeftFrequence(rslt[0]);
                    vInfo.setLeftVoltage(rslt[1]);
                    vInfo.setRightFrequence(rslt[2]);
                    vInfo.setRightVoltage(rslt[3]);
                    // Each reply is recorded before the window test, so the list also holds
                    // replies that failed it.
                    array.add(vInfo);
                    if (
                            (vInfo.getLeftFrequence() == highFrequence && vInfo.getLeftVoltage() > 1350 && vInfo.getLeftVoltage() < 1500) ||  //
                                    (vInfo.getLeftFrequence() != highFrequence && vInfo.getLeftVoltage() > 1200 && vInfo.getLeftVoltage() < 1850)
                    ) {
                        isCurrentWorkFinished = true;
                        if (mStateChangedListener != null) {
                            Log.d("CCommunicationManager", "communicationManager frequence:" + vInfo.getLeftFrequence() + "  left voltage:" + vInfo.getLeftVoltage());
                            mStateChangedListener.onScanVoltageFinished(vInfo);
                        }
                        return;
                    }
                }
            }
        };
        // Queues three reads at highFrequence, then reads from 13000 Hz upward in 300 Hz steps up
        // to 17800 (seventeen frequencies).
        new Thread() {
            @Override
            public void run() {
                messageSender.clear();
                int repeat = 3;
                for (int i = 0; i < repeat; i++) {
                    short[] data = ProtocolUtil.genReadVoltage(highFrequence, highFrequence);
                    messageSender.sendMsg(data, highFrequence, 0, 600, 200, 300);
                }
                for (int i = 13000; i < 18000; i += 300) {
                    short[] data = ProtocolUtil.genReadVoltage(i, i);
                    messageSender.sendMsg(data, i, 0, 600, 200, 300);
                }
                // Unlike SCAN_VOLTAGE, this loop ignores timeout: it waits while the sender queue
                // still has messages and settles once the queue drains without an accepted reply.
                while (OperationState.SCAN_VOLTAGE_V2 == currentState && //
                        !isCurrentWorkFinished//
                ) {
                    if (!messageSender.isEmpty()) {//队列未处理完之前，不能暂停
                        try {
                            Thread.sleep(WAIT_INTERVAL);
                        } catch (InterruptedException e) {
                            Log.e(TAG, e.toString());
                        }
                    } else {
                        isCurrentWorkFinished = true;
                        if (mStateChangedListener != null) {
                            // Falls back to the best collected reply; a result above 2000 or below
                            // 1100 is reported as null. For example, a best reading of 2100
                            // reports null, while 1800 is passed on.
                            VoltageInfo vInfo = getBestVoltage(array);
                            if (vInfo != null && (vInfo.getLeftVoltage() > 2000 || vInfo.getLeftVoltage() < 1100)) {//电压超出有效范围则视为扫描失败
                                vInfo = null;
                            }
                            mStateChangedListener.onScanVoltageFinished(vInfo);
                        }
                        break;
                    }
                }
                messageSender.clear();
            }
        }.start();
    }

    /**
     * 电压验证
     *
     * @param timeout
     */
    private void execVoltage(final int timeout) {
        // Accepts the first reply that decodes to four values, with no voltage range check.
        this.mReceiveDataHandler = new ReceiveDataHandler() {
            @Override
            public void onReceive(Buffer<short[]> list) {
                // 校验电压
                if ((OperationState.VOLTAGE == currentState && //
                        !isCurrentWorkFinished)//
                ) {
                    for (int i = 0; i < list.size(); i++) {
                        short[] data = list.get(i);
                        int[] rslt = ProtocolUtil.validateVoltage(data);
                        if (rslt == null || rslt.length < 4)
                            continue;

                        VoltageInfo vInfo = new VoltageInfo();
                        vInfo.setLeftFrequence(rslt[0]);
                        vInfo.setLeftVoltage(rslt[1]);
                        vInfo.setRightFrequence(rslt[2]);
                        vInfo.setRightVoltage(rslt[3]);
                        Log.d("CCommunicationManager", "communicationManager Voltage:" + vInfo.getLeftFrequence());
                        isCurrentWorkFinished = true;
                        if (mStateChangedListener != null) {
                            mStateChangedListener.onGetVoltageFinished(vInfo);
                        }
                        return;
                    }
                }
            }
        };
        // Sends a single read at highFrequence and waits up to timeout; only the timeout path
        // reports null.
        new Thread() {
            @Override
            public void run() {
                messageSender.clear();
                short[] data = ProtocolUtil.genReadVoltage(highFrequence, highFrequence);
                messageSender.sendMsg(data, highFrequence, 0, 600, 200, 200);
                int nSec = 0;
                while (OperationState.VOLTAGE == currentState && //
                        !isCurrentWorkFinished//
                ) {
                    if (nSec * WAIT_INTERVAL <= timeout) {
                        ++nSec;
                        try {
                            Thread.sleep(WAIT_INTERVAL);
                        } catch (InterruptedException e) {
                            Log.e(TAG, e.toString());
                        }
                    } else {
                        isCurrentWorkFinished = true;
                        if (mStateChangedListener != null) {
                            mStateChangedListener.onGetVoltageFinished(null);
                        }
                        break;
                    }
                }
                messageSender.clear();
            }
        }.start();
    }

    /**
     * 执行读取ID
     *
     * @param timeout
     */
    private void execReadID(final long timeout) {
        // Sends no command and starts no wait thread; results come only from buffers that arrive
        // while the state is READ_ID. The handler is created on the first call and reused
        // afterwards.
        messageSender.clear();
        Log.e(TAG, "******execReadID******");
        if (this.mReceiveReadIdDataHandler == null) {
            this.mReceiveReadIdDataHandler = new ReceiveDataHandler() {
                @Override
                public void onReceive(Buffer<short[]> list) {
                    // Checks only the state, not isCurrentWorkFinished, so the handler keeps
                    // reporting for each buffer until the state changes.
                    if (currentState != OperationState.READ_ID) {
                        return;
                    }
                    // Counts every buffer handled in READ_ID. Because it is incremented before the
                    // check, buffers 1 to 9 with no decoded ID report FAILURE, and from the tenth
                    // on, such buffers stay silent until stopListen resets the count.
                    readTimes++;
                    boolean failed = false;
                    for (int i = 0; i < list.size(); i++) {
                        short[] data = list.get(i);
                        String id = ProtocolUtil.validateReadID(data);
                        // valid find id is null.
                        if (id == null && readTimes < 10) {
                            failed = true;
                        }
                        if (id != null) {
                            // An ID is accepted only if it contains "484d" or is all zeros. Other
                            // decoded IDs are reported as FAILURE.
                            if (id.contains("484d") || "00000000000000000000000000000000".equals(id)) {//过滤掉伪数据，id中包含"484d"认为是有效数据
                                if (mStateChangedListener != null) {
                                    Log.d("CCommunicationManager", "communicationManager:" + id);
                                    mStateChangedListener.onReadIDFinished("00000000000000000000000000000000".equals(id) ? ResultType.DESTROIED : ResultType.SUCCESS, id);
                                }
                                //非测试状态时关闭连接
                                if (!isExecutingTest) {
                                    // stopListen sets the state to NONE, so buffers after an
                                    // accepted ID are ignored by this handler.
                                    stopListen();
                                }
                                failed = false;
                                break;
                            } else {
                                failed = true;
                            }
                        }
                    }
                    // At most one FAILURE per buffer, and none once an ID is accepted.
                    if (failed && mStateChangedListener != null) {
                        mStateChangedListener.onReadIDFinished(ResultType.FAILURE, null);
                    }
                }
            };
        }
    }

    /**
     * 执行测试
     * 把蓝牙R、K数据直接传递给UI
     *
     * @param R
     * @param K
     */
    public void exeTestByBLE(double R, double K) {
        // Passes the two values to the UI in the same five-slot layout execTest uses and does not
        // feed core. fingerSense takes R truncated, so 97.8 becomes 97.
        fingerSense = (int) R;
        //把R,K直接显示数给UI
        if (onProcessedListener != null) {
            double[] processedData = {R, K, 0, R, K};//直接传递k显示到UI界面
            onProcessedListener.onProcessed(processedData);
        }
        isExecutingTest = true;
    }

    /**
     * 执行测试
     * 根据蓝牙R、K数据进行计算，传递给算法（防抖）
     *
     * @param R
     * @param K
     */
    public void exeTestByBLEV2(double R, double K) {
        fingerSense = (int) R;
        // Unlike exeTestByBLE, this also feeds core and creates it if missing.
        putCoreData(R, K);//核处理方法内进行防抖处理
        //把R,K直接显示数给UI
        if (onProcessedListener != null) {
            double[] processedData = {R, K, 0, R, K};//直接传递k显示到UI界面
            onProcessedListener.onProcessed(processedData);
        }
        isExecutingTest = true;
    }

    /**
     * 执行测试
     * 根据蓝牙R、K数据进行计算，传递给算法（防抖）
     *
     * @param R
     * @param K
     */
    public void exeTestByBLE_ACLight(double R, double K) {
        fingerSense = (int) R;
        putCoreData(R, K);//核处理方法内进行防抖处理
        if (onProcessedListener != null) {
            // The first two slots hold core's newest ac_ir and ac_red entries, at index length -
            // 1, in place of the raw values.
            double[] processedData = {core.get_ac_ir_at(core.get_ac_ir_len() - 1), core.get_ac_red_at(core.get_ac_red_len() - 1), 0, R, K};
            onProcessedListener.onProcessed(processedData);
        }
        isExecutingTest = true;
    }

    /**
     * 传入蓝牙R、K算法值直接传递给算法
     *
     * @param R
     */
    public void putCoreData(double R, double K) {
        // Creates core on demand so BLE data can be fed without calling initCore first.
        if (core == null) {
            core = new IOximeterCore();
        }
        core.putData(R, K);
    }

    /**
     * Sets isExecutingTest so that a READ_ID accepted during the test does not stop listening, and
     * creates core if missing.
     */
    private void execTest(final long timeout) {
        isExecutingTest = true;
        if (core == null) {
            initCore();
        }
        this.mReceiveDataHandler = new ReceiveDataHandler() {
            @Override
            public void onReceive(Buffer<short[]> list) {
                // Checks only the state, so records are still processed after the finished flag is
                // set; the flag only ends the wait thread.
                if (currentState != OperationState.TEST) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    short[] record = list.get(i);
                    if (record == null || record.length != 4) {
                        continue;
                    }
                    // distinct strong finger, else strong
                    double[] valueDblS = new double[2];
                    // Type 1 and type 2 at other frequencies join byte pairs low byte first, e.g.
                    // {0x34,0x12,0x78,0x56} gives 4660 and 22136. Type 2 at 15000 Hz builds two
                    // 12-bit values from record[2]'s high and low nibbles, e.g.
                    // {0x10,0x20,0xAB,..} gives 0xA10 = 2576 and 0xB20 = 2848.
                    switch (deviceType) {
                        case 1:
                            valueDblS[0] = (record[1] << 8) + record[0];
                            valueDblS[1] = (record[3] << 8) + record[2];
                            break;
                        case 2:
                            if (highFrequence == 15000) {
                                valueDblS[0] = ((record[2] >> 4) << 8) + record[0];
                                valueDblS[1] = ((int) (record[2] % Math.pow(2, 4)) << 8) + record[1];
                            } else {
                                valueDblS[0] = (record[1] << 8) + record[0];
                                valueDblS[1] = (record[3] << 8) + record[2];
                            }
                            break;
                    }
                    // The defaults put channel 1 in the first display slot and channel 0 in the
                    // second; the raw copies keep the decoded values for slots 4 and 5 whatever
                    // waveType selects.
                    double valueDblWaveData = valueDblS[1];
                    double valueDblWaveData2 = valueDblS[0];
                    double valueDblRaw2 = valueDblS[1];
                    double valueDblRaw3 = valueDblS[0];
                    //算法数值显示
                    fingerSense = (int) valueDblS[1];
                    if (core != null) {
                        // Channel 1 goes to core first, so the core readings in cases 3 to 9
                        // already include this record.
                        core.putData(valueDblS[1], valueDblS[0]);
                    }
                    // Cases 3 to 9 read core, which execTest creates when missing. Unknown waveType
                    // values show the raw values unchanged.
                    switch (waveType) {
                        case 1:
                            valueDblWaveData = valueDblS[1];
                            valueDblWaveData2 = valueDblWaveData;
                            break;
                        case 2:
                            valueDblWaveData = valueDblS[0];
                            valueDblWaveData2 = valueDblWaveData;
                            break;
                        case 3:
                            valueDblWaveData2 = core.get_second_ir_at(core.get_second_ir_len() - 1);
                            valueDblWaveData = core.get_ac_ir_at(core.get_ac_ir_len() - 1);
                            break;
                        case 4:
                            valueDblWaveData = core.get_dc_ir_at(core.get_dc_ir_len() - 1);
                            valueDblWaveData2 = valueDblWaveData;
                            break;
                        case 5:
                            valueDblWaveData = core.get_dc_red_at(core.get_dc_red_len() - 1);//红光算法
                            valueDblWaveData2 = valueDblWaveData;
                            break;
                        case 6:
                            valueDblWaveData = core.get_dc_ir_at(core.get_dc_ir_len() - 1);
                            valueDblWaveData2 = core.get_dc_red_at(core.get_dc_red_len() - 1);
                            break;
                        case 7:
                            valueDblWaveData = core.get_ac_ir_at(core.get_ac_ir_len() - 1);
                            valueDblWaveData2 = valueDblWaveData;
                            break;
                        case 8:
                            valueDblWaveData = core.get_ac_red_at(core.get_ac_red_len() - 1);
                            valueDblWaveData2 = valueDblWaveData;
                            break;
                        case 9:
                            valueDblWaveData = core.get_ac_ir_at(core.get_ac_ir_len() - 1);
                            valueDblWaveData2 = core.get_ac_red_at(core.get_ac_red_len() - 1);
                            break;
                    }
                    if (onProcessedListener != null) {
                        // Layout: two display values chosen by waveType, record[3] unchanged, then
                        // the raw channel 1 and channel 0.
                        double[] processedData = { //
                                valueDblWaveData,//
                                valueDblWaveData2,//
                                record[3],
                                valueDblRaw2,//
                                valueDblRaw3//
                        };
                        onProcessedListener.onProcessed(processedData);
                        // The flag is set only when a listener exists, so without one the wait
                        // thread runs until its timeout.
                        if (!isCurrentWorkFinished) {
                            isCurrentWorkFinished = true;
                        }
                    }
                }
            }// method
        };// inner class

        // This thread sends nothing; it only waits for the first processed record or the timeout,
        // and on timeout it reports nothing.
        new Thread() {
            @Override
            public void run() {
                messageSender.clear();
                int nSec = 0;
                while (OperationState.TEST == currentState && //
                        !isCurrentWorkFinished//
                ) {
                    if (nSec * WAIT_INTERVAL <= timeout) {
                        ++nSec;
                        try {
                            Thread.sleep(WAIT_INTERVAL);
                        } catch (InterruptedException e) {
                            Log.e(TAG, e.toString());
                        }
                    } else {
                        isCurrentWorkFinished = true;

                        break;
                    }
                }
            }
        }.start();
    }

    /**
     * Sorts the given list in place in VoltageInfo's natural order. If the first item is above
     * 1500 it is returned, else if the last is below 1500 that is returned, else the first item
     * above 1400 is returned. E.g. after sorting [1450, 1600]: 1450 is not above 1500 and 1600 is
     * not below it, so 1450 is returned. Null or empty input gives null, and a single item is
     * returned as it is.
     */
    private VoltageInfo getBestVoltage(ArrayList<VoltageInfo> voltageInfos) {
        if (voltageInfos == null || voltageInfos.isEmpty()) {
            return null;
        }
        if (voltageInfos.size() == 1) {
            return voltageInfos.get(0);
        }
        Collections.sort(voltageInfos);
        VoltageInfo firstItem = voltageInfos.get(0);
        VoltageInfo lastItem = voltageInfos.get(voltageInfos.size() - 1);
        if (firstItem.getLeftVoltage() > 1500) {
            return firstItem;
        }
        if (lastItem.getLeftVoltage() < 1500) {
            return lastItem;
        }
        for (VoltageInfo voltageInfo : voltageInfos) {
            if (voltageInfo.getLeftVoltage() > 1400) {
                return voltageInfo;
            }
        }
        return null;
    }

    /**
     * The handler ignores all replies, so the loop ends only on timeout or a state change; it
     * resends the destroy command each second, e.g. four times for a timeout of 3000 (n = 0 to 3),
     * and never notifies a listener.
     */
    private void execDestroy(final long timeout) {
        this.mReceiveDataHandler = new ReceiveDataHandler() {
            @Override
            public void onReceive(Buffer<short[]> list) {
                // nothing
            }
        };//
        new Thread() {
            @Override
            public void run() {
                messageSender.clear();
                int n = 0;
                while (OperationState.DESTROY == currentState && //
                        !isCurrentWorkFinished//
                ) {
                    if (n * WAIT_INTERVAL <= timeout) {
                        short[] data = ProtocolUtil.genDestroyCommannd();
                        messageSender.sendMsg(data, highFrequence, lowFrequence);
                        Log.d("CCommunicationManager", "send destroy");
                        ++n;
                        try {
                            Thread.sleep(WAIT_INTERVAL);
                        } catch (InterruptedException e) {
                            Log.e(TAG, e.toString());
                        }
                    } else {
                        isCurrentWorkFinished = true;

                        break;
                    }
                }
            }
        }.start();
    }

    /**
     * 执行写ID
     *
     * @param timeout
     */
    private void execWriteID(final long timeout) {
        // setWriteID must be called first, because both the command and the reply check are built
        // from id.
        messageSender.clear();
        this.mReceiveDataHandler = new ReceiveDataHandler() {
            @Override
            public void onReceive(Buffer<short[]> list) {
                if (OperationState.WRITE_ID != currentState//
                        || isCurrentWorkFinished //
                ) {
                    return;
                }
                // Only the first packet of each buffer is checked; -1 means no usable answer and
                // keeps waiting, 0 reports SUCCESS, and any other code reports DESTROIED with that
                // code.
                if (list.size() > 0) {
                    int result = ProtocolUtil.getWriteIDResult(list.get(0), ProtocolUtil.genValidateCommand(id));
                    if (result != -1) {
                        isCurrentWorkFinished = true;
                        if (mStateChangedListener != null) {
                            mStateChangedListener.onWriteIDFinished(
                                    result == 0 ? ResultType.SUCCESS
                                            : ResultType.DESTROIED,
                                    result);
                        }
                    }
                }
            }// method
        };// inner class
        new Thread() {
            @Override
            public void run() {
                int nSec = 0;
                short[] data = ProtocolUtil.genWriteIdCommand(id);
                // The command is resent on every pass, including the pass that times out: for a
                // timeout of 2000 it goes out four times, and the last send is followed at once by
                // FAILURE with code 3.
                while (OperationState.WRITE_ID == currentState && !isCurrentWorkFinished) {
                    messageSender.sendMsg(data, highFrequence, 0);
                    if (nSec * WAIT_INTERVAL <= timeout) {
                        ++nSec;
                        try {
                            Thread.sleep(WAIT_INTERVAL);
                        } catch (InterruptedException e) {
                            Log.e(TAG, e.toString());
                        }
                    } else {
                        isCurrentWorkFinished = true;
                        if (mStateChangedListener != null) {
                            mStateChangedListener.onWriteIDFinished(
                                    ResultType.FAILURE, 3);
                        }
                        break;
                    }
                }
            }
        }.start();
    }

    /**
     * Does nothing if already listening. Frequency and volume are captured here, so changing them
     * later needs stopListen and startListen to reach the sender and power supply.
     */
    public void startListen() {
        if (isListening) {
            return;
        }
        isListening = true;

        if (mAudioSerialPort != null) {
            mAudioSerialPort.stopRecording();
        }
        mAudioSerialPort = new DataReceiver();
        mAudioSerialPort.setDoFilter(doFilter);
        mAudioSerialPort.setOnReceiveDataListener(this);
        mAudioSerialPort.setPacketFrame(new DifferencePacketFrame());
        mAudioSerialPort.startRecording();

        // An existing sender is stopped before being replaced; failures are only logged, as they
        // are when starting the new one.
        if (messageSender != null) {
            try {
                messageSender.stop();
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }

        messageSender = new MessageSender(0, volunm, highFrequence);
        try {
            messageSender.start();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        // A new power supply is made on each start at the listening frequency and volume;
        // stopListen stops it.
        powerSupply = new PowerSupply();
        powerSupply.setRate(highFrequence);
        powerSupply.setPowerSupplyVolumn(volunm);
        powerSupply.supply();

        // The listener callbacks are empty, so send progress is not observed.
        messageSender
                .setOnMessageSendListener(new MessageSender.OnMessageSendListener() {
                    @Override
                    public void onSending(Message msg) {

                    }

                    @Override
                    public void onBeginSend(Message msg) {

                    }

                    @Override
                    public void onSendFinished(Message msg) {

                    }
                });
    }

    /**
     * 停止监听
     */
    public void stopListen() {
        // Setting the state to NONE makes every worker loop and handler stop reacting at its next
        // check, without callbacks.
        if (!isListening) {
            return;
        }
        isListening = false;

        currentState = OperationState.NONE;
        try {
            messageSender.clear();
            messageSender.stop();
            powerSupply.stop();
            mAudioSerialPort.stopRecording();
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        // The flags, the AC averaging state and readTimes are reset, so the next session starts
        // fresh; for example, READ_ID again reports FAILURE for its first nine empty buffers.
        isExecutingTest = false;//停止监听视为测量过程结束
        isCurrentWorkFinished = false;

        clearACDC();

        readTimes = 0;
    }

    /**
     * Clears the core's state only if one exists; a null core is left null.
     */
    public void resetCore() {
        if (core != null) {
            core.reset();
        }
    }


    /**
     * 获取心跳频率
     *
     * @return
     */
    public int getHeartBeatRate() {
        // This getter and the result getters below read core directly, so core must exist.
        return core.getHeartRate();
    }

    /**
     * 获取血氧饱和度
     *
     * @return
     */
    public int getSPO2() {
        // Truncates the core's value, e.g. 97.6 becomes 97; getRealSPO2 returns it without
        // truncation.
        return (int) core.getSpo2();
    }

    public double getRealSPO2() {
        return core.getSpo2();
    }

    public double getR() {
        return core.getR();
    }

    /**
     * 获取K
     *
     * @return
     */
    public double getK() {
        return core.getK();
    }

    /**
     * 获取PWTT
     *
     * @return
     */
    public double getPWTT() {
        return core.getPWTT();
    }

    /**
     * 获取AWX
     *
     * @return
     */
    public double getAWX() {
        return core.getAWX();
    }

    /**
     * 获取波宽
     *
     * @return
     */
    public double getWaveWidth() {
        return core.getWaveWidth();
    }

    /**
     * 获取SD1
     *
     * @return
     */
    public double getSD1() {
        return core.getSD1();
    }

    /**
     * 获取斜率u
     *
     * @return
     */
    public double getSlopeU() {
        return core.getSlopeU();
    }

    /**
     * 获取测量state
     *
     * @return
     */
    public int getState() {
        return core.getState();
    }

    /**
     * 获取手指状态
     *
     * @return
     */
    public int getFingerSense() {
        return fingerSense;
    }

    public void setFingerSence(int fingerSence) {
        this.fingerSense = fingerSence;
    }

    @Override
    public void OnReceiveData(Buffer<short[]> list) {
        // Rebuilds mReceiverDataBuilder on each call as the decimal digits of every short in the
        // buffer, joined without separators.
        mReceiverDataBuilder.delete(0, mReceiverDataBuilder.length());
        for (int i = 0; i < list.size(); i++) {
            short[] arr = list.get(i);
            for (int j = 0; j < arr.length; ++j) {
                mReceiverDataBuilder.append(arr[j]);
            }
        }
        // Both handlers see the same buffer; each filters by currentState, so at most the handler
        // of the active operation acts on it.
        if (isListening && list != null && mReceiveDataHandler != null) {
            mReceiveDataHandler.onReceive(list);
        }

        if (isListening && list != null && mReceiveReadIdDataHandler != null) {
            mReceiveReadIdDataHandler.onReceive(list);
        }
    }

    private StringBuilder mReceiverDataBuilder = new StringBuilder();

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Takes effect at the next startListen, which passes it to the sender and power supply.
     */
    public void setMessageSenderVolumn(float volumn) {
        volunm = volumn;
    }

    public void setWriteID(short[] id) {
        // Stores a copy, so later changes to the caller's array do not alter the ID being written.
        this.id = id.clone();
    }

    public void setWaveType(int waveType) {
        this.waveType = waveType;
    }

    /**
     * Receives five-slot arrays from execTest and from the BLE methods.
     */
    public interface OnProcessedListener {
        public void onProcessed(double[] processed);
    }

    private interface ReceiveDataHandler {
        public void onReceive(Buffer<short[]> datas);
    }

    /**
     * NONE matches no case in execute and is the state stopListen restores.
     */
    public enum OperationState {
        /**
         * 无
         */
        NONE,
        /**
         * 读取ID
         */
        READ_ID,
        /**
         * 写ID
         */
        WRITE_ID,
        /**
         * 测电压
         */
        VOLTAGE,
        /**
         * 扫描电压
         */
        SCAN_VOLTAGE,
        /**
         * 测试
         */
        TEST,
        /**
         * 销毁
         */
        DESTROY,
        /**
         * 新的扫描电压
         */
        SCAN_VOLTAGE_V2
    }

    public enum ResultType {
        SUCCESS, FAILURE, DESTROIED

    }

    /**
     * Callbacks run on execute's worker threads or on the thread that delivers OnReceiveData, not
     * necessarily the caller's thread.
     */
    public interface StateChangedListener {
        /**
         * 扫描电压完成
         */
        void onScanVoltageFinished(com.lib.audiocommunicate.VoltageInfo voltage);

        /**
         * 获取电压回调
         *
         * @param voltage
         */
        void onGetVoltageFinished(VoltageInfo voltage);

        /**
         * 写ID完成回调
         *
         * @param result
         * @param code
         */
        void onWriteIDFinished(ResultType result, int code);

        /**
         * 读取ID完成回调
         *
         * @param result
         * @param id
         */
        void onReadIDFinished(ResultType result, String id);
    }

    /**
     * 计算算法防抖用临时变量
     */
    private List<Double> ir_ac_list = new ArrayList<Double>();
    private List<Double> fingerMiddleIR = new ArrayList<Double>();
    private List<Double> fingerMiddleRED = new ArrayList<Double>();
    private List<Double> fingerMiddleIRHandle = new ArrayList<Double>();
    private List<Double> fingerMiddleREDHandle = new ArrayList<Double>();
    private double ir_filter = 0;//求交流值用本地定义算法
    private double red_filter = 0;//求交流值用本地定义算法
    private double old_ir_filter = 0;//求交流值用本地定义算法
    private double ir_ac = 0;

    /**
     * 获取交流值，滤波动作自己单独处理
     *
     * @param v
     * @return
     */
    private double calcIR_AC(double v) {
        // Tracks a slow baseline that moves 1/16 of the way toward each sample and stores the
        // sample minus that baseline. Once three are stored, adds them to ir_ac, which keeps
        // earlier totals until clearACDC, drops the oldest and returns ir_ac / 3; the first two
        // calls return 0. E.g. three samples of 160 from reset store 150, 140.625 and 131.836 and
        // return 140.82.
        old_ir_filter = old_ir_filter + (v - old_ir_filter) / 16;
        ir_ac_list.add(v - old_ir_filter);

        if (ir_ac_list.size() == AC_SAMPLE) {
            for (Double d : ir_ac_list) {
                ir_ac += d;
            }
            ir_ac_list.remove(0);
            return ir_ac / AC_SAMPLE;
        }
        return 0;
    }

    /**
     * Returns the averaging state used by calcIR_AC to its starting values; stopListen calls this.
     */
    private void clearACDC() {
        ir_ac = 0;
        ir_ac_list.clear();
        old_ir_filter = 0;
    }

    /**
     * 算法计算血压高压
     *
     * @param age
     * @param sex
     * @param pwtt
     * @return
     */
    public double calculatorBPHigh(int age, int sex, double pwtt) {
        // A pwtt of 0 returns 0, and a missing age or sex uses the general line, e.g. pwtt 200
        // gives 114.478. Otherwise the age band picks the line: age 30 with sex 1 gives 110.464,
        // age 45 gives 104.368 and age 60 gives 79.542. For age 35 or under, a sex other than 1 or
        // 2 returns 0.
        double BP_high = 0;
        if (pwtt == 0) {
            return 0;
        }
        if (age == 0 || sex == 0) {
            Log.w("", "daitm--calculatorBPHigh--no age or sex");
            BP_high = -0.466 * pwtt + 207.678;
            Log.w("", "daitm:-0.466 * pwtt + 207.678" + "=" + BP_high);
            return BP_high;
        } else {
            Log.w("", "daitm--calculatorBPHigh--use age and sex to calculate");
        }
        if (age <= 35) {
            if (sex == 1) {
                BP_high = -0.33 * pwtt + 176.464;
                Log.w("", "daitm:-0.33 * pwtt + 176.464" + "=" + BP_high);
            } else if (sex == 2) {
                BP_high = -0.206 * pwtt + 144.133;
                Log.w("", "daitm:-0.206 * pwtt + 144.133" + "=" + BP_high);
            }
        } else {
            if (age <= 40 && age > 35) {
                BP_high = -0.201 * pwtt + 147.714;
                Log.w("", "daitm:-0.201 * pwtt + 147.714" + "=" + BP_high);
            } else if (age <= 50 && age > 40) {
                BP_high = -0.263 * pwtt + 156.968;
                Log.w("", "daitm:-0.263 * pwtt + 156.968" + "=" + BP_high);
            } else {
                BP_high = -1.281 * pwtt + 335.742;
                Log.w("", "daitm:-1.281 * pwtt + 335.742" + "=" + BP_high);
            }

        }
        return BP_high;
    }


    @Override
    public void onAudioInitialFinished(int flag) {
        // 初始化状态回调
        Log.i(TAG, "onAudioInitialFinished result = " + flag);
        if (mAudioInitListener != null) {
            // Forwards the receiver's initialisation result to the listener set with
            // setmAudioInitListener, if any.
            mAudioInitListener.onAudioInitialFinished(flag);
        }
    }

    public static class MeasureState {
        public final static int STATE_NORMAL = 0;
        public final static int STATE_FINGER_NOT_INSERT = 1;
        public final static int STATE_WAVE_UNSTABLE = 2;
    }

    /**
     * 算法计算血压低压
     *
     * @param pwtt
     * @return
     */
    public double calculatorBPLow(double pwtt) {
        // A pwtt of 0 returns 0; otherwise the result is linear in pwtt, e.g. 200 gives 119.21.
        double BP_low = 0;
        if (pwtt == 0) {
            return 0;
        }
        BP_low = 0.56908 * pwtt + 5.39439;
        return BP_low;
    }
}
