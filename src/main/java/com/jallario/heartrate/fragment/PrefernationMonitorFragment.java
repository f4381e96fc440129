/*
 * Runs a timed vital-sign measurement screen. The start button logs in through QMJKCloudUtil, and
 * its listener callbacks then start the device test, stream raw ir/red samples and report
 * problems. Callbacks and a Timer post codes to MessageHandler2, which shows the readings each
 * tick, runs the countdown and calls stop on ERROR_UNKONWN. Once the countdown passes
 * MODE_PRE_TIMEOUT and calculateAll36000Success has arrived, in either order, the summary is
 * uploaded through MonitorPresenter, then the stored waveform, and the result report opens. Shared
 * flags and counters link these steps; stop, reset and onStop each clear part of them.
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
import com.jallario.heartrate.activity.ProResultReportActivity;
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
 * 深度监测
 */
public class PrefernationMonitorFragment extends BaseUnoverlapFragment implements MonitorView, NewUIRespListener {

    /**
     * Inflated only once and kept across onCreateView calls, so every later initView finds its
     * widgets in the same layout instance.
     */
    private View currentView;
    private MonitorImgLayout monitorImgLayout;
    private Button btn_start;
    private GraphDraw graphDraw;
    private TextView tv_change, tv_rate, tv_oxygen, tv_bp, tv_breath, tv_pi, tv_timer;

    private RelativeLayout relativ_timer;
    private LinearLayout linear_mode;
    /**
     * Progress dialog for the device-ID read; created on the first readIdStart and reused after
     * that.
     */
    SimpleProgressDialog simpleProgressDialog;
    /**
     * Upload progress dialog, created lazily by showTestFinishDialog and cancelled by the upload
     * callbacks, by TIME_OUT and by onStop.
     */
    SimpleProgressDialog testFinishDialog;
    private TipDialog.Builder builder;
    /**
     * Per-session ticker pair, created in start and cancelled in stop and onDestroy.
     */
    private Timer timer2;
    private TimerTask task2;
    private AudioManager mAudioManager;
    private MonitorPresenter presenter;
    private QMJKCloudUtil qmjkCloudUtil;
    /**
     * Set once onCreateView has built the view, and exposed through isCreatedView() so callers can
     * tell whether the widgets exist yet.
     */
    boolean isCreatedView = false;

    /**
     * Incremented for each raw sample and for each tick; it is only written to the log.
     */
    private int count;
    /**
     * Ticks elapsed in the current session; it drives the countdown text and the finish test in
     * the timer task, and stop returns it to 0.
     */
    private int second = 0;
    /**
     * Latest reading for each metric, rounded half-up on each GET_DATA tick; a value of 0 means no
     * positive reading and shows as dashes.
     */
    private int temRate, temOxy, temLow, temHigh, temBre, temHrv, temPhy, temMent, temBal, temAns, temPns, temDrug;
    private boolean temPreg;
    private double temPwtt, temAwx, temWave, temPI;
    /**
     * Running totals of positive readings only, with the matching count fields below; reset zeroes
     * all of them at the start of each session.
     */
    private int sumRate, sumOxy, sumLow, sumHigh, sumBre, sumHrv, sumPhy, sumMent, sumBal, sumAns, sumPns, sumDrug;
    private double sumPwtt, sumAwx, sumWave, sumPI;
    private int countRate, countOxy, countLow, countHigh, countBre, countHrv, countPhy, countMent, countBal, countAns, countPns, countDrug;
    private double countPwtt, countAwx, countWave, countPI;
    /**
     * Created with no Looper argument, so it delivers on the looper of the thread that constructs
     * the fragment; the Timer thread and SDK callbacks post codes here so that view work runs
     * there.
     */
    private MessageHandler2 handler = new MessageHandler2(this);

    /**
     * One stream on the music channel; the sound is loaded in initView, played from GET_DATA and
     * released in onDestroyView.
     */
    private SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 4);
    /**
     * Ticks since the last beep; GET_DATA beeps when this reaches 3 and then resets it.
     */
    int countTime = 0;

    /**
     * Starts as an empty UserInfoExtra and is replaced when a ChangeUserEvent arrives; the id,
     * sex, height and weight read here feed the login account, the upload and the report.
     */
    private UserInfoExtra user = new UserInfoExtra();
    /**
     * Raw waveform samples as maps with keys "ir" and "red", appended by onDataChanged. They are
     * uploaded only when there are more than FILE_UPLOAD_COUNT of them, and cleared by reset and
     * by each upload outcome.
     */
    private List<Map<String, Double>> plugParam = new ArrayList<>();

    /**
     * Initialisation dialog shown on start; almost every SDK callback cancels it, so it never
     * stays up after the SDK answers.
     */
    private MonitorProgressDialog monitoringDialog;
    /**
     * Countdown length in ticks. With 980 ms ticks, finish is requested once second exceeds 330,
     * after 331 data ticks, which is about 324 seconds.
     */
    private final static int MODE_PRE_TIMEOUT = 330;
    private double[] data = new double[2];

    /**
     * The waveform upload needs strictly more than this many stored samples; 4500 samples is not
     * enough, 4501 is.
     */
    private int FILE_UPLOAD_COUNT = 4500;
    /**
     * Counts read-ID timeouts since the last reset. Only the first timeout (value 1) shows a
     * dialog; the dialog button and onDevicePlugIn set it back to 0.
     */
    private int isreadIDSuccess = 0;
    private boolean isDeviceSupport = true;
    /**
     * Samples received in this session. The first 101 (values 0 to 100) are dropped, and the stall
     * check in GET_DATA only starts after that.
     */
    private int unValidCount;
    boolean isDidalogShow = true;
    /**
     * Mirrors setUserVisibleHint; dialogs and listener registration happen only while this is
     * true.
     */
    boolean fragmentIsShow = false;
    /**
     * Parameters for the microphone probe in checkAudioPermission: 44100 Hz stereo 16-bit PCM.
     * They are static, so every instance shares them, and bufferSizeInBytes is overwritten on each
     * probe.
     */
    public static int sampleRateInHz = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int bufferSizeInBytes = 0;
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Upload needs both flags to be true. timerIsFinish is set by GET_DATA_FINISH and
     * calculate7200IsFinish by calculateAll36000Success, and whichever event comes second sets off
     * the upload; stop leaves both untouched.
     */
    boolean calculate7200IsFinish = false, timerIsFinish = false;
    /**
     * Set to false on login success and back to true on fingerOutOnProcess; hintFingerInDevice
     * only stops the session while it is false.
     */
    boolean isToastShow = true;
    /**
     * Stall detection: plugCount grows with each stored sample, and maxPlugCount keeps the value
     * seen on the previous tick.
     */
    int plugCount = 0;
    int maxPlugCount = 0;
    /**
     * Per-user monitor count kept in Preferences and updated by calbrationBp.
     */
    int bpMonitorTime;
    boolean soundPlaying = false;
    private boolean isSDKEnough = false;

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
        // Only the first call inflates. initView still runs on every call, so it registers with
        // EventBus and the SDK again; onDestroyView undoes both between calls.
        if (currentView == null) {
            currentView = LayoutInflater.from(context).inflate(R.layout.tri_monitor_deep, container, false);
        }
        initView();
        isCreatedView = true;
        return currentView;
    }

    private void initView() {
        // Paired with unregister in onDestroyView. EventBus refuses to register the same
        // subscriber twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        // Asks for the current user; the answer arrives as a ChangeUserEvent in
        // getCurrentUserInfo.
        EventBus.getDefault().post(new GetCurrentUserEvent());
        qmjkCloudUtil = QMJKCloudUtil.getInstance(context);
        // The SDK listener is attached only while the page is visible; setUserVisibleHint adds and
        // removes it on later visibility changes.
        if (fragmentIsShow) {
            qmjkCloudUtil.addNewUILisener(this);
        }
        // A read-ID state of 1 is what readIdTimeOut stores. If that is set, an audio device is
        // plugged in and the page is visible, the unsupported-device dialog is shown straight
        // away.
        if (qmjkCloudUtil.isReadIdSuccess() == 1 && qmjkCloudUtil.getDeviceManager().isDevicePlugin() && fragmentIsShow) {
            showOneButtonDialog(getString(R.string.blu_not_support));
            isDidalogShow = true;
        }
        // A new presenter is bound on every view creation; setPresenter can also replace it from
        // outside.
        presenter = new MonitorPresenter(context);
        presenter.bindView(this);
        tv_rate = (TextView) currentView.findViewById(R.id.mon_rate_p);
        tv_oxygen = (TextView) currentView.findViewById(R.id.mon_oxygen_p);
        tv_bp = (TextView) currentView.findViewById(R.id.mon_bphigh_p);
        tv_breath = (TextView) currentView.findViewById(R.id.mon_breath_p);
        tv_pi = (TextView) currentView.findViewById(R.id.mon_pi_p);
        tv_timer = (TextView) currentView.findViewById(R.id.timer_data_p);
        tv_change = (TextView) currentView.findViewById(R.id.tv_change_p);
        monitorImgLayout = (MonitorImgLayout) currentView.findViewById(R.id.mon_monitorImgLayout_p);
        graphDraw = (GraphDraw) currentView.findViewById(R.id.mon_graph_p);
        btn_start = (Button) currentView.findViewById(R.id.mon_btn_p);
        relativ_timer = (RelativeLayout) currentView.findViewById(R.id.relative_timer_p);
        linear_mode = (LinearLayout) currentView.findViewById(R.id.linear_mode_p);
        // Chooses the body animation images by the user's sex as it is when the view is built; a
        // later ChangeUserEvent does not redraw them.
        if (user.getSex() == 1)//1代表男生0代表女生
        {
            monitorImgLayout.setLayoutImgRes(R.mipmap.body_animation, R.mipmap.body_animation_true);
        } else {
            monitorImgLayout.setLayoutImgRes(R.mipmap.body_animation_girl, R.mipmap.body_animation_girl_true);
        }
        monitorImgLayout.setBeginProgress(0);
        graphDraw.setSecondLineVisible(false);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The sound loaded here is the one GET_DATA plays by sound ID.
        soundPool.load(context, R.raw.dimusic, 1);
        // Must run after the TextViews are looked up, because resetData writes dashes into them.
        resetData();

        btn_start.setOnClickListener(mClickListener);
        tv_change.setOnClickListener(mClickListener);
        // Skipped while the user id is unknown; calbrationBp reloads the count anyway before it
        // changes it.
        if (user.getUserId() != null) {
            bpMonitorTime = Preferences.getInstance().getUserMonitorCount(user.getUserId());
        }
    }

    @Subscribe
    public void getCurrentUserInfo(ChangeUserEvent event) {
        // Replaces the whole user object; sessions already running pick up the new id at their
        // next login or upload.
        user = event.getmCurrentInfo();
        Log.e("userId==>eventP", event.getmCurrentInfo().getUserId());
    }

    @Subscribe
    public void notifyUserData(BpAdjustFinishEvent event) {
        // Refreshes the stored user details through the presenter once a blood-pressure
        // calibration event is received.
        presenter.updateUserInfoExtra(user.getUserId());
    }

    private void setMediaVocie() {
        // Sets the music stream to its maximum volume; the click handler calls this before testing
        // with a plugged audio device.
        int audioVolue = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioVolue, AudioManager.FLAG_VIBRATE);
    }

    /**
     * Checks for the record permission by trying to record. AudioRecord is built from the static
     * parameters, and if recording does not actually start (as happens without permission) the
     * result is false. The probe always releases the recorder so the microphone stays free for the
     * SDK.
     */
    private boolean checkAudioPermission() {
        bufferSizeInBytes = 0;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
        //开始录制音频
        try {
            // A failure to start is caught and reported; the state check below then returns false.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("录音失败"));
        }
        /**
         * 根据开始录音判断是否有录音权限
         */
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        }
        // Stopped and released on success too, so the test itself can open the microphone.
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        return true;
    }

    private MonitorProgressDialog monitoringDialog(String text) {
        // Creates a new dialog on every call and stores it in the field, so cancel calls elsewhere
        // reach only the most recent one.
        monitoringDialog = new MonitorProgressDialog(context, true).setMessage(text).create(true);
        return monitoringDialog;
    }

    /**
     * Single-button warning. Its button sets the timeout counter back to 0, so the next read-ID
     * timeout can warn again. It also marks the device unsupported, announces that testing stopped
     * and shows the mode panel again.
     */
    private void showOneButtonDialog(String text) {
        builder = new TipDialog.Builder(context);
        builder.setMessage(text)
                .setPositiveButton(getString(R.string.check), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isreadIDSuccess = 0;
                        dialog.dismiss();
                        isDeviceSupport = false;
                        EventBus.getDefault().post(new IsTestingEvent(false));
                        linear_mode.setVisibility(View.VISIBLE);
                        relativ_timer.setVisibility(View.GONE);
                    }
                }).create().show();
    }

    int connectDialogShow = 0;

    /**
     * Disconnected-device prompt. Cancel shows the mode panel again; Connect opens
     * BlutoothConnectActivity and finishes the host activity.
     */
    private void showContectDialog() {
        new TipDialog.Builder(context)
                .setMessage(getString(R.string.dialog_disconnect))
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
                        Intent intent = new Intent(context, BlutoothConnectActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                        getActivity().finish();
                    }
                })
                .create()
                .show();
        // Posted as soon as the dialog appears, not when a button is clicked.
        EventBus.getDefault().post(new IsTestingEvent(false));
    }

    /**
     * Clears the accumulators and stored samples, then starts a Timer whose task only posts codes
     * to the handler, so all field and view updates run on the handler's thread.
     */
    private void start() {
        Log.e("taskStart", "taskTwo");
        reset();
        timer2 = new Timer();
        task2 = new TimerTask() {
            @Override
            public void run() {
                // Requests a stop but still posts a data or finish code in the same run; the timer
                // is only cancelled once stop is handled.
                if (!qmjkCloudUtil.getDeviceManager().isTesting()) {
                    handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
                }
                // second is advanced by GET_DATA on the handler thread. The task sees 331 only
                // after 331 data ticks, and from then on it posts GET_DATA_FINISH.
                if (second > MODE_PRE_TIMEOUT) {
                    handler.sendEmptyMessage(MessageHandler2.GET_DATA_FINISH);
                } else {
                    handler.sendEmptyMessage(MessageHandler2.GET_DATA);
                }
            }
        };
        // The first run is immediate, then one every 980 ms.
        timer2.schedule(task2, 0, 980);
        // Body animation over 3000 ms and a live waveform graph alongside the countdown.
        monitorImgLayout.start(3 * 1000);
        graphDraw.start();
    }

    /**
     * Public hook so a parent can end a running session; it goes through the same stop path as
     * errors do.
     */
    public void fatherNeedYouInterrupt() {
        stop();
    }

    /**
     * Tracks visibility and moves the SDK listener with it, so SDK callbacks reach this page only
     * while it is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("isShowPreFormational", "" + isVisibleToUser);
        if (isVisibleToUser) {
            fragmentIsShow = true;
        } else {
            fragmentIsShow = false;
        }
        // qmjkCloudUtil is still null before the first onCreateView; in that case only the flag is
        // recorded, and initView adds the listener later.
        if (qmjkCloudUtil != null && !isVisibleToUser) {
            qmjkCloudUtil.removeNewUILisener(this);
        } else if (qmjkCloudUtil != null && isVisibleToUser) {
            qmjkCloudUtil.addNewUILisener(this);
        }
    }

    /**
     * Ends a session and restores the idle UI. It does nothing once the fragment is detached. It
     * leaves plugParam, the finish flags and the accumulators in place, so an upload that
     * goResultPage queues can still use the collected data after this stop.
     */
    private void stop() {
        if (isAdded()) {
            Log.e("MODE_PRO_TIMEOUT", "" + MODE_PRE_TIMEOUT);
            EventBus.getDefault().post(new IsTestingEvent(false));
            if (task2 != null) {
                task2.cancel();
            }
            if (timer2 != null) {
                timer2.cancel();
            }
            // Tells the SDK to stop measuring; the handler's START_TEST and timer checks read
            // isTesting afterwards.
            qmjkCloudUtil.stopTest();
            relativ_timer.setVisibility(View.GONE);
            linear_mode.setVisibility(View.VISIBLE);
            btn_start.setText(getString(R.string.moni_start));
            // Shows the full countdown again, for example "330s".
            tv_timer.setText(MODE_PRE_TIMEOUT + "s");
            second = 0;
            countTime = 0;
            graphDraw.stop();
            resetData();
            unValidCount = 0;
            monitorImgLayout.stop();
            // Stops sound playback while the session ends.
            soundPool.stop(R.raw.dimusic);
            if (monitoringDialog != null) {
                monitoringDialog.cancel();
            }
        }
    }

    /**
     * Sends the rounded summary, as strings, to another process through AIDLBridgeConn, tagged
     * with the user name, account and the time from DateFormatUtil.
     */
    private void sendAIDLDataPkg(MonitorModel model) {
        TimelyData data = new TimelyData();
        data.setCreateTime(DateFormatUtil.getBlankDate());
        data.setMonitorBreath(model.getBreath() + "");
        data.setMonitorLow(model.getLowPressure() + "");
        data.setMonitorHigh(model.getHighPressure() + "");
        data.setMonitorPI(model.getPi() + "");
        data.setMonitorRate(model.getRate() + "");
        data.setMonitorOxygen(model.getOxygen() + "");
        data.setUserName(user.getUserName());
        data.setUserAccount(Preferences.getInstance().getUseraccount());
        AIDLBridgeConn.newInstance().tranferDataTimely(data);
    }

    /**
     * Called on each GET_DATA_FINISH. It always queues a stop, which runs after this message. With
     * no network it only shows a toast. Otherwise it shows the upload dialog and uploads only if
     * the calculation flag is already set; if not, the dialog stays until calculateAll36000Success
     * posts GET_DATA_FINISH again.
     */
    private void goResultPage() {
        handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
        if (!HttpUtil.isNetworkAvailable(GlobleApplication.context)) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.common_no_network), 0);
        } else {
            Boolean isFinish = testFinishDialog == null;
            FlameConsole.print("testFinishDialog  " + isFinish);
            showTestFinishDialog();
            FlameConsole.print("calculate7200Finish  " + calculate7200IsFinish);
            if (calculate7200IsFinish) {
                uploadUserData2Server();
                calbrationBp();
                Log.e("stop by up", "stop by up Prefernation");
            }
        }
    }

    /**
     * Created once and reused, so repeated finish messages reshow the same dialog instead of
     * stacking new ones.
     */
    void showTestFinishDialog() {
        if (testFinishDialog == null) {
            testFinishDialog = new SimpleProgressDialog(context).setMessage(context.getString(R.string.upLoading_monitor_data)).create();
        }
        testFinishDialog.show();
    }

    /**
     * Handles both the start/stop button and the switch-page link; NoDoubleClickListener delivers
     * each click through onNoDoubleClick.
     */
    public NoDoubleClickListener mClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.mon_btn_p:
                    // A battery value of 1 over a BLE connection blocks a new session with a
                    // low-power toast.
                    if (qmjkCloudUtil.getDeviceManager().isBleconnected() && qmjkCloudUtil.getDeviceManager().getBattery() == 1) {
                        ToastUtil.makeToast(context, 1, 0, context.getString(R.string.low_power_to_monitor), 0);
                        return;
                    }
                    if (qmjkCloudUtil.getDeviceManager().isDevicePlugin()) {
                        // 动态音频需要音量为最大
                        Log.e("audio_plugin", "audio_plugin");
                        setMediaVocie();
                        // 检测录音权限
                        if (!checkAudioPermission()) {
                            // The request is made without waiting for the user's answer; the flow
                            // below goes on either way, and a missing permission later arrives as
                            // noRecordPermission.
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        }
                    }

                    // Login needs the network, so nothing starts without it.
                    if (!HttpUtil.isNetworkAvailable(context)) {
                        ToastUtil.makeToast(context, 1, 0, context.getString(R.string.poor_net), 1);
                    } else {
                        // Pressing the button during a test ends it through the same stop path as
                        // errors.
                        if (qmjkCloudUtil.getDeviceManager().isTesting()) {
                            ToastUtil.makeToast(context, 1, 0, context.getString(R.string.monitor_stop), 0);
                            handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
                        } else {
                            // New session: the disconnect-dialog counter goes back to 0, testing
                            // is announced, the init dialog shows and the timer panel replaces the
                            // mode panel.
                            connectDialogShow = 0;
                            EventBus.getDefault().post(new IsTestingEvent(true));
                            monitoringDialog(context.getString(R.string.monitor_init2)).show();
                            relativ_timer.setVisibility(View.VISIBLE);
                            linear_mode.setVisibility(View.GONE);
                            // Login runs 2700 ms later. loginSuccess then starts the test, and
                            // monitorStart finally starts the timer.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        // The account is "qmjkRing" plus the part of the user id
                                        // before the first "-"; for example, "abc-123" gives
                                        // "qmjkRingabc".
                                        jsonObject.put("userAccount", "qmjkRing" + user.getUserId().split("-")[0]);
                                        jsonObject.put("isEnterpriseEditionOn", true);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ExceptionUtil.reportCrash(new QMJKException("json解析错误" + user.getUserId().split("-")[0]));
                                    }
                                    qmjkCloudUtil.login(jsonObject);
                                }
                            }, 2700);
                        }
                    }
                    break;
                case R.id.tv_change_p:
                    // Switches the host pager to page 0, but only when the host is a
                    // MonitorActiviy.
                    if (context instanceof MonitorActiviy) {
                        ((MonitorActiviy) context).changePAger(0);
                    }
                    break;

                default:
                    // Any other clicked view only dismisses the initialisation dialog.
                    if (monitoringDialog != null) {
                        monitoringDialog.cancel();
                    }
                    break;
            }
        }
    };
    /**
     * Filled in by uploadSuccess and passed to the report screen by both waveform-upload outcomes.
     */
    final UserDataModel userDataModel = new UserDataModel();

    /**
     * Builds the final summary from the SDK's session values and sends it to the presenter. Most
     * values are rounded half-up to whole numbers and PI to one decimal. BMI comes from the user's
     * height in centimetres and weight. The same model is then forwarded over AIDL.
     */
    private void uploadUserData2Server() {
        MonitorModel model = new MonitorModel();
        model.setUserId(user.getUserId());
        Log.e("userIdPresenter", user.getUserId());
        // Rounding is half-up at the given scale: 72.5 becomes 73, and a PI of 1.25 becomes 1.3.
        model.setRate(new BigDecimal(qmjkCloudUtil.getSummeryRate()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        model.setOxygen(new BigDecimal(qmjkCloudUtil.getSummeryOxygen()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        model.setHighPressure(new BigDecimal(qmjkCloudUtil.getSummeryHigh()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        model.setLowPressure(new BigDecimal(qmjkCloudUtil.getSummeryLow()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        model.setPi(new BigDecimal(qmjkCloudUtil.getSummeryPI()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
        model.setBreath(new BigDecimal(qmjkCloudUtil.getSummeryBreath()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        model.setHrv(new BigDecimal(qmjkCloudUtil.getSummeryHRV()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        model.setBalance(new BigDecimal(qmjkCloudUtil.getSummeryBalance()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        model.setMentalscore(new BigDecimal(qmjkCloudUtil.getSummeryMentalScore()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        model.setPhysical(new BigDecimal(qmjkCloudUtil.getSummeryPhysical()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        model.setAns(new BigDecimal(qmjkCloudUtil.getSummeryANS()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        model.setPns(new BigDecimal(qmjkCloudUtil.getSummeryPNS()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        model.setDrug(new BigDecimal(qmjkCloudUtil.getDrug()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        model.setPreg(qmjkCloudUtil.getPreg());
        // These values are rounded to whole numbers but kept as doubles.
        model.setPwtt(new BigDecimal(qmjkCloudUtil.getPWTT()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
        model.setAwx(new BigDecimal(qmjkCloudUtil.getAWX()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
        model.setWaveWidth(new BigDecimal(qmjkCloudUtil.getWAVEWIDTH()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
        model.setAbnormalRate(new BigDecimal(qmjkCloudUtil.getSummeryIRHB()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
        model.setVascularAge(new BigDecimal(qmjkCloudUtil.getSummeryVesselAge()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
        model.setVascularLevel(new BigDecimal(qmjkCloudUtil.getSummeryVesselStage()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue());
        Log.e("newDataUpload", "异常心率" + qmjkCloudUtil.getSummeryIRHB() + "  血管年龄" + qmjkCloudUtil.getSummeryVesselAge() + " 血管等级" + qmjkCloudUtil.getSummeryVesselStage());
        model.setMode(1);
        Log.e("userDataMode1", "" + model.getMode());
        // Centimetres to metres, then weight divided by height squared: 170 cm and 65 kg give 65 /
        // 1.7 / 1.7 ≈ 22.49. Double division means a height of 0 gives Infinity, not an exception.
        double userSize = (user.getHeight() * 1.0) / 100;
        double bmi = (user.getWeight() * 1.0) / userSize / userSize;
        model.setBmi(bmi);
        // The upload outcome is handled by the MonitorView callbacks uploadSuccess and
        // uploadFailed in this class.
        presenter.uploadUserData(model);
        sendAIDLDataPkg(model);
    }

    /**
     * Adds one to the user's stored monitor count when no blood-pressure calibration exists. It
     * counts when the calibration time is null and both info pressures are -1, or when the time is
     * an empty string and the session's summary high and low are both positive. For example, a
     * stored count of 2 becomes 3.
     */
    private void calbrationBp() {
        bpMonitorTime = Preferences.getInstance().getUserMonitorCount(user.getUserId());
        if (user.getCalibrationTimeBP() == null) {
            if (user.getInfoLow() == -1 && user.getInfoHigh() == -1) {
                bpMonitorTime++;
                Preferences.getInstance().setUserMonitorCount(user.getUserId(), bpMonitorTime);
            }
        } else if (user.getCalibrationTimeBP().equals("") && qmjkCloudUtil.getSummeryHigh() > 0 && qmjkCloudUtil.getSummeryLow() > 0) {
            bpMonitorTime++;
            Preferences.getInstance().setUserMonitorCount(user.getUserId(), bpMonitorTime);
        }
    }

    /**
     * Leaving the screen clears the upload dialog, the readouts, the accumulators and the stored
     * samples, and both finish flags. A calculation callback that comes in later therefore cannot
     * set off an upload on its own.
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
        calculate7200IsFinish = false;
        FlameConsole.print("onStop  timer  " + timerIsFinish + "  calculate7200 " + calculate7200IsFinish);
        Log.e("onStop", "onStopP");
    }

    @Override
    public void setPresenter(MonitorPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Copies the uploaded summary into userDataModel with a local timestamp. It then uploads the
     * waveform if enough samples were collected; if not, it reports the shortfall to the crash
     * reporter and takes the waveform-failure path, which still opens the report.
     */
    @Override
    public void uploadSuccess(int id, MonitorModel model) {
        Log.e("newDataDown", "异常心率" + qmjkCloudUtil.getSummeryIRHB() + "  血管年龄" + qmjkCloudUtil.getSummeryVesselAge() + " 血管等级" + qmjkCloudUtil.getSummeryVesselStage());
        userDataModel.setMonitorRate(model.getRate());
        userDataModel.setMonitorOxygen(model.getOxygen());
        userDataModel.setMonitorLow(model.getLowPressure());
        userDataModel.setMonitorHigh(model.getHighPressure());
        userDataModel.setMonitorPI(model.getPi());
        userDataModel.setMonitorBreath(model.getBreath());
        userDataModel.setMonitorHRV(model.getHrv());
        userDataModel.setMonitorBalance(model.getBalance());
        userDataModel.setMonitorMentalscore(model.getMentalscore());
        userDataModel.setMonitorPhysical(model.getPhysical());
        userDataModel.setMonitorANS(model.getAns());
        userDataModel.setMonitorDrug(model.getDrug());
        userDataModel.setMonitorPreg(model.getPreg());
        userDataModel.setMonitorBMI(model.getBmi());
        userDataModel.setMode(model.getMode());
        userDataModel.setMonitorAbnormalRate(model.getAbnormalRate());
        userDataModel.setMonitorVascularAge(model.getVascularAge());
        userDataModel.setMonitorVascularLevel(model.getVascularLevel());
        // Timestamp in "yyyy-MM-dd HH:mm:ss" form in the device's default time zone.
        userDataModel.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        Log.e("id", id + "     length" + plugParam.size());
        // id comes from the summary upload and links the waveform to that record.
        if (plugParam.size() > FILE_UPLOAD_COUNT) {
            uploadFileRed(id);
        }else {
            Log.e("redIr", "redid data not enough");
            Exception exception = new Exception("波形未上传"+ userDataModel.getCreateTime() + "   mode" + userDataModel.getMode());
            PgyCrashManager.reportCaughtException(context, exception);
            uploadRedIrFailed("redid data not enough");
        }
    }

    /**
     * The summary upload failed: the stored samples are dropped, the dialog is closed, the session
     * is stopped and a failure toast is shown. No report opens.
     */
    @Override
    public void uploadFailed(int errorCode) {
        plugParam.clear();
        if (testFinishDialog != null) {
            testFinishDialog.cancel();
        }
        handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
        ToastUtil.makeToast(context, 1, R.mipmap.connect_false, getString(R.string.upload_data_failed), 0);
    }

    /**
     * The waveform upload succeeded: the finish flags are cleared so no second upload can start,
     * the samples are dropped and the report opens with the current user and summary.
     */
    @Override
    public void uploadRedIrSuccess() {
        timerIsFinish = false;
        calculate7200IsFinish = false;
        Log.e("uploadRedFileSuccess", "Success");
        if (testFinishDialog != null) {
            testFinishDialog.cancel();
        }
        plugParam.clear();
        // Runs on the UI thread whichever thread calls this, because it starts an activity and
        // touches fields the handler also uses.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reset();
                ProResultReportActivity.newInstance(context, user, userDataModel);
                Log.e("'intent", "intent");
            }
        });
    }

    /**
     * Same path as success: the report still opens with the summary, only without the waveform.
     */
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
                ProResultReportActivity.newInstance(context, user, userDataModel);
            }
        });
    }

    private void uploadFileRed(int id) {
        // Checks the size again, so a direct call with too few samples does nothing.
        if (plugParam.size() > FILE_UPLOAD_COUNT) {
            // JSONArray turns each map into an object, for example [{"ir":1.2,"red":0.8}, ...].
            JSONArray jsonAry = new JSONArray(plugParam);
            presenter.uploadRedIr(id, jsonAry);
        }
    }

    @Override
    public void onDevicePlugIn() {
        isDidalogShow = false;
        isreadIDSuccess = 0;
    }

    @Override
    public void onDevicePlugOut() {
        // An audio device was pulled out. If BLE is connected it only disconnects BLE. Otherwise
        // it shows a toast, announces the audio device as down, marks the device as supported
        // again and stops the session.
        if (isAdded()) {
            if (monitoringDialog != null) {
                monitoringDialog.cancel();
            }
            if (qmjkCloudUtil.getDeviceManager().isBleconnected()) {
                Log.e("audio", "蓝牙连接,音频拔出");
                qmjkCloudUtil.getDeviceManager().disconnectBleDevice();
            } else {
                ToastUtil.makeToast(context, 1, 0, getString(R.string.disconnect_audioDevice), 0);
                EventBus.getDefault().post(new ReflashHM10Status(false));
                isDeviceSupport = true;
                handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
            }
        }
    }

    /**
     * Receives each raw sample pair. The first 101 calls of a session are counted but not kept.
     * After that each pair is drawn negated on the graph and stored in plugParam, and plugCount
     * grows so that GET_DATA can tell the stream is still moving.
     */
    @Override
    public void onDataChanged(double[] doubles) {
        if (isAdded()) {
            if (unValidCount > 100) {
                graphDraw.appendPoints(-doubles[0], -doubles[1]);
                Map<String, Double> map = new HashMap<>();
                map.put("ir", doubles[0]);
                map.put("red", doubles[1]);
                plugParam.add(map);
                plugCount++;
            }
            count++;
            unValidCount++;
        }
    }

    /**
     * Login result. Status 200 with an empty error message starts the test and allows
     * hintFingerInDevice to stop it from now on. Any other result shows the login-error toast and
     * stops.
     */
    @Override
    public void loginSuccess(CloudNetOpBean model) {
        if (isAdded()) {
            if (model.getStatus() == 200 && model.getErrorMsg().equals("")) {
                soundPlaying = true;
                isSDKEnough = true;
                isToastShow = false;
                qmjkCloudUtil.startTest();
            } else {
                if (monitoringDialog != null) {
                    monitoringDialog.cancel();
                }
                handler.sendEmptyMessage(MessageHandler2.ERROR_LOGIN);
                handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
            }
        }
    }

    /**
     * The SDK reports being logged out; the same account is built again and login is retried, as
     * the click handler does.
     */
    @Override
    public void unLogin(HashMap<String, String> map) {
        if (isAdded()) {
            soundPlaying = false;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userAccount", "qmjkRing" + user.getUserId().split("-")[0]);
                jsonObject.put("isEnterpriseEditionOn", true);
            } catch (JSONException e) {
                e.printStackTrace();
                ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
            }
            qmjkCloudUtil.login(jsonObject);
        }
    }

    /**
     * Sets the SDK's read-ID state to 0 and shows the reading dialog; this runs even when the
     * fragment is detached.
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

    @Override
    public void readIdSuccess(HashMap<String, String> map) {
        // Shows a success message, closes that dialog one second later, dismisses the init dialog,
        // announces the audio device as up and stores read-ID state 2.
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

    @Override
    public void readIdTimeOut(HashMap<String, String> map) {
        // Counted before the attached check, so a timeout while detached still uses up the
        // first-timeout dialog.
        isreadIDSuccess++;
        Log.e("isReadSuccessPre", "" + isreadIDSuccess);
        if (isAdded()) {
            if (simpleProgressDialog != null) {
                simpleProgressDialog.cancel();
            }
            if (monitoringDialog != null) {
                monitoringDialog.cancel();
            }
            isDeviceSupport = false;
            EventBus.getDefault().post(new ReflashHM10Status(false));
            // State 1 is the value initView checks for to warn again when the view is next
            // created.
            qmjkCloudUtil.setReadIdSuccess(1);
            // Warns only on the first timeout since the counter was last cleared, and only while
            // the page is visible.
            if (isreadIDSuccess == 1 && fragmentIsShow) {
                showOneButtonDialog(getString(R.string.device_no_test));
            }
        }
    }

    @Override
    public void monitorStart(HashMap<String, String> map) {
        // Logs whether this callback came on the main thread; the start work is passed to the
        // handler so it runs on the handler's thread.
        Log.e("thread", "monitorStart    " + (Thread.currentThread() == Looper.getMainLooper().getThread()));
        if (isAdded()) {
            handler.sendEmptyMessage(MessageHandler2.START_TEST);
        }
    }

    /**
     * The connect prompt appears only on the first such callback after a start press, because the
     * start button set connectDialogShow back to 0; it is also skipped while the activity is
     * finishing.
     */
    @Override
    public void deviceNotConn(HashMap<String, String> map) {
        connectDialogShow++;
        if (isAdded() && !getActivity().isFinishing()) {
            if (monitoringDialog != null) {
                monitoringDialog.cancel();
            }
            if (connectDialogShow == 1 && fragmentIsShow) {
                showContectDialog();
            }
        }
    }

    /**
     * This error callback and the ones below it mostly follow one pattern: dismiss the init
     * dialog, toast only while attached, then queue a stop. The stop itself does nothing when the
     * fragment is detached.
     */
    @Override
    public void volumuNotMax(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.sdk_toast_6), 1);
        }
        handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
    }

    @Override
    public void noRecordPermission(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.sdk_toast_7), 1);
        }
        handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
    }

    @Override
    public void failedOnLigthTest(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.sdk_toast_no_fingure_when_start), 1);
        }
        handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
    }

    @Override
    public void fingerOutOnProcess(HashMap<String, String> map) {
        // Finger removed mid-test: isToastShow becomes true, so a following hintFingerInDevice
        // will not stop the session a second time.
        Log.e("thread", "fingerOut  " + (Thread.currentThread() == Looper.getMainLooper().getThread()));
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            FlameConsole.print("正确放置手指" + map.toString());
            isToastShow = true;
            ToastUtil.makeToast(context, 1, 0, getString(R.string.sdk_toast_9), 1);
            handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
        }
    }

    /**
     * Shows the unsupported-device dialog and does not stop anything itself; the dialog's button
     * restores the idle panels.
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

    @Override
    public void cloudNoNet(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.sdk_toast_11), 1);
        }
        handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
    }

    /**
     * Only dismisses the init dialog; no state changes.
     */
    @Override
    public void phoneFit(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
    }

    @Override
    public void phoneNotFile(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            showOneButtonDialog(context.getString(R.string.blu_not_support));
        }
    }

    @Override
    public void phoneUncheked(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
    }

    /**
     * Stops the session only in dynamic mode 1 and only after a login success has cleared
     * isToastShow.
     */
    @Override
    public void hintFingerInDevice(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            FlameConsole.print("右手食指插入" + map.toString());
            if (qmjkCloudUtil.getDeviceManager().getDynamicMode() == 1 && !isToastShow) {
                ToastUtil.makeToast(context, 1, 0, getString(R.string.sdk_toast_15), 1);
                handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
            }
        }
    }

    @Override
    public void unknowBle(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.sdk_toast_16), 1);
        }
        handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
    }

    /**
     * A BLE loss refreshes the general device status, while the audio variant below refreshes the
     * audio-device status instead.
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
        handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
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
        handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
    }

    @Override
    public void disConnectByUnknowReason(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.error_reson_disconnect), 1);
        }
        EventBus.getDefault().post(new ReflushDeviceStatus(false));
        handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
    }

    @Override
    public void serviceDiscoverTimeOut(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.network_server_socket_time), 1);
        }
        handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
    }

    @Override
    public void bleDisabled(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.error_qmjkutil_ble_not_connected), 1);
        }
        handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
    }

    @Override
    public void battery2Low2Test(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.sdk_toast_35), 1);
        }
        handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
    }

    @Override
    public void phontNotSupportBle(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.phone_not_support_ble), 1);
        }
        handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
    }

    @Override
    public void IRREDNotFinger(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.sdk_toast_52), 1);
        }
        handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
    }

    @Override
    public void notLocationAuth(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            ToastUtil.makeToast(context, 1, 0, getString(R.string.need_wifi_and_location), 1);
        }
        handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
    }

    /**
     * Closes both dialogs. Only messages containing "Connection to http" stop the session and show
     * the network toast. In every case testing is announced as over and the message goes to the
     * crash reporter.
     */
    @Override
    public void hintHttpException(HashMap<String, String> map) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (testFinishDialog != null) {
            testFinishDialog.cancel();
        }
        if (map.get("msg").contains("Connection to http")) {
            handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
            if (isAdded()) {
                handler.sendEmptyMessage(MessageHandler2.HTTP_EXCEPTION);
            }
        }
        EventBus.getDefault().post(new IsTestingEvent(false));
        Exception exception = new Exception("Errormsg+" + map.get("msg"));
        PgyCrashManager.reportCaughtException(context, exception);
    }

    /**
     * Only logged; the upload waits for the calculateAll36000 callbacks instead.
     */
    @Override
    public void calculateAll7200Success(HashMap<String, String> map) {
        if (isAdded()) {
            FlameConsole.print("calculate7200" + map.toString());
        }
    }

    @Override
    public void calculateAll7200Fail(HashMap<String, String> map) {
        if (isAdded()) {
            FlameConsole.print("calculate7200" + map.toString());
        }
    }

    /**
     * Marks the calculation as done. If the countdown already finished, it posts GET_DATA_FINISH
     * again so goResultPage now uploads; otherwise the timer's own finish will see the flag.
     */
    @Override
    public void calculateAll36000Success(HashMap<String, String> map) {
        Log.e("36000Success", map.toString() + "    successs");
        if (isAdded()) {
            FlameConsole.print("calculate36000" + map.toString() + "timerFinish " + timerIsFinish);
        }
        if (timerIsFinish) {
            calculate7200IsFinish = true;
            handler.sendEmptyMessage(MessageHandler2.GET_DATA_FINISH);
            Log.e("36000Success", "11111");
        } else {
            calculate7200IsFinish = true;
            Log.e("36000Success", "2222");
        }
    }

    /**
     * Calculation failed: TIME_OUT closes the upload dialog and shows a no-result warning.
     */
    @Override
    public void calculateAll36000Fail(HashMap<String, String> map) {
        Log.e("36000Fail", map.toString() + "    failed");
        if (isAdded()) {
            FlameConsole.print("calculate36000" + map.toString() + "timerFinish " + timerIsFinish);
        }
        handler.sendEmptyMessage(MessageHandler2.TIME_OUT);
    }

    /**
     * Shows the server-error toast and reports the message, but leaves the session running.
     */
    @Override
    public void networkErrorTimeOut(String error) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (isAdded()) {
            Toast.makeText(context, getString(R.string.text_server_error), Toast.LENGTH_SHORT).show();
        }
        Log.e("networkErrorTimeout", error);
        Exception exception = new Exception(error);
        PgyCrashManager.reportCaughtException(context, exception);
    }

    @Override
    public void networkErrorOther(String error) {
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        Log.e("networkErrorother", error);
        Exception exception = new Exception(error);
        PgyCrashManager.reportCaughtException(context, exception);
    }

    @Override
    public void onBleConnectStateChanged(int destDevice, int status) {
        // destDevice 0 is treated as a lost connection: a toast on the UI thread, the device
        // status and testing announced as down, and the session stopped.
        if (destDevice == 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.makeToast(context, 0, 1, getString(R.string.error_blue), 1);
                }
            });
            EventBus.getDefault().post(new ReflushDeviceStatus(false));
            EventBus.getDefault().post(new IsTestingEvent(false));
            handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
        }
    }

    /**
     * The listener callbacks from here to onError have empty bodies, so those SDK events leave
     * this screen's state unchanged.
     */
    @Override
    public void onBleBattery(int value) {

    }

    @Override
    public void onBleSwitchChanged(int value) {

    }

    @Override
    public void onBleBondStateChanged(int status) {

    }

    @Override
    public void registerAppSuccess(HashMap<String, String> map) {

    }

    @Override
    public void registerAppFailed(HashMap<String, String> map) {

    }

    @Override
    public void startReconnect(HashMap<String, String> map) {

    }

    @Override
    public void bleConnectSuccess(HashMap<String, String> map) {

    }

    @Override
    public void bleConnectTimeOut(HashMap<String, String> map) {

    }

    @Override
    public void bleStartConnect(HashMap<String, String> map) {

    }

    @Override
    public void startBleRenotify(HashMap<String, String> map) {

    }

    @Override
    public void startDiscoverService(HashMap<String, String> map) {

    }

    @Override
    public void bleServiceDiscoverSuccess(HashMap<String, String> map) {

    }

    @Override
    public void bleInnerError(HashMap<String, String> map) {

    }

    @Override
    public void readsVersionTimeOut(HashMap<String, String> map) {

    }

    @Override
    public void firmwareVersionGetSuccess(HashMap<String, String> map) {

    }

    @Override
    public void firmwareCheckError(HashMap<String, String> map) {

    }

    @Override
    public void firmwareVersionIsNewest(HashMap<String, String> map) {

    }

    @Override
    public void firmwareStartDownload(HashMap<String, String> map) {

    }

    @Override
    public void hintFirmwareNeedUp(HashMap<String, String> map) {

    }

    @Override
    public void buildModelSuccess(HashMap<String, String> map) {

    }

    @Override
    public void forbidScanWhenConnected(HashMap<String, String> map) {

    }

    @Override
    public void batteryIsLoading(HashMap<String, String> map) {

    }

    @Override
    public void readBatteryTimeOut(HashMap<String, String> map) {

    }

    @Override
    public void IRREDWaveQualityBad(HashMap<String, String> map) {

    }

    @Override
    public void IRREDValidWaveLower(HashMap<String, String> map) {

    }

    @Override
    public void IRREDZeroValueOver(HashMap<String, String> map) {

    }

    @Override
    public void IRREDPointLack(HashMap<String, String> map) {

    }

    @Override
    public void pulseCheckFailed(HashMap<String, String> map) {

    }

    @Override
    public void pulseIrFileNotFound(HashMap<String, String> map) {

    }

    @Override
    public void pulseRedFileNotFound(HashMap<String, String> map) {

    }

    @Override
    public void pulseFormatterError(HashMap<String, String> map) {

    }

    @Override
    public void USBInitSuccess(HashMap<String, String> map) {

    }

    @Override
    public void USBInitFailed(HashMap<String, String> map) {

    }

    @Override
    public void USBConnectSuccess(HashMap<String, String> map) {

    }

    @Override
    public void USBConnectFailed(HashMap<String, String> map) {

    }

    @Override
    public void unknowUSB(HashMap<String, String> map) {

    }

    @Override
    public void USBPluginIn(HashMap<String, String> map) {

    }

    @Override
    public void USBPluginOut(HashMap<String, String> map) {

    }

    @Override
    public void updateUserInfo(CloudNetOpBean model) {

    }

    @Override
    public void updateUserInfoSuccess(UserInfoExtra model) {

    }

    @Override
    public void addUserInfo(CloudNetOpBean model) {

    }

    @Override
    public void DFUUpNoNet(HashMap<String, String> map) {

    }

    @Override
    public void DFUUpFailedNoExistDevice(HashMap<String, String> map) {

    }

    @Override
    public void unsupportDFUUp(HashMap<String, String> map) {

    }

    @Override
    public void DFUUpBatteryLowest(HashMap<String, String> map) {

    }

    @Override
    public void DFUUpTimeOut(HashMap<String, String> map) {

    }

    @Override
    public void DFUUpMD5VerifyFailed(HashMap<String, String> map) {

    }

    @Override
    public void DFUDownloadSuccess(HashMap<String, String> map) {

    }

    @Override
    public void hintIrRedQCDGood(HashMap<String, String> map) {

    }

    @Override
    public void hintIrRedQCDBad(HashMap<String, String> map) {

    }

    @Override
    public void SDKErrorVersionBle(HashMap<String, String> map) {

    }

    @Override
    public void SDKErrorVersionUsb(HashMap<String, String> map) {

    }

    @Override
    public void SDKErrorVersionAudio(HashMap<String, String> map) {

    }

    @Override
    public void onResultBleDevices(List<BluetoothDevice> devices) {

    }

    @Override
    public void onResultUSBDevices(List<UsbSerialPort> serialPorts) {

    }

    @Override
    public void onResultBleDevicesDetail(List<BluetoothDeviceBean> deviceBeans) {

    }

    @Override
    public void onProgressChanged(String deviceAddress, int status, float speed, float avgspeed, int progress, int offset) {

    }

    @Override
    public void onDfuProcessStarting(String deviceAddress) {

    }

    @Override
    public void onDfuCompleted(String deviceAddress) {

    }

    @Override
    public void onError(String deviceAddress, int code, int error, String message) {

    }

    /**
     * A last stop if the fragment is destroyed mid-session: the ticker is cancelled and the SDK
     * test stopped only if it is still running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (task2 != null) {
            task2.cancel();
        }
        if (timer2 != null) {
            timer2.cancel();
        }
        if (qmjkCloudUtil != null && qmjkCloudUtil.getDeviceManager().isTesting()) {
            qmjkCloudUtil.stopTest();
        }
    }

    /**
     * Undoes initView's registrations and closes the dialogs. The SoundPool is released here while
     * the view it serves is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        qmjkCloudUtil.removeNewUILisener(this);
        if (monitoringDialog != null) {
            monitoringDialog.cancel();
        }
        if (simpleProgressDialog != null) {
            simpleProgressDialog.cancel();
        }
        if (testFinishDialog != null) {
            testFinishDialog.cancel();
        }
        Log.e("destroy", "yes");
        soundPool.release();
        qmjkCloudUtil.removeNewUILisener(this);
    }

    /**
     * Writes dashes into every readout; stop and onStop use it to show that no measurement is on
     * screen.
     */
    private void resetData() {
        tv_rate.setText("-- ");
        tv_oxygen.setText("-- ");
        tv_bp.setText("--/-- ");
        tv_breath.setText("-- ");
        tv_pi.setText("-- ");
    }

    /**
     * Zeroes every reading, sum and count and drops the stored samples. start calls it before each
     * session, and the upload outcomes call it after the report data has been taken.
     */
    private void reset() {
        temRate = 0;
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

    /**
     * Receives every control code. All view updates and session changes in this class go through
     * here, so they run on one thread in the order posted.
     */
    class MessageHandler2 extends Handler {
        /**
         * Message codes; ERROR_UNKONWN is the general stop signal that most failure paths send.
         */
        public static final int ERROR_UNKONWN = 13;
        public static final int GET_DATA = 11;
        public static final int GET_DATA_FINISH = 12;
        public static final int HTTP_EXCEPTION = 15;
        public static final int HTTP_POST_ERROR = 16;
        public static final int TIME_OUT = 14;
        public static final int ERROR_LOGIN = 17;
        public static final int START_TEST = 18;
        WeakReference<PrefernationMonitorFragment> weakReference;

        private MessageHandler2(PrefernationMonitorFragment fragment) {
            weakReference = new WeakReference<PrefernationMonitorFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // One countdown tick: stall check, optional beep, countdown text, then each metric
                // read, rounded, accumulated if positive and shown.
                case GET_DATA:
                    Log.e("secondCountPre", second + "");
                    QLog.log("已获取" + count);
                    // Once past the first 101 samples, plugCount must grow between ticks. For
                    // example, 500 then 520 keeps going, but 520 then 520 stops the session,
                    // announces the device as down and disconnects BLE.
                    if (unValidCount > 100) {
                        if (plugCount > maxPlugCount) {
                            maxPlugCount = plugCount;
                        } else {
                            Log.e("catchstop", "has Stop");
                            handler.sendEmptyMessage(MessageHandler2.ERROR_UNKONWN);
                            EventBus.getDefault().post(new ReflushDeviceStatus(false));
                            qmjkCloudUtil.getDeviceManager().disconnectBleDevice();
                            Log.e("catchstop", "");
                        }
                    }
                    // Beeps only when sound effects are enabled and BLE is connected. countTime is
                    // checked before it is incremented, so the first beep comes on the fourth tick
                    // and then every third tick after that.
                    if (SettingPref.isPlaySoundEffect(GlobleApplication.context)) {
                        if (qmjkCloudUtil.getDeviceManager().isBleconnected()) {
                            if (countTime == 3) {
                                // Plays sound ID 1 at volume 0.05 on both channels, priority 1, no
                                // loop, normal rate.
                                soundPool.play(1, 0.05f, 0.05f, 1, 0, 1);
                                countTime = 0;
                            }
                        }
                    }
                    count++;
                    countTime++;
                    // Shown before second is incremented, so the first tick reads "330s" and the
                    // last data tick, with second at 330, reads "0s".
                    tv_timer.setText(MODE_PRE_TIMEOUT - second + "s");
                    second++;
                    temRate = new BigDecimal(qmjkCloudUtil.getRate()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    // Only positive readings are accumulated, so ticks without a value do not pull
                    // the totals down.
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
                    // These four values are stored as they come, without rounding or accumulation.
                    temPreg = qmjkCloudUtil.getPreg();
                    temPwtt = qmjkCloudUtil.getPWTT();
                    temAwx = qmjkCloudUtil.getAWX();
                    temWave = qmjkCloudUtil.getWAVEWIDTH();
                    tv_rate.setText(temRate == 0 ? "--" : (temRate + ""));
                    tv_oxygen.setText(temOxy == 0 ? "--" : (temOxy + ""));
                    // Blood pressure shows as "high / low", for example "120 / 80", and as dashes
                    // whenever high is 0, whatever low is.
                    tv_bp.setText(temHigh == 0 ? "--/--" : (temHigh + " / " + temLow));
                    tv_breath.setText(temBre == 0 ? "--" : temBre + "");
                    tv_pi.setText(temPI == 0 ? "--" : temPI + "");
                    break;
                case GET_DATA_FINISH:
                    Log.e("threadFinish", "handler get data finish ");
                    // Marks the countdown as finished before goResultPage, so the calculation
                    // callback can tell whether it arrived second.
                    timerIsFinish = true;
                    goResultPage();
                    break;
                case ERROR_UNKONWN:
                    // Every stop request ends up here, including the ones queued by the Timer
                    // thread and the SDK callbacks.
                    stop();
                    break;
                case HTTP_EXCEPTION:
                    Toast.makeText(context, getString(R.string.common_no_network), Toast.LENGTH_LONG).show();
                    break;
                case TIME_OUT:
                    if (testFinishDialog != null) {
                        testFinishDialog.cancel();
                    }
                    // Closes the upload dialog and warns that no result came back; the warning's
                    // button restores the idle panels.
                    showOneButtonDialog(context.getString(R.string.monitor_no_result));
                    break;
                case ERROR_LOGIN:
                    Toast.makeText(context, context.getString(R.string.login_cloud_error), Toast.LENGTH_SHORT).show();
                    break;
                case START_TEST:
                    // Runs once the SDK reports the monitor has started. The button becomes the
                    // end button, the ticker starts, and the session is stopped at once if the SDK
                    // is not actually testing.
                    if (monitoringDialog != null) {
                        monitoringDialog.cancel();
                    }
                    btn_start.setText(context.getString(R.string.moni_end));
                    start();
                    if (!qmjkCloudUtil.getDeviceManager().isTesting()) {
                        handler.sendEmptyMessage(ERROR_UNKONWN);
                    }
                    break;
            }
        }
    }
}
