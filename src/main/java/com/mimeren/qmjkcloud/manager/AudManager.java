/*
 * Singleton that handles an accessory on the audio jack or a USB audio port. It listens for plug,
 * unplug and volume broadcasts, forces music volume to maximum, and reads the device ID through
 * CCommunicationManager. init must run first: it wires the library callbacks, gets the
 * AudioManager, creates the volume-keeping thread and registers the receiver. Plug-in raises the
 * volume. Once the volume is at maximum, readId starts listening, sends a READ_ID operation and
 * starts a watcher thread that reports success or a five-second timeout to the AudListener; it
 * also reports phone compatibility, taken from a cached preference or a server check. The flags
 * readIdSuccess, isReadingID, isReadIdFinished and isDevicePlugin are shared between the receiver,
 * the library callbacks and the watcher thread, and they keep a read from starting twice.
 */
package com.mimeren.qmjkcloud.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.media.AudioManager;
import android.os.Process;

import com.lib.audiocommunicate.AudioStatusListener;
import com.lib.audiocommunicate.CCommunicationManager;
import com.lib.audiocommunicate.SinGenerator;
import com.lib.audiocommunicate.VoltageInfo;
import com.mimeren.qmjkcloud.config.QLog;
import com.mimeren.qmjkcloud.config.QmjkPreferences;
import com.mimeren.qmjkcloud.listener.OnResponseNetworkListener;
import com.mimeren.qmjkcloud.listener.device.AudListener;
import com.mimeren.qmjkcloud.util.DataCalculator;
import com.mimeren.qmjkcloud.util.JudgeAudipPermission;
import com.mimeren.qmjkcloud.util.QmjkHttpUtil;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**为音频口设备服务的manager*/

public class AudManager {
    /**音乐流的管理参数*/
    private static final int VOLUME_STREAM_MUSIC = 3;

    /**标志该设备是否已经读ID成功*/
    private boolean readIdSuccess = false;

    /**标志设备是否正在读id*/
    private boolean isReadingID = false;

    /**标志这次读id是否结束*/
    private boolean isReadIdFinished = true;

    /**标志音量是否为最大*/
    private boolean isVoulumeMax = false;

    /**标志设备是否已经插入*/
    private boolean isDevicePlugin = false;

    /**usb音频口获取*/
    public static final String ACTION_USB_PLUGIN = "android.hardware.usb.action.USB_DEVICE_ATTACHED";
    /**
     * Raw action strings, registered in init alongside the platform constants.
     */
    public static final String ACTION_USB_PLUGOUT = "android.hardware.usb.action.USB_DEVICE_DETACHED";
    public static final String ACTION_VOLUME_CHANGED ="android.media.VOLUME_CHANGED_ACTION";

    /**会话音量管理，也就是音乐音量*/
    private AudioManager mAudioManager;

    /**音乐流最大音量管理参数*/
    private int musicMaxVolume = 0;

    /**设备状态监听*/
    private AudListener mAudListener;

    /**维持系统音量的子线程*/
    private MyVolumeKeepThread mVolumeKeepThread;

    /**单例*/
    private static AudManager instance;

    /**处理音频的类*/
    private CCommunicationManager mCcManager;

    /**该设备上下文*/
    private Context mContext;

    /**音量变化或者插拔的接收器*/
    private MyDevicePlugReceiver mReceiver;

    /**读到的设备ID*/
    private String audioDeviceId;

    /**
     * Set only by a successful read whose ID has an accepted prefix; plugout does not clear it.
     */
    public String getDeviceId() {
        return audioDeviceId;
    }

    public boolean isReadIDSuccess(){
        return this.readIdSuccess;
    }

    public boolean isVoulumeMax(){
        return this.isVoulumeMax;
    }

    public boolean isDevicePlugin() {
        return isDevicePlugin;
    }


    /**
     * Lazy singleton with no synchronization. unregisterRecevier sets instance to null, so the
     * next call builds a fresh manager that needs init again.
     */
    public static AudManager getInstance() {
        if (instance == null) {
            instance = new AudManager();
        }
        return instance;
    }

    /**在oncreate里使用，进行初始化*/
    public void init(Context context) {
        this.mContext = context;

        //retrieve cc manager instance
        mCcManager = CCommunicationManager.getInstance();
        //set high frequence
        mCcManager.setHighFrequence(19000);
        //set the initial listener to listen for intializing start and finish, and to initialize the voltages
        mCcManager.setmAudioInitListener(new AudioStatusListener() {
            @Override
            public void onAudioInitialFinished(int result) {
                QLog.log("onAudioInitialFinished  result=  " + result);
                // When the library reports result 1, the readId gate is reopened and listening
                // stops.
                if (result == 1) {
                    isReadIdFinished = true;
                    stopMonitor();
                }
            }
        });

        DataCalculator.init();
        //set state change listener to listen for executing operation states
        mCcManager.setStateChangedListener(new CCommunicationManager.StateChangedListener() {
            @Override
            public void onReadIDFinished(CCommunicationManager.ResultType result, String id) {
                // Only the first successful read is kept; later successes are ignored until
                // plugout resets readIdSuccess.
                if (result == CCommunicationManager.ResultType.SUCCESS && !readIdSuccess) {
                    // Only IDs with one of these two prefixes are accepted. Any other ID leaves
                    // readIdSuccess false, and the watcher thread then times out.
                    if (id != null && (id.startsWith("484d0001") || id.startsWith("484d0002"))) {
                        readIdSuccess = true;
                        audioDeviceId = id;
                        isReadingID = false;
                        stopMonitor();
                    }
                }
                // Reopens the readId gate after every result, success or not.
                isReadIdFinished = true;
            }

            @Override
            public void onWriteIDFinished(CCommunicationManager.ResultType result, int id) {

            }

            @Override
            public void onGetVoltageFinished(VoltageInfo voltageInfo) {

            }

            @Override
            public void onScanVoltageFinished(VoltageInfo voltageInfo) {

            }
        });
        // The AudioManager is reused across repeated init calls.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        musicMaxVolume = mAudioManager.getStreamMaxVolume(VOLUME_STREAM_MUSIC);
        // Created here but not started; startMonitor starts it.
        if (mVolumeKeepThread == null) {
            mVolumeKeepThread = new MyVolumeKeepThread();
        }

        // Registered only once; unregisterRecevier nulls it, so a later init registers a new one.
        if (mReceiver == null) {
            mReceiver = new MyDevicePlugReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.addAction(ACTION_VOLUME_CHANGED);
            filter.addAction(ACTION_USB_PLUGIN);
            filter.addAction(ACTION_USB_PLUGOUT);
            // Highest priority among ordered receivers for these actions.
            filter.setPriority(Integer.MAX_VALUE);
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    /*use the cc manager to read the device id; a watcher thread reports success to the listener,
      or failure after a 5 second timeout*/
    private void readId() {
        if (mCcManager == null) {
            throw new IllegalArgumentException("cc manager is null");
        }

        // Gate that lets one read run per result. It is closed here, before the checks below, so
        // an early return on those checks leaves it closed until the ID callback, the init
        // callback, plugout or reset() reopens it.
        if (isReadIdFinished == false) {
            return;
        }
        isReadIdFinished = false;

        if (isReadingID) {
            return;
        }

        if (readIdSuccess) {
            return;
        }

        // With no device plugged in nothing is sent, but the phone compatibility report below
        // still runs.
        if (isDevicePlugin) {
            connectAudioDevice();
            mCcManager.execute(CCommunicationManager.OperationState.READ_ID, 200);
            mAudListener.readIDStart();

            // The watcher polls readIdSuccess in a tight loop while the library callback sets it
            // from another thread; isReadingID stops a second watcher from starting.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!isReadingID) {
                        isReadingID = true;
                        long startTime = System.currentTimeMillis();
                        while (true) {
                            if (readIdSuccess) {
                                QLog.log("read id success");
                                mAudListener.readIDSuccess();
                                return;
                            }
                            long endTime = System.currentTimeMillis();
                            // After 5 * 1000 ms without success it clears isReadingID, stops
                            // listening and reports failure.
                            if (endTime - startTime > 5 * 1000 && readIdSuccess == false) {
                                QLog.log("read id timeout");
                                isReadingID = false;
                                stopMonitor();
                                mAudListener.readIDFail();
                                return;
                            }
                        }
                    }
                }
            }).start();
        }

        // -1 means no cached result; cached values 1, 2 and 3 map to fit, unfit and unchecked.
        if(QmjkPreferences.getInstance().isPhoneCanUse() != -1){
            switch (QmjkPreferences.getInstance().isPhoneCanUse()) {
                case 1:
                    mAudListener.phoneFit();
                    break;
                case 2:
                    mAudListener.phoneUnfit();
                    break;
                case 3:
                    mAudListener.phoneUncheck();
                    break;
            }
        } else{
            // With no cached result, memory and version details are stored in preferences, then
            // the server is asked whether this phone model and system version are supported.
            PhoneManager phoneManager = new PhoneManager();
            String[] phoneInfo = phoneManager.getVersion();
            QmjkPreferences.getInstance().setTotalMemory(phoneManager.getTotalMemory()+"");
            QmjkPreferences.getInstance().setAndroidVersion(phoneInfo[1]+"");
            QmjkPreferences.getInstance().setPhoneModel(phoneInfo[2]+"");
            QmjkPreferences.getInstance().setPhoneVersion(phoneInfo[3]+"");
            JSONObject checkPhoneModelReqObj = new JSONObject();
            try {
                checkPhoneModelReqObj.put("phoneName", phoneInfo[2]);
                checkPhoneModelReqObj.put("systemVersion", phoneInfo[1]);
                QmjkHttpUtil.postRequest(mContext, checkPhoneModelReqObj, "checkPhoneModelAdapter.do", new OnResponseNetworkListener() {
                    @Override
                    public void onNetworkResponse(int what, Object result) {
                        QLog.log(result.toString());
                        try {
                            JSONObject obj = new JSONObject(result.toString());
                            // Acted on only for status 200 with a result field. Results 1 and 2
                            // are cached; 3 is reported but not cached, so the server is asked
                            // again next time.
                            if (obj.getInt("status") == 200) {
                                if(obj.has("result")){
                                    int res = obj.getInt("result");
                                    switch (res) {
                                        case 1:
                                            mAudListener.phoneFit();
                                            QmjkPreferences.getInstance().setPhoneCanUse(res);
                                            break;
                                        case 2:
                                            mAudListener.phoneUnfit();
                                            QmjkPreferences.getInstance().setPhoneCanUse(res);
                                            break;
                                        case 3:
                                            mAudListener.phoneUncheck();
                                            break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            QLog.log(e.toString());
                        }
                    }
                });

            } catch (JSONException e) {
                QLog.log(e.toString());
            }
        }
    }

    /**
     * Halves both the sender volume and the current system music volume. Example: a current volume
     * of 15 becomes (int) 7.5 = 7.
     */
    public void resetVolume(){
        if(mCcManager != null){
            mCcManager.setMessageSenderVolumn(0.5f);
        }

        if (mAudioManager != null) {
            int nowVolume = mAudioManager.getStreamVolume(VOLUME_STREAM_MUSIC);
            int half = (int)(nowVolume * 0.5f);
            mAudioManager.setStreamVolume(VOLUME_STREAM_MUSIC, half, 0);
            isVoulumeMax = false;
        }
    }

    /*set the system volume to max when plug in*/
    public void plugin(){
        // Raises music volume to maximum and marks the device as plugged in before the ID read can
        // run.
        int nowVolume = mAudioManager.getStreamVolume(VOLUME_STREAM_MUSIC);
        musicMaxVolume = mAudioManager.getStreamMaxVolume(VOLUME_STREAM_MUSIC);
        mAudListener.plugIn();
        isDevicePlugin = true;
        if(nowVolume < musicMaxVolume){
            mAudioManager.setStreamVolume(VOLUME_STREAM_MUSIC, musicMaxVolume, 0);
        } else {
            isVoulumeMax = true;
        }

        // Rechecks after the first set. If the volume is now at maximum, the read starts at once.
        // Otherwise the volume is set again, and the read waits for changeVol on the
        // volume-changed broadcast.
        nowVolume = mAudioManager.getStreamVolume(VOLUME_STREAM_MUSIC);
        if(nowVolume < musicMaxVolume){
            mAudioManager.setStreamVolume(VOLUME_STREAM_MUSIC, musicMaxVolume, 0);
        } else {
            readId();
        }
    }

    private void plugout(){
        // The keep thread is closed before the volume is halved, so its loop stops pushing the
        // volume back to maximum. The ID flags are then cleared so the next plug-in reads again.
        mAudListener.plugOut();
        if (mVolumeKeepThread != null) {
            mVolumeKeepThread.close();
        }
        isDevicePlugin = false;
        stopMonitor();
        resetVolume();
        readIdSuccess = false;
        isReadIdFinished = true;
    }

    /*track whether the volume is max, and start reading the id once it is*/
    private void changeVol(){
        // isVoulumeMax always ends up matching the current volume; readId runs only when a
        // plugged-in device has no ID yet and the volume is at maximum.
        int nowVolume = mAudioManager.getStreamVolume(VOLUME_STREAM_MUSIC);
        int maxVolume = mAudioManager.getStreamMaxVolume(VOLUME_STREAM_MUSIC);
        if (isDevicePlugin && readIdSuccess == false) {
            if(nowVolume < maxVolume){
                isVoulumeMax = false;
            }
            else
            {
                isVoulumeMax = true;
                readId();
            }
        }
        if(nowVolume < maxVolume){
            isVoulumeMax = false;
        }
        else
        {
            isVoulumeMax = true;
        }
    }


    private boolean isUsbAudioDevice(Intent intent) {
        // The device comes from the broadcast's EXTRA_DEVICE extra.
        UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        return isUsbAudioDevice(usbDevice);
    }

    /**
     * True if any interface in any configuration has class 1. A null configuration returns false,
     * even when an earlier configuration matched.
     */
    private boolean isUsbAudioDevice(UsbDevice uDevice) {
        if (uDevice == null) {
            QLog.log("null usb device");
            return false;
        }

        int count = uDevice.getConfigurationCount();
        boolean isAudio = false;
        for (int i = 0; i < count; i++) {
            UsbConfiguration config = uDevice.getConfiguration(i);
            if (config == null) {
                QLog.log("null usb configuration");
                return false;
            }

            int interfaceCount = config.getInterfaceCount();
            for (int j = 0; j < interfaceCount; j++) {
                UsbInterface intf = config.getInterface(j);
                if(intf == null){
                    continue;
                }
                // 接口类 1 为音频类
                if (intf.getInterfaceClass() == 1)
                    isAudio = true;
            }
        }
        return isAudio;
    }


    /**音量变化或者插拔的接收器*/
    private class MyDevicePlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                plugout();
            }else if(action.equals(ACTION_VOLUME_CHANGED)){
                changeVol();
            }
            else if (Intent.ACTION_HEADSET_PLUG.equals(action)){
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    switch (state) {
                        // State 0 is not treated as an unplug here. Instead, each attached USB
                        // audio device calls plugin, once per matching device.
                        case 0:
                            UsbManager manager = (UsbManager)mContext.getSystemService(Context.USB_SERVICE);
                            Map<String, UsbDevice> deviceList = manager.getDeviceList();
                            Set<Map.Entry<String, UsbDevice>> entrySet = deviceList.entrySet();
                            for (Map.Entry<String, UsbDevice> entry : entrySet) {
                                UsbDevice uDevice = entry.getValue();
                                if (isUsbAudioDevice(uDevice)) {
                                    QLog.log("usb音频已插入1");
                                    plugin();
                                }
                            }

                            break;
                        case 1:
                            QLog.log("3.5mm音频已插入");
                            plugin();
                            break;
                    }
                }
            }
            else if (action.equals(ACTION_USB_PLUGIN)) {
                if (isUsbAudioDevice(intent)) {
                    QLog.log("usb音频已插入2");
                    plugin();
                }

            }
            else if (action.equals(ACTION_USB_PLUGOUT)) {
                // A detach counts as unplug only for a device that has an audio interface.
                if (isUsbAudioDevice(intent)) {
                    plugout();
                }

            }
        }
    }

    /*keep checking the volume and reset it when it drops below max*/
    private class MyVolumeKeepThread extends Thread{
        //多久进行一次音量重置
        private static final int RECYCLE_SPAN = 200;
        /**
         * Loop flag: close sets it and pauseToStart clears it. run exits the first time it sees
         * true, after which the thread is TERMINATED and startMonitor builds a new one.
         */
        private boolean isClosed = false;

        public MyVolumeKeepThread() {
            super();
            // This runs in the constructor, so it sets the priority of the calling thread, not of
            // this new thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        }

        @Override
        public synchronized void start() {
            super.start();
            // Cleared after start so that a thread which was closed before being started still
            // loops.
            isClosed = false;
        }

        /**
         * 关闭该线程
         */
        public synchronized void close(){
            isClosed = true;
        }

        /**
         * 开启该线程
         */
        public synchronized void pauseToStart(){
            isClosed = false;
        }

        @Override
        public void run() {
            while(isClosed == false){
                if (mAudioManager != null) {
                    int maxVolume = mAudioManager.getStreamMaxVolume(VOLUME_STREAM_MUSIC);
                    int min = 3;
                    // Every RECYCLE_SPAN (200 ms), any music volume below maximum is pushed back
                    // to maximum.
                    if (mAudioManager.getStreamVolume(VOLUME_STREAM_MUSIC) < maxVolume) {
                        mAudioManager.setStreamVolume(VOLUME_STREAM_MUSIC, maxVolume, 0);
                    }
                }
                try {
                    Thread.sleep(RECYCLE_SPAN);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isListening(){
        // Needs init first, because mCcManager is set there.
        return mCcManager.isListening();
    }

    /**
     * Also tells the AudListener that audio disconnected, so the listener must be set, then clears
     * the singleton.
     */
    public void unregisterRecevier(){
        if(mContext == null){
            throw new IllegalArgumentException("context is null");
        }

        if(mReceiver != null){
            QLog.log("关闭音频口recevier");
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        if(mCcManager != null){

            mCcManager.setExecutingTest(false);
        }
        if (mVolumeKeepThread != null) {
            mVolumeKeepThread.close();
        }
        mAudListener.audioDisconnect();

        instance = null;
    }

    public void startMonitor(){
        connectAudioDevice();
        // A Thread cannot be started twice: a TERMINATED one is replaced, a NEW one is started,
        // and a running one just has its flag cleared.
        if(mVolumeKeepThread.getState().name().equals("TERMINATED")){
            mVolumeKeepThread = new AudManager.MyVolumeKeepThread();
            mVolumeKeepThread.start();
        }
        else if(mVolumeKeepThread.getState().name().equals("NEW")){
            mVolumeKeepThread.start();
        }
        else
        {
            mVolumeKeepThread.pauseToStart();
        }
        mCcManager.execute(CCommunicationManager.OperationState.TEST, 500);
    }
    public void stopMonitor(){
        if(mCcManager == null){
            throw new IllegalArgumentException("cc manager is null");
        }
        // stopListen is called either way; recording is stopped only while listening.
        boolean isListening = mCcManager.isListening();
        QLog.log("device is listening= " + isListening);
        if (isListening) {
            QLog.log("stop listener from listening");
            mCcManager.stopRecording();
            mCcManager.stopListen();
        } else {
            QLog.log("stop listener from not listening");
            mCcManager.stopListen();
        }
        QLog.log("设备已关闭");
    }

    public void connectAudioDevice() {
        // Without record permission it returns before changing the sender volume or starting to
        // listen.
        if (!JudgeAudipPermission.isHasPermission(mContext, true)) {
            QLog.log("没有录音权限");
            return;
        }

        // 设置发声音量
        mCcManager.setMessageSenderVolumn(1f);

        // Static amplitude shared by every SinGenerator; 32767 is the largest 16-bit signed sample
        // value.
        SinGenerator.amplitude = 32767;
        // 创建设备连接对象，打开和音频设备之间的数据连接。
        if (!mCcManager.isListening()) {
            mCcManager.startListen();
        }
    }

    /**
     * Reopens the readId gate without touching the other flags.
     */
    public void reset() {
        isReadIdFinished = true;
    }

    /**
     * Must be set before plug events arrive, since each plug, read and disconnect path calls it
     * directly.
     */
    public void setAudListener(AudListener listaner){
        this.mAudListener = listaner;
    }
}
