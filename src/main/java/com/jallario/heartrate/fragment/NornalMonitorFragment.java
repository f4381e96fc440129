/*
 * Runs a timed heart monitoring session on top of the QMJKCloudUtil SDK and shows live rate,
 * oxygen, blood pressure, breath and PI values. A start click checks battery, audio permission and
 * network, then logs in to the cloud 2700 ms later; the SDK's monitorStart callback becomes a
 * START_TEST message, which starts a one-second Timer whose ticks go through MessageHandler. Raw
 * ir/red samples arrive in onDataChanged and, after a 101-sample warm-up, are drawn and buffered
 * in plugParam, while each GET_DATA tick reads and accumulates the SDK's current values.
 * goResultPage uploads the summary only after both the timer and calculateAll7200Success have
 * finished; uploadSuccess then sends the waveform and opens the result activity. Many SDK error
 * callbacks send ERROR_UNKONWN, whose handler calls stop() to end the session.
 */
package com.jallario.heartrate.fragment;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.BlutoothConnectActivity;
import com.jallario.heartrate.activity.MonitorActiviy;
import com.jallario.heartrate.activity.TriMonitorResultActivity_3_1;
import com.jallario.heartrate.aidl.AIDLBridgeConn;
import com.jallario.heartrate.aidl.server.TimelyData;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.config.SettingPref;
import com.jallario.heartrate.dialog.MonitorProgressDialog;
import com.jallario.heartrate.dialog.SimpleProgressDialog;
import com.jallario.heartrate.dialog.TipDialog;
import com.jallario.heartrate.dialog.ToastUtil;
import com.jallario.heartrate.event.BpAdjustFinishEvent;
import com.jallario.heartrate.event.ChangeUserEvent;
import com.jallario.heartrate.event.GetCurrentUserEvent;
import com.jallario.heartrate.event.IsTestingEvent;
import com.jallario.heartrate.event.ReflashHM10Status;
import com.jallario.heartrate.event.ReflushDeviceStatus;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.listener.NoDoubleClickListener;
import com.jallario.heartrate.mvp.model.CloudNetOpBean;
import com.jallario.heartrate.mvp.model.MonitorModel;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.presenter.MonitorPresenter;
import com.jallario.heartrate.mvp.view.MonitorView;
import com.jallario.heartrate.sdkbinder.AudioDeviceTest;
import com.jallario.heartrate.sdkbinder.NewUIRespListener;
import com.jallario.heartrate.sdkbinder.QMJKCloudUtil;
import com.jallario.heartrate.util.DateFormatUtil;
import com.jallario.heartrate.util.HttpUtil;
import com.jallario.heartrate.view.GraphDraw;
import com.jallario.heartrate.view.MonitorImgLayout;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.pgyersdk.crash.PgyCrashManager;
import com.mimeren.qmjkcloud.config.QLog;
import com.mimeren.qmjkcloud.entity.BluetoothDeviceBean;

import fishychen.lib.fishyconsole.FlameConsole;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the presenter's MonitorView and the SDK's NewUIRespListener, so upload results and
 * device events land in the same object and share its session fields. Registration as an SDK
 * listener follows visibility through initView, setUserVisibleHint and onDestroyView.
 */
public class NornalMonitorFragment extends BaseUnoverlapFragment implements MonitorView, NewUIRespListener {
    private TextView tv_rate;
    private TextView tv_oxygen;
    private TextView tv_bp;
    private TextView tv_breath;
    private TextView tv_pi;
    private TextView tv_timer;
    /**
     * Elapsed ticks of the running session. Only GET_DATA increments it, the timer task reads it
     * to decide when to finish, and stop() sets it back to 0.
     */
    private int second = 0;
    private GraphDraw graphDraw;
    private MonitorImgLayout monitorImgLayout;
    private Button btn_start;
    private TimerTask task;
    private Timer timer;
    /**
     * Ticks since the last beep; GET_DATA plays the sound when it reaches 3 and then restarts it.
     */
    int countTime = 0;//声音播放
    private RelativeLayout relativ_timer;
    private LinearLayout linear_mode;
    private TipDialog.Builder builder;
    /**
     * Counts readIdTimeOut callbacks. Only the first timeout while the page is visible shows the
     * dialog, and the counter returns to 0 from that dialog's button or from onDevicePlugIn.
     */
    private int isreadIDSuccess = 0;
    private MonitorPresenter monitorPresenter;
    private AudioManager mAudioManager;
    private QMJKCloudUtil qmjkCloudUtil;
    private boolean isDeviceSupport = true;
    boolean isDidalogShow = true;
    boolean connectDialogisShow = false;
    /**
     * Mirrors setUserVisibleHint and gates listener registration in initView plus the read-ID and
     * reconnect dialogs, so hidden pages in the pager do not pop dialogs.
     */
    boolean fragmentISShow = false;//先写一个标志判断当前界面是否在显示
    boolean isCreatedView = false;
    /**
     * Set when the SDK's full calculation succeeds; goResultPage uploads only when this and
     * timerIsFinish are both true, and both are cleared after the waveform upload, whatever its
     * result.
     */
    boolean calculate7200IsFinish = false;
    /**
     * Set when the 60-tick timer completes. calculateAll7200Success reads it to decide whether to
     * resend GET_DATA_FINISH, and onStop clears it.
     */
    boolean timerIsFinish = false;
    /**
     * False after a successful login and true after fingerOutOnProcess; hintFingerInDevice stops
     * the session only while this is false.
     */
    boolean isToastShow = true;
    boolean soundPlaying = false;
    /**
     * Recording parameters used only by checkAudioPermission; bufferSizeInBytes is recomputed from
     * the other four on every call.
     */
    public static int bufferSizeInBytes = 0;
    public static int sampleRateInHz = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    private View currentView;
    private MonitorProgressDialog monitoringDialog;
    /**
     * Allows one stream at a time on the music stream; the beep loaded in initView plays through
     * it.
     */
    private SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 4);
    private UserInfoExtra user = new UserInfoExtra();
    final UserDataModel userDataModel = new UserDataModel();
    /**
     * Created during field initialization with the no-argument Handler constructor, so it runs
     * messages on the Looper of the thread that constructs the fragment; the Timer thread and SDK
     * callbacks post to it instead of touching views directly.
     */
    private MessageHandler handler = new MessageHandler(this);
    /**
     * Session length in ticks; the timer label counts down from this value and the tick after
     * second passes it ends the session.
     */
    private static final int MODE_NOR_TIMEOUT = 60;
    /**
     * Per-metric counts of positive readings seen in GET_DATA, paired with the sum fields below;
     * reset() zeroes them.
     */
    private double countPI;
    private double countWave;
    private double countAwx;
    private double countPwtt;
    private int countAns;
    private int countBal;
    private int countBre;
    private int countDrug;
    private int countHigh;
    private int countHrv;
    private int countLow;
    private int countMent;
    private int countOxy;
    private int countPhy;
    private int countPns;
    private int countRate;
    /**
     * Latest per-tick readings after rounding; GET_DATA overwrites them each second and the labels
     * display them.
     */
    private boolean temPreg;
    private double temPI;
    private double temWave;
    private double temAwx;
    private double temPwtt;
    private int temAns;
    private int temBal;
    private int temBre;
    private int temDrug;
    private int temHigh;
    private int temHrv;
    private int temLow;
    private int temMent;
    private int temOxy;
    private int temPhy;
    private int temPns;
    private int temRate;
    /**
     * Running totals of positive per-tick readings for the current session; reset() zeroes them
     * before each start.
     */
    private int sumOxy;
    private int sumPhy;
    private double sumPI;
    private double sumWave;
    private double sumAwx;
    private int sumAns;
    private int sumBre;
    private int sumBal;
    private double sumPwtt;
    private int sumHrv;
    private int sumDrug;
    private int sumMent;
    private int sumHigh;
    private int sumLow;
    private int sumPns;
    private int sumRate;
    /**
     * Waveform buffer with one {"ir", "red"} map per post-warm-up sample. It is uploaded as a
     * JSONArray only when it holds more than FILE_UPLOAD_COUNT entries, and it is cleared by
     * reset() and by every upload outcome.
     */
    private List<Map<String, Double>> plugParam = new ArrayList<>();
    private double[] data = new double[2];
    private TextView tv_change;
    /**
     * The waveform is uploaded only when plugParam has strictly more entries than this, so at
     * least 4501 samples are needed.
     */
    private int FILE_UPLOAD_COUNT = 4500;
    SimpleProgressDialog simpleProgressDialog;
    /**
     * Created on first use in showTestFinishDialog and reused afterwards; many paths cancel it
     * when a session ends.
     */
    SimpleProgressDialog testFinishDialog;
    /**
     * Per-user count kept in Preferences; initView loads it and calbrationBp increments and stores
     * it after a finished session.
     */
    int bpMonitorTime;

    /**
     * Becomes true after the first onCreateView; nothing here sets it back to false.
     */
    public boolean isCreatedView() {
        return isCreatedView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated once and the same View is returned if the fragment view is
        // recreated, but initView still runs each time, re-finding views and registering with
        // EventBus again; onDestroyView's unregister keeps those calls paired.
        if (currentView == null) {
            currentView = LayoutInflater.from(context).inflate(R.layout.tri_monitor_normal, container, false);
        }
        initView();
        isCreatedView = true;
        return currentView;
    }

    /**
     * Wires the SDK, presenter, EventBus and views. Registration comes before the
     * GetCurrentUserEvent post so a ChangeUserEvent delivered in response can reach getUserInfo;
     * until then user is the empty UserInfoExtra created at field init.
     */
    private void initView() {
        //注册eventbus
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new GetCurrentUserEvent());
        qmjkCloudUtil = QMJKCloudUtil.getInstance(context);
        // When the page is not yet visible, setUserVisibleHint adds the listener later instead.
        if (fragmentISShow) {
            qmjkCloudUtil.addNewUILisener(this);
        }
        monitorPresenter = new MonitorPresenter(context);
        monitorPresenter.bindView(this);
        //初始化检测到设备不支持
        if (qmjkCloudUtil.isReadIdSuccess() == 1 && qmjkCloudUtil.getDeviceManager().isDevicePlugin()) {
            // The SDK read-ID state 1 is what readIdTimeOut stores, so a plugged-in device whose
            // ID read timed out gets the not-supported dialog again when the view is built.
            showOneButtonDialog(getString(R.string.blu_not_support));
            isDidalogShow = true;
        }
        tv_rate = (TextView) currentView.findViewById(R.id.mon_rate_n);
        tv_oxygen = (TextView) currentView.findViewById(R.id.mon_oxygen_n);
        tv_bp = (TextView) currentView.findViewById(R.id.mon_bphigh_n);
        tv_breath = (TextView) currentView.findViewById(R.id.mon_breath_n);
        tv_pi = (TextView) currentView.findViewById(R.id.mon_pi_n);
        tv_timer = (TextView) currentView.findViewById(R.id.timer_data_n);
        tv_change = (TextView) currentView.findViewById(R.id.tv_change_n);
        monitorImgLayout = (MonitorImgLayout) currentView.findViewById(R.id.mon_monitorImgLayout_n);
        graphDraw = (GraphDraw) currentView.findViewById(R.id.mon_graph_n);
        btn_start = (Button) currentView.findViewById(R.id.mon_btn_n);
        relativ_timer = (RelativeLayout) currentView.findViewById(R.id.relative_timer_n);
        linear_mode = (LinearLayout) currentView.findViewById(R.id.linear_mode_n);
        // Sex value 1 selects the first image pair; any other value, including the default,
        // selects the second.
        if ((user.getSex() == 1)) {
            monitorImgLayout.setLayoutImgRes(R.mipmap.body_animation, R.mipmap.body_animation_true);
        } else {
            monitorImgLayout.setLayoutImgRes(R.mipmap.body_animation_girl, R.mipmap.body_animation_girl_true);
        }
        monitorImgLayout.setBeginProgress(0);
        graphDraw.setSecondLineVisible(false);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The loaded sound is later played by GET_DATA as sound id 1.
        soundPool.load(context, R.raw.dimusic, 1);
        resetData();
        btn_start.setOnClickListener(mClickListener);
        tv_change.setOnClickListener(mClickListener);
        // Without a user id the count keeps its earlier value; calbrationBp reads it again before
        // changing it.
        if (user.getUserId() != null) {
            bpMonitorTime = Preferences.getInstance().getUserMonitorCount(user.getUserId());
        }
    }

    @Subscribe
    public void getUserInfo(ChangeUserEvent event) {
        user = event.getmCurrentInfo();
        Log.e("userId==>eventN", event.getmCurrentInfo().getUserId() + "   " + user.toString());
    }

    @Subscribe
    public void notifyUserData(BpAdjustFinishEvent event) {
        // Asks the presenter to refetch the user after a blood pressure adjustment; the fresh
        // object comes back through updateUserInfoSuccess.
        monitorPresenter.updateUserInfoExtra(user.getUserId());
    }

    //设置媒体音量最大
    private void setMediaVocie() {
        // Sets the music stream to its maximum before testing a plugged-in audio device;
        // AudioManager.FLAG_VIBRATE is passed as the flag.
        int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取最大音乐音量
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamMaxVolume, AudioManager.FLAG_VIBRATE); // 设置音量

    }

    //监测是否具有录音权限
    private boolean checkAudioPermission() {
        // Probes microphone access by opening an AudioRecord and trying to start it. A thrown
        // IllegalStateException is reported and then falls through to the state check, which
        // returns false unless the recorder really entered RECORDSTATE_RECORDING; the recorder is
        // released on both paths.
        bufferSizeInBytes = 0;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
        //开始录制音频
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("录音失败"));
        }
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        }
        audioRecord.stop();
        audioRecord.release();
        return true;
    }

    //进度条模式dialog
    private MonitorProgressDialog monitoringDialog(String msg) {
        // Builds a new dialog on each call and overwrites the field, so the many later cancel
        // calls reach only the most recent instance.
        monitoringDialog = new MonitorProgressDialog(context, true)
                .setMessage(msg).create(true);
        return monitoringDialog;
    }

    /**
     * 显示单按钮的对话框包括手机型号不适配或者是音频设备未检测到
     */
    private void showOneButtonDialog(String msg) {
        // The button resets the read-ID timeout counter so a later timeout can show the dialog
        // again, posts IsTestingEvent(false) and swaps the timer area back to the mode area.
        builder = new TipDialog.Builder(context);
        builder.setMessage(msg)
                .setPositiveButton(getString(R.string.check), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isreadIDSuccess = 0;
                        dialog.dismiss();
                        isDeviceSupport = false;
                        EventBus.getDefault().post(new IsTestingEvent(false));
                        linear_mode.setVisibility(View.VISIBLE);
                        relativ_timer.setVisibility(View.GONE);
                    }
                })
                .create().show();
    }


    /**
     * Offers to reconnect: the positive button opens BlutoothConnectActivity and finishes the host
     * activity, the negative one only restores the mode area. IsTestingEvent(false) is posted as
     * soon as the dialog is shown, before the user chooses.
     */
    private void showContectDialog() {
        new TipDialog.Builder(context).setMessage(getString(R.string.dialog_disconnect))
                .setNegativeButton(getString(R.string.dialog_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        linear_mode.setVisibility(View.VISIBLE);
                        relativ_timer.setVisibility(View.GONE);
                    }
                })
                .setPositiveButton(getString(R.string.dialog_connect), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent devices = new Intent(context, BlutoothConnectActivity.class);
                        startActivity(devices);
                        dialog.dismiss();
                        getActivity().finish();
                    }
                }).create().show();
        EventBus.getDefault().post(new IsTestingEvent(false));
    }

    /**
     * Clears accumulators and the waveform buffer, then ticks every 1000 ms starting at once. With
     * second going 0 through 60, 61 ticks send GET_DATA and the label reads 60s down to 0s; the
     * tick that sees 61 sends GET_DATA_FINISH. A tick that finds the SDK not testing sends
     * ERROR_UNKONWN as well as its normal message.
     */
    private void start() {
        Log.e("taskStart", "taskOne");
        reset();
        //每经过1000毫秒执行一次此任务
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                if (qmjkCloudUtil.getDeviceManager().isTesting() == false) {
                    handler.sendEmptyMessage(handler.ERROR_UNKONWN);
                }
                //到达了60s  就提示检测完成
                if (second > MODE_NOR_TIMEOUT) {
                    handler.sendEmptyMessage(handler.GET_DATA_FINISH);
                } else {
                    handler.sendEmptyMessage(handler.GET_DATA);
                }
            }
        };
        //会接着执行一次Timertask中的任务
        timer.schedule(task, 0, 1000);
        monitorImgLayout.start(3000);
        graphDraw.start();
    }

    /**
     * Public entry for the host to end a running session through the same teardown as errors.
     */
    public void fatherNeedYouInterrupt() {
        stop();
    }

    /**
     * Counts deviceNotConn callbacks since the last start click so the reconnect dialog appears
     * only for the first one.
     */
    int connectDialog = 0;

    /**
     * Ends a session: posts IsTestingEvent(false), cancels the Timer so no new ticks are sent, and
     * stops the SDK test. Messages already queued are still delivered. unValidCount returns to 0
     * so the next session warms up again, while count, sampleCount and lastSampleCount are left as
     * they are. View resets run only when attached because getString needs a host.
     */
    private void stop() {
        FlameConsole.print("误码率:" + AudioDeviceTest.getErrorPercent() * 100 + "%");
        AudioDeviceTest.reset();
        Log.e("MODE_NOR_TIMEOUT", "" + MODE_NOR_TIMEOUT);
        //发送出去  isTesting设置为false
        EventBus.getDefault().post(new IsTestingEvent(false));
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        qmjkCloudUtil.stopTest();
        second = 0;
        countTime = 0;
        Log.e("stop by up", "stop by up Normal  stop()");
        unValidCount = 0;
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            btn_start.setText(getString(R.string.moni_start));
            tv_timer.setText(MODE_NOR_TIMEOUT + "s");
            graphDraw.stop();
            resetData();
            monitorImgLayout.stop();
            relativ_timer.setVisibility(View.GONE);
            linear_mode.setVisibility(View.VISIBLE);
            soundPool.stop(R.raw.dimusic);
        }
    }

    /**
     * Checks run in order: low battery over BLE, audio permission for a plugged device, network,
     * then whether a test is running. The permission request does not end the click, but the
     * battery and network checks return early.
     */
    public NoDoubleClickListener mClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.mon_btn_n:
                    if (qmjkCloudUtil.getDeviceManager().isBleconnected()) {
                        int battery = qmjkCloudUtil.getDeviceManager().getBattery();
                        if (battery == 1) {
                            ToastUtil.makeToast(context, 1, 0, context.getString(R.string.low_power_to_monitor), 0);
                            return;
                        }
                    }
                    if (qmjkCloudUtil.getDeviceManager().isDevicePlugin()) {
                        Log.e("audio_plugin", "audio_plugin");
                        setMediaVocie();
                        if (!checkAudioPermission()) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        }
                    }
                    if (!HttpUtil.isNetworkAvailable(context)) {
                        ToastUtil.makeToast(context, 1, 0, context.getString(R.string.poor_net), 1);
                        return;
                    }
                    // While a test is running the same button acts as stop, sending ERROR_UNKONWN
                    // through the handler.
                    if (qmjkCloudUtil.getDeviceManager().isTesting()) {
                        ToastUtil.makeToast(context, 1, 0, context.getString(R.string.monitor_stop), 0);
                        handler.sendEmptyMessage(handler.ERROR_UNKONWN);
                    } else {
                        // Resetting the counter lets the first deviceNotConn of this attempt show
                        // the reconnect dialog.
                        connectDialog = 0;
                        EventBus.getDefault().post(new IsTestingEvent(true));
                        monitoringDialog(context.getString(R.string.monitor_init2)).show();
                        relativ_timer.setVisibility(View.VISIBLE);
                        linear_mode.setVisibility(View.GONE);
                        // Login is delayed 2700 ms behind the progress dialog. The account is
                        // "qmjkRing" plus the user id's text before the first "-", e.g. id "ab-cd"
                        // gives "qmjkRingab", so a user id must be set by then.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("userAccount", "qmjkRing" + user.getUserId().split("-")[0]);
                                    json.put("isEnterpriseEditionOn", true);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ExceptionUtil.reportCrash(new QMJKException("json解析错误" + user.getUserId().split("-")[0]));
                                }
                                qmjkCloudUtil.login(json);
                            }
                        }, 2700);
                    }
                    break;
                // Switches the host pager to page 1 only when the context is MonitorActiviy.
                case R.id.tv_change_n:
                    if (context instanceof MonitorActiviy) {
                        ((MonitorActiviy) context).changePAger(1);
                    }
                    break;
                // Any other view id only dismisses the progress dialog.
                default:
                    if (monitoringDialog != null) {
                        monitoringDialog.cancel();
                    }
                    break;

            }
        }
    };

    /**
     * Carries the message codes that the timer, SDK callbacks and presenter callbacks send so the
     * work runs on one Looper thread; it uses the outer fragment's fields directly.
     */
    class MessageHandler extends Handler {
        WeakReference<NornalMonitorFragment> weakReference;
        public static final int GET_DATA = 1;
        public static final int GET_DATA_FINISH = 2;
        public static final int ERROR_UNKONWN = 3;
        public static final int TIME_OUT = 4;
        public static final int HTTP_EXCEPTION = 5;
        public static final int HTTP_POST_ERROR = 6;
        public static final int ERROR_LOGIN = 7;
        public static final int START_TEST = 8;

        public MessageHandler() {
        }

        private MessageHandler(NornalMonitorFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        /**
         * Every message is handled on the handler's Looper, which is where the views and session
         * counters are changed.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case GET_DATA:
                    QLog.log("已获取" + count);
                    // Stall check, active only after the warm-up. onDataChanged raises
                    // sampleCount, so if a tick finds it no higher than at the previous tick (e.g.
                    // 300 then 300) no sample arrived in the last second: the session stops,
                    // device status false is posted and BLE is disconnected.
                    if (unValidCount > 100) {
                        Log.e("js", sampleCount + "    " + lastSampleCount);
                        if (sampleCount > lastSampleCount) {
                            lastSampleCount = sampleCount;
                        } else {
                            Log.e("catchstop", "has Stop");
                            handler.sendEmptyMessage(ERROR_UNKONWN);
                            EventBus.getDefault().post(new ReflushDeviceStatus(false));
                            qmjkCloudUtil.getDeviceManager().disconnectBleDevice();
                        }
                    }
                    // With sound effects enabled and BLE connected, countTime goes 0, 1, 2, 3 over
                    // the first ticks, so the first beep comes on the fourth tick and then every
                    // third tick after it.
                    if (SettingPref.isPlaySoundEffect(GlobleApplication.context)) {
                        if (qmjkCloudUtil.getDeviceManager().isBleconnected()) {
                            if (countTime == 3) {
                                soundPool.play(1, 0.05f, 0.05f, 1, 0, 1);
                                countTime = 0;
                            }
                        }
                    }
                    count++;
                    countTime++;
                    // The label is set before second is increased, so the first tick shows "60s"
                    // and the 61st shows "0s".
                    tv_timer.setText((MODE_NOR_TIMEOUT - second) + "s");
                    second++;
                    // Each reading is rounded half-up to an integer (72.5 becomes 73) and added to
                    // its sum only when positive, so ticks where the SDK has no value yet, read as
                    // 0, do not count.
                    temRate = new BigDecimal(qmjkCloudUtil.getRate()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temRate > 0) {
                        sumRate = sumRate + temRate;
                        countRate++;
                    }
                    temOxy = new BigDecimal(qmjkCloudUtil.getOxygen()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temOxy > 0) {
                        sumOxy = sumOxy + temOxy;
                        countOxy++;
                    }
                    temLow = new BigDecimal(qmjkCloudUtil.getLow()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temLow > 0) {
                        sumLow = sumLow + temLow;
                        countLow++;
                    }
                    temHigh = new BigDecimal(qmjkCloudUtil.getHigh()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temHigh > 0) {
                        sumHigh = sumHigh + temHigh;
                        countHigh++;
                    }
                    // PI keeps one decimal instead, e.g. 1.25 becomes 1.3, and is stored as a
                    // double.
                    temPI = new BigDecimal(qmjkCloudUtil.getPI()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (temPI > 0) {
                        sumPI = sumPI + temPI;
                        countPI++;
                    }
                    temBre = new BigDecimal(qmjkCloudUtil.getBreath()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temBre > 0) {
                        sumBre = sumBre + temBre;
                        countBre++;
                    }
                    temHrv = new BigDecimal(qmjkCloudUtil.getHRV()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temHrv > 0) {
                        sumHrv = sumHrv + temHrv;
                        countHrv++;
                    }
                    temAns = new BigDecimal(qmjkCloudUtil.getANS()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temAns > 0) {
                        sumAns = sumAns + temAns;
                        countAns++;
                    }
                    temPns = new BigDecimal(qmjkCloudUtil.getPNS()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temPns > 0) {
                        sumPns = sumPns + temPns;
                        countPns++;
                    }
                    temPhy = new BigDecimal(qmjkCloudUtil.getPhysical()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temPhy > 0) {
                        sumPhy = sumPhy + temPhy;
                        countPhy++;
                    }
                    temBal = new BigDecimal(qmjkCloudUtil.getBalance()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temBal > 0) {
                        sumBal = sumBal + temBal;
                        countBal++;
                    }
                    temMent = new BigDecimal(qmjkCloudUtil.getMentalscore()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temMent > 0) {
                        sumMent = sumMent + temMent;
                        countMent++;
                    }
                    temDrug = new BigDecimal(qmjkCloudUtil.getDrug()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    if (temDrug > 0) {
                        sumDrug = sumDrug + temDrug;
                        countDrug++;
                    }
                    // These four are only kept as latest values; they are neither summed nor
                    // shown.
                    temPreg = qmjkCloudUtil.getPreg();
                    temPwtt = qmjkCloudUtil.getPWTT();
                    temAwx = qmjkCloudUtil.getAWX();
                    temWave = qmjkCloudUtil.getWAVEWIDTH();

                    // A zero reading shows "--"; the blood pressure label depends only on the high
                    // value, so a zero low with a positive high shows "high / 0".
                    tv_rate.setText(temRate == 0 ? "--" : "" + temRate);
                    tv_oxygen.setText(temOxy == 0 ? "--" : "" + temOxy);
                    tv_bp.setText(temHigh == 0 ? "--/--" : temHigh + " / " + temLow);
                    tv_breath.setText(temBre == 0 ? "--" : "" + temBre);
                    tv_pi.setText(temPI == 0 ? "--" : "" + temPI);
                    break;
                // Sent by the timer after 60 ticks and again by calculateAll7200Success if it
                // arrives after the timer; goResultPage decides whether to upload.
                case GET_DATA_FINISH:
                    timerIsFinish = true;
                    goResultPage();
                    break;
                case ERROR_UNKONWN:
                    stop();
                    break;
                // Sent by calculateAll7200Fail; replaces the upload dialog with the no-result
                // dialog.
                case TIME_OUT:
                    if (testFinishDialog != null) {
                        testFinishDialog.cancel();
                    }
                    showOneButtonDialog(context.getString(R.string.monitor_no_result));
                    break;
                case HTTP_EXCEPTION:
                    Toast.makeText(context, getString(R.string.common_no_network), Toast.LENGTH_LONG).show();
                    break;
                case ERROR_LOGIN:
                    Toast.makeText(context, context.getString(R.string.login_cloud_error), Toast.LENGTH_SHORT).show();
                    break;
                // Sent when the SDK reports monitorStart. The Timer starts here rather than at the
                // click, and it stops again at once if the SDK is not actually testing.
                case START_TEST:
                    if (monitoringDialog != null) {
                        monitoringDialog.cancel();
                    }
                    btn_start.setText(context.getString(R.string.moni_end));
                    start();
                    if (qmjkCloudUtil.getDeviceManager().isTesting() == false) {
                        handler.sendEmptyMessage(ERROR_UNKONWN);
                    }
                    break;
            }

        }
    }


    /**
     * Ends the session by queueing ERROR_UNKONWN, which runs after this method returns. Uploading
     * needs both flags: if the timer ends first, only the dialog is shown and
     * calculateAll7200Success later sends GET_DATA_FINISH to re-enter here; if the calculation
     * ends first, the timer's GET_DATA_FINISH finds the flag already set and uploads.
     */
    private void goResultPage() {
        handler.sendEmptyMessage(handler.ERROR_UNKONWN);
        Log.e("stop by up", "stop by up Normal");
        //如果没网

        if (!HttpUtil.isNetworkAvailable(GlobleApplication.context)) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.common_no_network), 0);
            return;
        }
        FlameConsole.print("testFinishDialog  " + (testFinishDialog == null));
        showTestFinishDialog();
        FlameConsole.print("calculate7200Finish  " + calculate7200IsFinish);
        if (calculate7200IsFinish) {
            // The upload result returns through uploadSuccess or uploadFailed; calbrationBp runs
            // immediately without waiting for it.
            uploadUserData2Server();
            calbrationBp();
        }
    }

    /**
     * The dialog is created once and shown again on later sessions.
     */
    void showTestFinishDialog() {
        if (testFinishDialog == null)
            testFinishDialog = new SimpleProgressDialog(context).setMessage(context.getString(R.string.upLoading_monitor_data)).create();
        testFinishDialog.show();
    }

    //将得到的检测数据返回给服务器
    private void uploadUserData2Server() {
        // Uploads the SDK's session summary values rather than the local per-tick sums, rounded
        // half-up to integers except PI, which keeps one decimal. Mode 2 marks the upload, and the
        // same model is also sent over AIDL.
        MonitorModel uploadData = new MonitorModel();
        uploadData.setUserId(user.getUserId());
        uploadData.setRate(new BigDecimal(qmjkCloudUtil.getSummeryRate()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        uploadData.setOxygen(new BigDecimal(qmjkCloudUtil.getSummeryOxygen()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        uploadData.setHighPressure((new BigDecimal(qmjkCloudUtil.getSummeryHigh()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue()));
        uploadData.setLowPressure(new BigDecimal(qmjkCloudUtil.getSummeryLow()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        uploadData.setPi(new BigDecimal(qmjkCloudUtil.getSummeryPI()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
        uploadData.setBreath(new BigDecimal(qmjkCloudUtil.getSummeryBreath()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        uploadData.setHrv(new BigDecimal(qmjkCloudUtil.getSummeryHRV()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        uploadData.setBalance(new BigDecimal(qmjkCloudUtil.getSummeryBalance()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        uploadData.setMentalscore(new BigDecimal(qmjkCloudUtil.getSummeryMentalScore()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        uploadData.setPhysical(new BigDecimal(qmjkCloudUtil.getSummeryPhysical()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        uploadData.setAns(new BigDecimal(qmjkCloudUtil.getSummeryANS()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        uploadData.setPns(new BigDecimal(qmjkCloudUtil.getSummeryPNS()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        // Drug, pregnancy, PWTT, AWX and wave width come from the current getters, since no
        // summary getter is used for them.
        uploadData.setDrug(new BigDecimal(qmjkCloudUtil.getDrug()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        uploadData.setPreg(qmjkCloudUtil.getPreg());
        uploadData.setPwtt(new BigDecimal(qmjkCloudUtil.getPWTT()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
        uploadData.setAwx(new BigDecimal(qmjkCloudUtil.getAWX()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
        uploadData.setWaveWidth(new BigDecimal(qmjkCloudUtil.getWAVEWIDTH()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
        uploadData.setAbnormalRate(new BigDecimal(qmjkCloudUtil.getSummeryIRHB()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
        uploadData.setVascularAge((new BigDecimal(qmjkCloudUtil.getSummeryVesselAge()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue()));
        uploadData.setVascularLevel((new BigDecimal(qmjkCloudUtil.getSummeryVesselStage()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue()));
        uploadData.setMode(2);

        Log.e("userDataMode1", uploadData.getMode() + "");
        // BMI is weight over height in metres squared: 70 kg and 175 cm give 70 / 1.75 / 1.75,
        // about 22.86. The maths is in doubles, so a height of 0 yields Infinity or NaN rather
        // than an exception.
        uploadData.setBmi(user.getWeight() * 1.0 / (user.getHeight() * 1.0 / 100) / (user.getHeight() * 1.0 / 100));
        monitorPresenter.uploadUserData(uploadData);
        // The AIDL packet is sent right after the presenter upload is requested, without waiting
        // for its result.
        sendAIDLDataPkg(uploadData);
    }


    /**
     * Converts the upload model's main readings to strings for the AIDL bridge, e.g. a PI of 1.3
     * becomes "1.3", and adds the user name and the stored account.
     */
    private void sendAIDLDataPkg(MonitorModel uploadData) {
        TimelyData timelyData = new TimelyData();
        timelyData.setCreateTime(DateFormatUtil.getBlankDate());
        timelyData.setMonitorBreath(uploadData.getBreath() + "");
        timelyData.setMonitorLow(uploadData.getLowPressure() + "");
        timelyData.setMonitorHigh(uploadData.getHighPressure() + "");
        timelyData.setMonitorPI(uploadData.getPi() + "");
        timelyData.setMonitorRate(uploadData.getRate() + "");
        timelyData.setMonitorOxygen(uploadData.getOxygen() + "");
        timelyData.setUserName(user.getUserName());
        timelyData.setUserAccount(Preferences.getInstance().getUseraccount());
        AIDLBridgeConn.newInstance().tranferDataTimely(timelyData);
    }


    /**
     * Replaces the presenter created in initView; later uploads go through the new one.
     */
    @Override
    public void setPresenter(MonitorPresenter presenter) {
        this.monitorPresenter = presenter;
    }

    /**
     * Copies the stored result into userDataModel for the result page, timestamped with the local
     * time. The waveform goes up under the returned id only when more than FILE_UPLOAD_COUNT
     * samples were buffered; otherwise the shortfall is reported and the failure path runs, which
     * still opens the result page.
     */
    @Override
    public void uploadSuccess(int id, MonitorModel monitorModel) {
        userDataModel.setMonitorRate(monitorModel.getRate());
        userDataModel.setMonitorOxygen(monitorModel.getOxygen());
        userDataModel.setMonitorLow(monitorModel.getLowPressure());
        userDataModel.setMonitorHigh(monitorModel.getHighPressure());
        userDataModel.setMonitorPI(monitorModel.getPi());
        userDataModel.setMonitorBreath(monitorModel.getBreath());
        userDataModel.setMonitorHRV(monitorModel.getHrv());
        userDataModel.setMonitorBalance(monitorModel.getBalance());
        userDataModel.setMonitorMentalscore(monitorModel.getMentalscore());
        userDataModel.setMonitorPhysical(monitorModel.getPhysical());
        userDataModel.setMonitorANS(monitorModel.getAns());
        userDataModel.setMonitorDrug(monitorModel.getDrug());
        userDataModel.setMonitorPreg(monitorModel.getPreg());
        userDataModel.setMonitorBMI(monitorModel.getBmi());
        userDataModel.setMode(monitorModel.getMode());
        userDataModel.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        Log.e("id", id + "     length" + plugParam.size());
        if (plugParam.size() > FILE_UPLOAD_COUNT) {
            uploadFileRed(id);
        } else {
            Log.e("redIr", "redid data not enough");
            PgyCrashManager.reportCaughtException(context, new Exception("波形未上传" + userDataModel.getCreateTime() + "   mode" + userDataModel.getMode()));
            uploadRedIrFailed("redid data not enough");
        }

    }

    /**
     * When the summary upload fails, the waveform is discarded, the session stops and a toast is
     * shown; the result page does not open on this path.
     */
    @Override
    public void uploadFailed(int id) {
        plugParam.clear();
        if (testFinishDialog != null) {
            testFinishDialog.cancel();
        }
        handler.sendEmptyMessage(MessageHandler.ERROR_UNKONWN);
        ToastUtil.makeToast(context, 1, R.mipmap.connect_false, getString(R.string.upload_data_failed), 0);
    }

    /**
     * Clears both completion flags and the buffer, then opens the result page from the UI thread;
     * uploadRedIrFailed does the same, so the result page opens whatever the waveform upload's
     * result.
     */
    @Override
    public void uploadRedIrSuccess() {
        Log.e("uploadRedFileSuccess", "Success");
        timerIsFinish = false;
        calculate7200IsFinish = false;
        if (testFinishDialog != null) {
            testFinishDialog.cancel();
        }
        plugParam.clear();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reset();
                TriMonitorResultActivity_3_1.onNewInstance(context, user, userDataModel, true);
            }
        });
    }

    @Override
    public void uploadRedIrFailed(String msg) {
        timerIsFinish = false;
        calculate7200IsFinish = false;
        Log.e("uploadRedFileFail", "Fail");
        if (testFinishDialog != null) {
            testFinishDialog.cancel();
        }
        plugParam.clear();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reset();
                TriMonitorResultActivity_3_1.onNewInstance(context, user, userDataModel, true);
            }
        });
    }

    /**
     * Replaces the current user with the one the presenter fetched after a blood pressure
     * adjustment.
     */
    @Override
    public void updateUserInfoSuccess(UserInfoExtra userInfoExtra) {
        this.user = userInfoExtra;
    }

    /**
     * Rechecks the sample threshold before wrapping the buffered maps in a JSONArray for the
     * presenter.
     */
    private void uploadFileRed(int id) {
        if (plugParam.size() > FILE_UPLOAD_COUNT) {
            JSONArray array = new JSONArray(plugParam);
            monitorPresenter.uploadRedIr(id, array);
        }
    }

    /**
     * A newly plugged device clears the read-ID timeout counter so its own timeout can show the
     * dialog.
     */
    @Override
    public void onDevicePlugIn() {
        isDidalogShow = false;
        isreadIDSuccess = 0;
    }

    /**
     * When BLE is connected, unplugging the audio device is only logged; otherwise the user is
     * told, the HM10 status event goes out as false and the session stops.
     */
    @Override
    public void onDevicePlugOut() {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (qmjkCloudUtil.getDeviceManager().isBleconnected() == true) {
            Log.e("audio", "蓝牙连接,音频拔出");
        } else {
            if (isAdded()) {
                ToastUtil.makeToast(context, 1, 0, getString(R.string.disconnect_audioDevice), 0);
            }
            EventBus.getDefault().post(new ReflashHM10Status(false));
            isDeviceSupport = true;
            handler.sendEmptyMessage(MessageHandler.ERROR_UNKONWN);
        }
    }

    /**
     * Incremented by both GET_DATA ticks and onDataChanged samples; it is only logged.
     */
    private int count;
    /**
     * Samples received since the last stop(); once it exceeds 100, samples are drawn and buffered
     * and GET_DATA starts its stall check.
     */
    private int unValidCount;
    /**
     * Sample counts compared once per tick by the stall check; neither stop() nor reset() clears
     * them, so they keep growing across sessions.
     */
    int lastSampleCount = 0;
    int sampleCount = 0;

    /**
     * Called for each raw sample pair, data[0] being ir and data[1] red. With unValidCount 0
     * through 100 the first 101 samples are skipped, and from the 102nd on they are drawn with
     * their sign flipped and stored in plugParam. Every sample, warm-up included, is passed to
     * AudioDeviceTest.
     */
    @Override
    public void onDataChanged(double[] data) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (unValidCount > 100) {
            //前100个点作为预热，之后再画图并保存数据
            graphDraw.appendPoints(-data[0], -data[1]);
            Map<String, Double> raw = new HashMap<>();
            raw.put("ir", data[0]);
            raw.put("red", data[1]);
            //将抓取的点放在这里面存！
            plugParam.add(raw);
            sampleCount++;
        }
        count++;
        unValidCount++;
        AudioDeviceTest.count(data[0]);
    }

    @Override
    public void onDfuCompleted(String deviceAddress) {

    }

    @Override
    public void onDfuProcessStarting(String deviceAddress) {

    }

    @Override
    public void onError(String deviceAddress, int error, int errorType, String message) {

    }

    @Override
    public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {

    }

    @Override
    public void onBleBondStateChanged(int bondState) {

    }

    /**
     * A status of 0 is treated as a lost connection: toast on the UI thread, device and testing
     * status events set to false, and the session stopped.
     */
    @Override
    public void onBleConnectStateChanged(int status, int newState) {
        if (status == 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.makeToast(context, 0, 1, getString(R.string.error_blue), 1);

                }
            });
            EventBus.getDefault().post(new ReflushDeviceStatus(false));
            EventBus.getDefault().post(new IsTestingEvent(false));
            handler.sendEmptyMessage(MessageHandler.ERROR_UNKONWN);
        }

    }

    @Override
    public void onBleSwitchChanged(int state) {

    }

    @Override
    public void onBleBattery(int battery) {

    }

    @Override
    public void onResultBleDevices(List<BluetoothDevice> devices) {

    }

    @Override
    public void onResultUSBDevices(List<UsbSerialPort> devices) {

    }

    @Override
    public void onResultBleDevicesDetail(List<BluetoothDeviceBean> devices) {

    }

    /**
     * Login counts as successful only with status 200 and an empty error message; only then does
     * the SDK test start, and the session UI waits for monitorStart. Any other result shows the
     * login error and stops.
     */
    @Override
    public void loginSuccess(CloudNetOpBean cnoBean) {
        if (cnoBean.getStatus() == 200 && cnoBean.getErrorMsg().equals("")) {
            soundPlaying = true;
            isSDKEnough = true;
            isToastShow = false;
            qmjkCloudUtil.startTest();
            Log.e("loginSuccess", "loginSuccess");
        } else {
            if (monitoringDialog != null) {
                monitoringDialog.cancel();
            }
            handler.sendEmptyMessage(handler.ERROR_LOGIN);
            handler.sendEmptyMessage(handler.ERROR_UNKONWN);
            Log.e("loginSuccess", "loginFailed");
        }
    }

    /**
     * When the SDK reports the user not logged in, login is tried again with the same account
     * JSON; this method sets no limit on retries.
     */
    @Override
    public void unLogin(HashMap<String, String> map) {
        soundPlaying = false;
        JSONObject json = new JSONObject();
        try {
            json.put("userAccount", "qmjkRing" + user.getUserId().split("-")[0]);
            json.put("isEnterpriseEditionOn", true);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
        qmjkCloudUtil.login(json);
    }

    private boolean isSDKEnough = false;

    /**
     * No finger detected: the session stops, with a toast only when attached.
     */
    @Override
    public void IRREDNotFinger(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.sdk_toast_52), 1);
        }
        handler.sendEmptyMessage(MessageHandler.ERROR_UNKONWN);
    }

    @Override
    public void IRREDValidWaveLower(HashMap<String, String> map) {

    }

    @Override
    public void IRREDPointLack(HashMap<String, String> map) {

    }

    @Override
    public void IRREDZeroValueOver(HashMap<String, String> map) {

    }

    @Override
    public void IRREDWaveQualityBad(HashMap<String, String> map) {

    }

    /**
     * Lets the host hide the waveform; the null check covers calls made before the view exists.
     */
    public void orderHideGraphDraw() {
        if (graphDraw != null) {
            graphDraw.setVisibility(View.INVISIBLE);
        }
    }

    public void orderShowGraphDraw() {
        if (graphDraw != null) {
            graphDraw.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts finished sessions per user in Preferences. With no calibration time, only a user
     * whose stored low and high are both -1 is counted; with an empty calibration time, only a
     * session whose summary high and low are both positive is counted. A non-empty calibration
     * time counts nothing.
     */
    private void calbrationBp() {
        bpMonitorTime = Preferences.getInstance().getUserMonitorCount(user.getUserId());
        if (user.getCalibrationTimeBP() == null) {

            if (user.getInfoLow() == -1 && user.getInfoHigh() == -1) {
                bpMonitorTime++;
                Preferences.getInstance().setUserMonitorCount(user.getUserId(), bpMonitorTime);
            }
        } else {
            if (user.getCalibrationTimeBP().equals("")) {
                if (qmjkCloudUtil.getSummeryHigh() > 0 && qmjkCloudUtil.getSummeryLow() > 0) {
                    bpMonitorTime++;
                    Preferences.getInstance().setUserMonitorCount(user.getUserId(), bpMonitorTime);
                }

            }
        }

    }

    /**
     * The SDK's read-ID state is 0 while reading, 2 after success and 1 after a timeout; the
     * progress dialog is created once and reused.
     */
    @Override
    public void readIdStart(HashMap<String, String> map) {
        qmjkCloudUtil.setReadIdSuccess(0);
        Log.e("readId", "startReadId");
        if (simpleProgressDialog == null) {
            simpleProgressDialog = new SimpleProgressDialog(context).setMessage(getString(R.string.readingID)).create();
        }
        simpleProgressDialog.show();
    }

    /**
     * Shows the success text, closes that dialog a second later, posts HM10 status true and stores
     * state 2; nothing happens when detached.
     */
    @Override
    public void readIdSuccess(HashMap<String, String> map) {
        if (isAdded()) {
            if (simpleProgressDialog != null) {
                simpleProgressDialog.setMessage(getString(R.string.readingIDSuccess));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        simpleProgressDialog.cancel();
                    }
                }, 1000);
            }
            if (monitoringDialog != null) {
                monitoringDialog.cancel();
            }
            EventBus.getDefault().post(new ReflashHM10Status(true));
            qmjkCloudUtil.setReadIdSuccess(2);
        }
    }

    /**
     * Stores state 1, which initView later treats as not supported, and posts HM10 status false;
     * the dialog appears only for the first timeout while visible.
     */
    @Override
    public void readIdTimeOut(HashMap<String, String> map) {
        isreadIDSuccess++;
        Log.e("isReadSuccess", isreadIDSuccess + "");
        if (isAdded()) {
            if (simpleProgressDialog != null) {
                simpleProgressDialog.cancel();
            }
            if (monitoringDialog != null) {
                monitoringDialog.cancel();
            }
            isDeviceSupport = false;
            EventBus.getDefault().post(new ReflashHM10Status(false));
            qmjkCloudUtil.setReadIdSuccess(1);
            if (isreadIDSuccess == 1 && fragmentISShow == true) {
                showOneButtonDialog(getString(R.string.device_no_test));
            }
        }
    }

    /**
     * May run before onCreateView, while qmjkCloudUtil is still null; then only the flag is
     * updated and initView adds the listener if the page is visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("isShow", "" + isVisibleToUser);
        if (isVisibleToUser) {
            fragmentISShow = true;
        } else {
            fragmentISShow = false;
        }
        if (qmjkCloudUtil != null && !isVisibleToUser) {
            qmjkCloudUtil.removeNewUILisener(this);
        } else if (qmjkCloudUtil != null && isVisibleToUser) {
            qmjkCloudUtil.addNewUILisener(this);
        }
    }

    /**
     * A finish dialog left open from a previous visit is dismissed when the page starts again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (testFinishDialog != null) {
            testFinishDialog.cancel();
        }
    }

    /**
     * Clears the labels, per-tick accumulators, waveform buffer and timer flag, so a session that
     * ends after the page is stopped starts its upload from empty local state; the SDK test itself
     * is ended only through stop().
     */
    @Override
    public void onStop() {
        super.onStop();
        if (testFinishDialog != null) {
            testFinishDialog.cancel();
        }
        resetData();
        reset();
        timerIsFinish = false;
        FlameConsole.print("onStop  timer  " + timerIsFinish + "  calculate7200 " + calculate7200IsFinish);
        Log.e("onStop", "onStopN");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy", "onDestroy");
    }

    /**
     * Pairs the EventBus registration made in initView, closes all three dialogs, cancels the
     * Timer so no ticks reach a destroyed view, and detaches the SDK listener.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (simpleProgressDialog != null) {
            simpleProgressDialog.cancel();
        }
        if (testFinishDialog != null) {
            testFinishDialog.cancel();
        }
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        Log.e("destroy", "yes");
        qmjkCloudUtil.removeNewUILisener(this);
    }

    /**
     * Resets only the labels; the accumulators are cleared separately by reset().
     */
    private void resetData() {
        //重置
        tv_rate.setText("-- ");
        tv_oxygen.setText("-- ");
        tv_bp.setText("--/-- ");
        tv_breath.setText("-- ");
        tv_pi.setText("-- ");

    }

    /**
     * Zeroes all tick values, sums and counts and empties the waveform buffer without touching
     * views; start, onStop and both waveform upload callbacks call it.
     */
    private void reset() {

        temRate = 0;
        temOxy = 0;
        temLow = 0;
        temHigh = 0;
        temPI = 0;
        temBre = 0;
        temHrv = 0;
        temPhy = 0;
        temMent = 0;
        temBal = 0;
        temAns = 0;
        temPns = 0;
        temDrug = 0;
        temPreg = false;
        temPwtt = 0;
        temAwx = 0;
        temWave = 0;

        sumRate = 0;
        sumOxy = 0;
        sumLow = 0;
        sumHigh = 0;
        sumPI = 0;
        sumBre = 0;
        sumHrv = 0;
        sumPhy = 0;
        sumMent = 0;
        sumBal = 0;
        sumAns = 0;
        sumPns = 0;
        sumDrug = 0;
        sumPwtt = 0;
        sumAwx = 0;
        sumWave = 0;

        countRate = 0;
        countOxy = 0;
        countLow = 0;
        countHigh = 0;
        countPI = 0;
        countBre = 0;
        countHrv = 0;
        countPhy = 0;
        countMent = 0;
        countBal = 0;
        countAns = 0;
        countPns = 0;
        countDrug = 0;
        countPwtt = 0;
        countAwx = 0;
        countWave = 0;
        if (plugParam != null) {
            plugParam.clear();
        }

    }

    @Override
    public void DFUUpBatteryLowest(HashMap<String, String> map) {

    }

    @Override
    public void DFUDownloadSuccess(HashMap<String, String> map) {

    }

    @Override
    public void DFUUpTimeOut(HashMap<String, String> map) {

    }

    @Override
    public void DFUUpNoNet(HashMap<String, String> map) {

    }

    @Override
    public void DFUUpFailedNoExistDevice(HashMap<String, String> map) {

    }

    @Override
    public void DFUUpMD5VerifyFailed(HashMap<String, String> map) {

    }

    @Override
    public void hintFirmwareNeedUp(HashMap<String, String> map) {

    }

    @Override
    public void firmwareVersionGetSuccess(HashMap<String, String> map) {

    }

    @Override
    public void firmwareCheckError(HashMap<String, String> map) {

    }

    @Override
    public void firmwareStartDownload(HashMap<String, String> map) {

    }

    /**
     * Logs whether the SDK called back on the main thread; the START_TEST message moves the work
     * onto the handler's Looper, and it is skipped when the fragment is detached.
     */
    @Override
    public void monitorStart(HashMap<String, String> map) {
        Log.e("thread", "monitorStart    " + (Thread.currentThread() == Looper.getMainLooper().getThread()));
        if (isAdded()) {
            handler.sendEmptyMessage(handler.START_TEST);
        }

    }

    /**
     * Counts every no-connection report but shows the reconnect dialog only for the first one
     * after a start click, and only when attached, visible and the activity is not finishing.
     */
    @Override
    public void deviceNotConn(HashMap<String, String> map) {
        connectDialog++;
        if (isAdded() && !(getActivity().isFinishing())) {
            if (monitoringDialog != null) {
                monitoringDialog.cancel();
            }
            if (connectDialog == 1 && fragmentISShow) {
                showContectDialog();
            }
        }
    }

    /**
     * Volume not at maximum: like the callbacks after it, this closes the progress dialog, toasts
     * only when attached because getString needs a host, and sends ERROR_UNKONWN either way.
     */
    @Override
    public void volumuNotMax(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.sdk_toast_6), 1);
        }
        handler.sendEmptyMessage(MessageHandler.ERROR_UNKONWN);
    }

    /**
     * Missing record permission ends the session with its own message.
     */
    @Override
    public void noRecordPermission(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.sdk_toast_7), 1);
        }
        handler.sendEmptyMessage(MessageHandler.ERROR_UNKONWN);
    }

    /**
     * A failed light test at start ends the session with the no-finger-at-start message.
     */
    @Override
    public void failedOnLigthTest(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.sdk_toast_no_fingure_when_start), 1);
        }
        handler.sendEmptyMessage(MessageHandler.ERROR_UNKONWN);
    }

    /**
     * The payload must carry a "msg" entry. Only a message containing "Connection to http" stops
     * the session and shows the network toast; any other message just clears the testing state and
     * is reported to the crash service.
     */
    @Override
    public void hintHttpException(HashMap<String, String> map) {
        if (isAdded()) {
            if (monitoringDialog != null) {
                monitoringDialog.cancel();
            }
            if (testFinishDialog != null) {
                testFinishDialog.cancel();
            }
        }
        if (map.get("msg").contains("Connection to http")) {
            handler.sendEmptyMessage(MessageHandler.ERROR_UNKONWN);
            if (isAdded()) {
                handler.sendEmptyMessage(handler.HTTP_EXCEPTION);
            }
        }
        EventBus.getDefault().post(new IsTestingEvent(false));
        PgyCrashManager.reportCaughtException(context, new Exception("Errormsg+" + map.get("msg")));
    }

    /**
     * Finger removed mid-test: sets isToastShow so a later hintFingerInDevice does not toast
     * again, then stops; the stop is sent only when attached.
     */
    @Override
    public void fingerOutOnProcess(HashMap<String, String> map) {
        Log.e("thread", "fingerOut  " + (Thread.currentThread() == Looper.getMainLooper().getThread()));
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            FlameConsole.print("正确放置手指" + map.toString() + "   " + isToastShow);
            isToastShow = true;
            ToastUtil.makeToast(context, 1, 0, getString(R.string.sdk_toast_9), 1);
            handler.sendEmptyMessage(MessageHandler.ERROR_UNKONWN);
        }

    }

    /**
     * Shows the not-supported dialog without sending a stop message.
     */
    @Override
    public void phoneNotSupport(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            showOneButtonDialog(context.getString(R.string.blu_not_support));
        }
    }

    /**
     * No cloud network: the session stops with its own toast.
     */
    @Override
    public void cloudNoNet(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.sdk_toast_11), 1);
        }
        handler.sendEmptyMessage(MessageHandler.ERROR_UNKONWN);
    }

    /**
     * Only closes the progress dialog; no status changes.
     */
    @Override
    public void phoneFit(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
    }

    /**
     * Handled like phoneNotSupport: dialog when attached and no stop message.
     */
    @Override
    public void phoneNotFile(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            FlameConsole.print("phoneNotFit  " + map.toString() + "    机型不适配");
            showOneButtonDialog(context.getString(R.string.blu_not_support));
        }
    }

    /**
     * Only closes the progress dialog.
     */
    @Override
    public void phoneUncheked(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
    }

    /**
     * Acts only while isToastShow is false, which holds after a successful login until
     * fingerOutOnProcess; in that window it toasts and stops.
     */
    @Override
    public void hintFingerInDevice(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            FlameConsole.print("右手食指插入" + map.toString() + "    " + isToastShow);
            if (isToastShow == false) {
                ToastUtil.makeToast(context, 1, 0, getString(R.string.sdk_toast_15), 1);
                handler.sendEmptyMessage(MessageHandler.ERROR_UNKONWN);
            }
        }
    }

    /**
     * Unknown BLE device: the session stops with its toast.
     */
    @Override
    public void unknowBle(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.sdk_toast_16), 1);
        }
        handler.sendEmptyMessage(MessageHandler.ERROR_UNKONWN);
    }

    /**
     * BLE disconnect posts ReflushDeviceStatus(false), while disConnectAudio below posts
     * ReflashHM10Status(false) for the audio device instead.
     */
    @Override
    public void disConnectBle(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.monitor_disconect), 1);
        }
        EventBus.getDefault().post(new ReflushDeviceStatus(false));
        handler.sendEmptyMessage(MessageHandler.ERROR_UNKONWN);
    }

    @Override
    public void disConnectAudio(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.monitor_disconect), 1);
        }
        EventBus.getDefault().post(new ReflashHM10Status(false));
        handler.sendEmptyMessage(MessageHandler.ERROR_UNKONWN);
    }

    /**
     * Disconnect for any other reason updates the device status like a BLE disconnect and stops.
     */
    @Override
    public void disConnectByUnknowReason(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.error_reson_disconnect), 1);
        }
        EventBus.getDefault().post(new ReflushDeviceStatus(false));
        handler.sendEmptyMessage(MessageHandler.ERROR_UNKONWN);
    }

    /**
     * Bluetooth turned off: toast and stop, no status event.
     */
    @Override
    public void bleDisabled(HashMap<String, String> msg) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.error_qmjkutil_ble_not_connected), 1);
        }
        handler.sendEmptyMessage(MessageHandler.ERROR_UNKONWN);
    }

    /**
     * Battery too low reported by the SDK ends the session, like the battery check in the click
     * handler.
     */
    @Override
    public void battery2Low2Test(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.sdk_toast_35), 1);
        }
        handler.sendEmptyMessage(MessageHandler.ERROR_UNKONWN);
    }

    /**
     * Phone without BLE: toast and stop.
     */
    @Override
    public void phontNotSupportBle(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }

        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.phone_not_support_ble), 1);
        }
        handler.sendEmptyMessage(MessageHandler.ERROR_UNKONWN);
    }

    /**
     * Service discovery timing out ends the session with the socket timeout message.
     */
    @Override
    public void serviceDiscoverTimeOut(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.network_server_socket_time), 1);
        }
        handler.sendEmptyMessage(MessageHandler.ERROR_UNKONWN);
    }

    /**
     * Missing location permission: toast and stop.
     */
    @Override
    public void notLocationAuth(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.need_wifi_and_location), 1);
        }
        handler.sendEmptyMessage(MessageHandler.ERROR_UNKONWN);
    }

    @Override
    public void hintIrRedQCDGood(HashMap<String, String> map) {

    }

    @Override
    public void hintIrRedQCDBad(HashMap<String, String> map) {

    }

    @Override
    public void startReconnect(HashMap<String, String> map) {

    }

    @Override
    public void SDKErrorVersionUsb(HashMap<String, String> map) {

    }

    @Override
    public void startBleRenotify(HashMap<String, String> map) {

    }

    @Override
    public void SDKErrorVersionAudio(HashMap<String, String> map) {

    }

    /**
     * Marks the calculation done. If the timer has already finished, GET_DATA_FINISH is sent again
     * so goResultPage can upload; otherwise the timer's own finish message will find the flag set.
     */
    @Override
    public void calculateAll7200Success(HashMap<String, String> map) {
        Log.e("7200Success", map.toString() + "    successs");
        if (isAdded()) {
            FlameConsole.print("calculate7200" + map.toString());
        }
        if (timerIsFinish) {
            calculate7200IsFinish = true;
            handler.sendEmptyMessage(handler.GET_DATA_FINISH);
            Log.e("7200Success", "11111");
        } else {
            calculate7200IsFinish = true;
            Log.e("7200Success", "2222");
        }
    }

    /**
     * A failed calculation shows the no-result dialog through TIME_OUT; the completion flags are
     * left as they are here.
     */
    @Override
    public void calculateAll7200Fail(HashMap<String, String> map) {
        Log.e("7200Success", map.toString() + "    failed");
        if (isAdded()) {
            FlameConsole.print("calculate7200" + map.toString());
        }
        handler.sendEmptyMessage(handler.TIME_OUT);
    }

    @Override
    public void calculateAll36000Success(HashMap<String, String> map) {

    }

    @Override
    public void calculateAll36000Fail(HashMap<String, String> map) {

    }

    @Override
    public void buildModelSuccess(HashMap<String, String> map) {

    }

    @Override
    public void registerAppSuccess(HashMap<String, String> map) {

    }

    @Override
    public void registerAppFailed(HashMap<String, String> map) {

    }

    @Override
    public void firmwareVersionIsNewest(HashMap<String, String> map) {

    }

    @Override
    public void SDKErrorVersionBle(HashMap<String, String> map) {

    }

    @Override
    public void forbidScanWhenConnected(HashMap<String, String> map) {

    }

    @Override
    public void unsupportDFUUp(HashMap<String, String> message) {

    }

    @Override
    public void bleConnectSuccess(HashMap<String, String> msg) {

    }

    @Override
    public void bleConnectTimeOut(HashMap<String, String> msg) {

    }

    @Override
    public void bleServiceDiscoverSuccess(HashMap<String, String> msg) {

    }

    @Override
    public void startDiscoverService(HashMap<String, String> msg) {

    }

    @Override
    public void bleInnerError(HashMap<String, String> msg) {

    }

    @Override
    public void unknowUSB(HashMap<String, String> map) {

    }

    @Override
    public void USBConnectFailed(HashMap<String, String> map) {

    }

    @Override
    public void USBConnectSuccess(HashMap<String, String> map) {

    }

    @Override
    public void USBInitFailed(HashMap<String, String> map) {

    }

    @Override
    public void USBInitSuccess(HashMap<String, String> map) {

    }

    @Override
    public void USBPluginIn(HashMap<String, String> map) {

    }

    @Override
    public void USBPluginOut(HashMap<String, String> map) {

    }

    @Override
    public void bleStartConnect(HashMap<String, String> msg) {

    }

    @Override
    public void pulseCheckFailed(HashMap<String, String> map) {

    }

    @Override
    public void pulseFormatterError(HashMap<String, String> map) {

    }

    @Override
    public void pulseIrFileNotFound(HashMap<String, String> map) {

    }

    @Override
    public void pulseRedFileNotFound(HashMap<String, String> map) {

    }

    //网络原因
    @Override
    public void networkErrorTimeOut(String msg) {
        // A server timeout shows a toast and is reported, but no stop message is sent from here.
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            Toast.makeText(context, getString(R.string.text_server_error), Toast.LENGTH_SHORT).show();
        }
        Log.e("networkErrorTimeout", msg);
        PgyCrashManager.reportCaughtException(context, new Exception(msg));
    }

    @Override
    public void networkErrorOther(String json) {
        // Other network errors close the progress dialog and are reported without a toast.
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        Log.e("networkErrorother", json);
        PgyCrashManager.reportCaughtException(context, new Exception(json));
    }

    @Override
    public void readBatteryTimeOut(HashMap<String, String> map) {

    }

    @Override
    public void readsVersionTimeOut(HashMap<String, String> map) {

    }

    @Override
    public void addUserInfo(CloudNetOpBean cnoBean) {

    }

    @Override
    public void updateUserInfo(CloudNetOpBean cnoBean) {

    }

    @Override
    public void batteryIsLoading(HashMap<String, String> message) {

    }

}
