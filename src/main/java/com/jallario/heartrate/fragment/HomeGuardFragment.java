/*
 * Runs a live guard-monitoring screen. It starts the device monitor, registers itself as a
 * listener, draws incoming wave frames, judges finger presence from signal strength and shows each
 * record's vitals. Every view change a device callback triggers is posted to the static main
 * Handler as a small runnable built with this fragment. Records are buffered into six 60-slot
 * arrays, and once those are full the next record is averaged into one MonitorRecord handed to
 * MonitorDataManager. requestStartGuard adds the listener, stopGuard and onDestroy remove it, and
 * uploadGuardData sends the cached records stamped with the session's start and end times.
 */
package com.jallario.heartrate.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jallario.heartrate.R;
import com.jallario.heartrate.model.MonitorRecord;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.manager.DeviceManager.DeviceListener;
import com.jallario.heartrate.manager.MonitorDataManager;
import com.jallario.heartrate.manager.UserApiManager;
import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.util.DialogFactory;
import com.jallario.heartrate.util.DisplayUtil;
import com.jallario.heartrate.util.ModeController;
import com.jallario.heartrate.util.ProgressHelper;
import com.jallario.heartrate.util.TextUtil;
import com.jallario.heartrate.util.ToastUtil;
import com.jallario.heartrate.view.GraphDraw;
import com.jallario.heartrate.view.SelfDefineAlertDialog;
import com.jallario.heartrate.view.SelfDefineAlertDialogV2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DeviceListener so DeviceManager can push wave frames, monitor records and plug events
 * into this fragment while it is registered.
 */
public class HomeGuardFragment extends CommonFragment implements DeviceListener {
    static final String TAG = HomeGuardFragment.class.getSimpleName();
    /**
     * A no-argument Handler binds to the looper of the thread that initializes the class, and one
     * instance is shared by every fragment instance.
     */
    static Handler mainHandler = new Handler();
    GraphDraw waveGraph;
    ToggleButton waveStyleToggle;
    private LinearLayout controlLayout;
    private LinearLayout rootLayout;
    private TextView piText;
    TextView piValue;
    private TextView bpText;
    TextView bpValue;
    private TextView bpUnit;
    private TextView oxygenText;
    TextView oxygenValue;
    private TextView oxygenUnit;
    private TextView hrText;
    TextView hrValue;
    private TextView hrUnit;
    private TextView brText;
    TextView brValue;
    private TextView brUnit;
    private Dialog identifyDialog;
    private Dialog initDialog;
    private Button analyseButton;
    Button controlButton;
    Button stopButton;
    private ImageView explainImage;
    TextView waveTypeText;
    TextView explainText;
    Dialog prepareDialog;

    /**
     * One formatter produces startTime, endTime and each averaged record's createTime, so all
     * three share the same text layout.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String startTime = "";
    String endTime = "";
    /**
     * Set on the first valid code-2 frame and cleared only by stopGuard, so FingerInsertedRunnable
     * is posted at most once per session.
     */
    boolean fingerInserted = false;

    int minSampleCount = 0;
    int maxSampleCount = 0;
    int sampleIndex = 0;
    int sampleTotal = 0;
    int lastSampleRate = 0;
    int sampleFlags = 0;
    private int tickCounter = 0;

    // 心率
    private int[] hrSamples = new int[60];
    // 血氧
    private int[] oxygenSamples = new int[60];
    // 舒张压
    private int[] lowPressureSamples = new int[60];
    // 收缩压
    private int[] highPressureSamples = new int[60];
    // 灌注指数
    private float[] piSamples = new float[60];
    // 呼吸
    private int[] breathSamples = new int[60];
    // 当前已缓存的样本数
    private int sampleCount = 0;

    /**
     * Zeroed together by resetVitals, which also puts placeholder dashes in the matching value
     * views.
     */
    int bpSystolicAvg = 0;
    int bpDiastolicAvg = 0;
    int hrAvg = 0;
    float piAvg = 0;
    int oxygenAvg = 0;
    int brAvg = 0;

    SelfDefineAlertDialog alertDialog2;
    SelfDefineAlertDialogV2 noSignalDialog;
    /**
     * Filled in onCreateView from the same cache list that uploadGuardData reads.
     */
    private List guardBeans;
    /**
     * 已经运行多长时间(s)
     */
    long elapsedSeconds = 0;
    private ProgressHelper progressHelper;

    /** 守护功能开启时为true,关闭时为false. */
    boolean guardEnabled = false;

    /**
     * signalValid is recomputed on every code-2 frame, while signalSeen is only ever set to true
     * in the shown code.
     */
    boolean signalValid = false;
    boolean signalSeen = false;

    /**
     * Cleared by stopGuard along with the two signal flags.
     */
    boolean measuring = false;

    /**
     * Each callback object is built with this fragment; progressListener is attached to
     * progressHelper in onCreateView and uploadCallback receives the upload result.
     */
    private ResponseCallback progressListener = new ProgressTimerCallback(this);
    private View.OnClickListener clickListener = new ControlClickListener(this);
    private ResponseCallback uploadCallback = new UploadResultCallback(this);
    ResponseCallback guardCallback = new MonitorStartCallback(this);

    /**
     * Each call starts a new DeviceIssueUploader with the two values, and nothing here keeps a
     * reference to it.
     */
    final void startTimer(int first, int second) {
        new DeviceIssueUploader(this, first, second).start();
    }

    // 显示说明文字并重新开始计时
    final void showHint(int resId) {
        // progressHelper is reset before the running check, so the countdown restarts from zero on
        // every hint, and start is called only when it is not already running.
        explainText.setText(getContext().getString(resId));
        progressHelper.reset();
        if (!progressHelper.isRunning()) {
            progressHelper.start();
        }
        if (explainText.getVisibility() != View.VISIBLE) {
            explainText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing while the signal is valid. If a finger was seen but the signal has since
     * dropped, it only shows a toast asking for the right index finger in the clip; otherwise it
     * starts a new session.
     */
    final void requestStartGuard() {
        if (!signalValid) {
            if (fingerInserted) {
                ToastUtil.show(getActivity(), "请将右手食指放入指夹");
            } else {
                // The monitor is started before the listener is added, then the prepare dialog
                // shows and the start button is disabled until a later runnable acts.
                DeviceManager.requireInstance().startMonitor();
                DeviceManager.requireInstance().addDeviceListener(this);
                prepareDialog.show();
                controlButton.setEnabled(false);
                // PrepareTimeoutRunnable runs 5000 ms (5 s) later on the main Handler, whether or
                // not PrepareDoneRunnable has already run.
                mainHandler.postDelayed(new PrepareTimeoutRunnable(this), 5000L);
            }
        }
    }

    /**
     * An empty cache still uploads an empty uploadData array; only a null list throws.
     */
    final void uploadGuardData() {
        List records = MonitorDataManager.getInstance().getCachedDataList();
        if (records == null) {
            throw new IllegalArgumentException("null guard beans");
        }
        try {
            JSONObject body = new JSONObject();
            String userId = AppSettings.getInstance().getUserId();
            JSONArray array = new JSONArray();
            for (int index = 0; index < records.size(); index++) {
                MonitorRecord record = (MonitorRecord) records.get(index);
                // Mutates the cached record in place, giving it the endTime recorded by the most
                // recent stopGuard.
                record.setEndTime(this.endTime);
                JSONObject item = new JSONObject();
                item.put("userId", userId);
                item.put("rate", record.getRate());
                item.put("oxygen", record.getOxygen());
                item.put("lowPressure", record.getLowPressure());
                item.put("highPressure", record.getHighPressure());
                item.put("pi", record.getPi());
                item.put("breath", record.getBreath());
                // Every item carries the same monitorType and the session-wide start and end
                // times; only createTime and the measured values differ per record.
                item.put("monitorType", 3);
                item.put("recordStartTime", startTime);
                item.put("recordEndTime", this.endTime);
                item.put("createTime", record.getCreateTime());
                item.put("bloodSugar", record.getBloodSugar());
                item.put("bloodSugarPos", record.getBloodSugarPos());
                item.put("unicAcid", record.getUnicAcid());
                item.put("bmi", record.getBmi());
                array.put(item);
            }
            body.put("uploadData", array);
            body.put("userId", userId);
            // The result arrives through uploadCallback.
            UserApiManager.getInstance(getActivity()).uploadUserDataList(body, uploadCallback);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            ToastUtil.show(getActivity(), "upload guard bean catch error");
        }
    }

    /**
     * Stamps the session start and passes it to DeviceManager, trims the cache, and sets
     * elapsedSeconds and DeviceManager's last timestamp to 0 together so both counters start
     * aligned.
     */
    final void startGuard() {
        startTime = dateFormat.format(new Date());
        DeviceManager.requireInstance().setStartTime(startTime);
        MonitorDataManager.getInstance().trimCache();
        elapsedSeconds = 0;
        DeviceManager.requireInstance().setLastTimestamp(elapsedSeconds);
        stopButton.setVisibility(View.VISIBLE);
        waveGraph.start();
        // The wave-type label is hidden while the graph runs, and stopGuard shows it again.
        if (waveTypeText.getVisibility() == View.VISIBLE) {
            waveTypeText.setVisibility(View.GONE);
        }
    }

    /**
     * Zeroes all six averages and sets bpValue to "--/--" and each other value to "--".
     */
    final void resetVitals() {
        bpSystolicAvg = 0;
        bpDiastolicAvg = 0;
        hrAvg = 0;
        piAvg = 0;
        oxygenAvg = 0;
        brAvg = 0;
        bpValue.setText("--/--");
        hrValue.setText("--");
        piValue.setText("--");
        oxygenValue.setText("--");
        brValue.setText("--");
    }

    /**
     * The listener is removed before the monitor stops. Clearing signalValid and fingerInserted
     * makes the next requestStartGuard take its start path, and endTime is recorded here for
     * uploadGuardData.
     */
    public void stopGuard() {
        DeviceManager.requireInstance().removeDeviceListener(this);
        DeviceManager.requireInstance().stopMonitor();
        endTime = dateFormat.format(new Date());
        signalValid = false;
        fingerInserted = false;
        measuring = false;
        stopButton.setVisibility(View.GONE);
        controlButton.setText("开始");
        waveGraph.stop();
        // alertDialog2 is not assigned anywhere in this class, so the null check guards the
        // dismiss.
        if (alertDialog2 != null) {
            alertDialog2.dismiss();
        }
        waveTypeText.setVisibility(View.VISIBLE);
        controlButton.setEnabled(true);
    }

    /**
     * Maps levels 0 to 3 to label, unit and value sizes. Level 2, for example, gives 20, 12 and
     * 48, matching the 48 set in onCreateView, and level 0 keeps the label at 14. Any other level
     * sets all three sizes to 0, and the PI row has no unit view.
     */
    public void setTextSizes(int level) {
        float textSize = 14f;
        float valueSize = 0f;
        float unitSize;
        switch (level) {
            case 0:
                unitSize = 8f;
                valueSize = 24f;
                break;
            case 1:
                textSize = 18f;
                unitSize = 10f;
                valueSize = 36f;
                break;
            case 2:
                textSize = 20f;
                unitSize = 12f;
                valueSize = 48f;
                break;
            case 3:
                valueSize = 60f;
                textSize = 22f;
                unitSize = 14f;
                break;
            default:
                unitSize = 0f;
                textSize = 0f;
                break;
        }
        brText.setTextSize(textSize);
        brUnit.setTextSize(unitSize);
        bpText.setTextSize(textSize);
        bpUnit.setTextSize(unitSize);
        oxygenText.setTextSize(textSize);
        oxygenUnit.setTextSize(unitSize);
        hrText.setTextSize(textSize);
        hrUnit.setTextSize(unitSize);
        piText.setTextSize(textSize);
        bpValue.setTextSize(valueSize);
        oxygenValue.setTextSize(valueSize);
        hrValue.setTextSize(valueSize);
        brValue.setTextSize(valueSize);
        piValue.setTextSize(valueSize);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initDialog = DialogFactory.createDialog(this.getActivity(), "初始化中...");
        DeviceManager.requireInstance().setSignalLevel(1);
        identifyDialog = DialogFactory.createDialog(this.getActivity(), "正在识别设备…");
        prepareDialog = DialogFactory.createDialog(this.getContext() , "正在为您准备监护，请稍后...");

        //通知无信号对话框
        final SelfDefineAlertDialogV2.Builder builder = new SelfDefineAlertDialogV2.Builder(this.getActivity());
        // The no-signal dialog's only button is wired to RestartDialogListener, and the dialog has
        // no title.
        builder.setPositiveButton("我知道了", new RestartDialogListener(this));
        builder.setTitle(null);
        builder.setMessage(TextUtil.formatText("检测不到信号,可能是[全民健康]的录音权限被禁.解决办法:查阅本APP里[我的]-[帮助]-[教程]第2条,对照手机品牌进行设置."));
        noSignalDialog = builder.create();

        // Read once here; later changes to the setting are not seen until the activity is created
        // again.
        guardEnabled = AppSettings.getInstance().isGuardEnabled();

        setTextSizes(AppSettings.getInstance().getTextSizeLevel());
        // Paired with release in onDestroyView.
        ModeController.getInstance().setMode(2);
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onConnectStateChanged(int arg0) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout parameters are not resolved against
        // a container.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.homemonitorfragment, null);
        guardBeans = MonitorDataManager.getInstance().getCachedDataList();

        // progressHelper must exist before showHint runs, because showHint resets and
        // restarts it each time an explanation is shown.
        progressHelper = new ProgressHelper();
        // progressHelper is created and given its listener before any click handler can call
        // showHint, which resets and restarts it.
        stopButton = (Button) rootLayout.findViewById(R.id.guardstop_btn);//停止按钮

        progressHelper.setListener(progressListener);
        controlButton = (Button) rootLayout.findViewById(R.id.controlmonitor_btn);//开始按钮
        controlLayout = (LinearLayout) rootLayout.findViewById(R.id.monitorcontrol_ll);
        waveStyleToggle = (ToggleButton) rootLayout.findViewById(R.id.changewavestyle_tb);//切换波形
        explainImage = (ImageView) rootLayout.findViewById(R.id.explainwavestyle_iv);//说明视图
        explainImage.setOnClickListener(clickListener);
        waveTypeText = (TextView) rootLayout.findViewById(R.id.wavetype_tv);//波形类型
        controlButton.setOnClickListener(clickListener);
        stopButton.setOnClickListener(clickListener);//设置点击事件
        waveGraph = (GraphDraw) rootLayout.findViewById(R.id.wave_gd);//波形图
        waveGraph.setDrawEnabled(true);
        waveGraph.setScreenInfo(DisplayUtil.getScreenInfo(getActivity()));//获取屏幕信息
        waveStyleToggle.setOnCheckedChangeListener(new WaveTypeCheckListener(this));
        // createFromAsset throws if the font asset is missing; the one Typeface is shared by all
        // five value views.
        Typeface fontFace = Typeface.createFromAsset(getActivity().getAssets(), "CenturyGothic.TTF");//设置字体

        oxygenValue = (TextView) rootLayout.findViewById(R.id.oxygenvalue_tv);//血氧数值
        oxygenValue.setTypeface(fontFace);
        oxygenValue.setTextSize(48f);
        oxygenText = (TextView) rootLayout.findViewById(R.id.oxygentext_tv);//血氧的文字
        oxygenText.setOnClickListener(clickListener);

        hrValue = (TextView) rootLayout.findViewById(R.id.hrvalue_tv);//心率的值
        hrValue.setTypeface(fontFace);
        hrValue.setTextSize(48f);
        hrText = (TextView) rootLayout.findViewById(R.id.hrtext_tv);// 文字的描述
        hrText.setOnClickListener(clickListener);

        brValue = (TextView) rootLayout.findViewById(R.id.brvalue_tv);//呼吸的数值
        brValue.setTypeface(fontFace);
        brValue.setTextSize(48f);
        brText = (TextView) rootLayout.findViewById(R.id.brtext_tv);//呼吸描述
        brText.setOnClickListener(clickListener);

        piValue = (TextView) rootLayout.findViewById(R.id.pivalue_tv);
        piValue.setTypeface(fontFace);
        brUnit = (TextView) rootLayout.findViewById(R.id.brunit_tv);//呼吸的unit
        bpUnit = (TextView) rootLayout.findViewById(R.id.bpunit_tv);//血压的unit
        hrUnit = (TextView) rootLayout.findViewById(R.id.hrunit_tv);//心率unit
        oxygenUnit = (TextView) rootLayout.findViewById(R.id.oxygenunit_tv);//血氧unit
        piValue.setTextSize(48f);
        piText = (TextView) rootLayout.findViewById(R.id.pitext_tv);

        piText.setOnClickListener(clickListener);
        bpValue = (TextView) rootLayout.findViewById(R.id.bpvalue_tv);//血压的数值
        bpText = (TextView) rootLayout.findViewById(R.id.bptext_tv);//血压文字
        bpText.setOnClickListener(clickListener);
        bpValue.setTypeface(fontFace);
        bpValue.setTextSize(48f);
        explainText = (TextView) rootLayout.findViewById(R.id.explain_tv);//说明文字
        // A tap on any free area of the root goes to HideViewClickListener.
        rootLayout.setOnClickListener(new HideViewClickListener(this));
        analyseButton = (Button) rootLayout.findViewById(R.id.monitoranalyse_btn);//分析按钮
        analyseButton.setOnClickListener(clickListener);//设置点击监听事件
        return rootLayout;
    }

    @Override
    public void onDataChanged(int code, double[] frames, int signalStrength) {
        // 波形取反后绘制
        double temp1 = -frames[0];
        double temp2 = -frames[1];
        waveGraph.appendPoints(temp1, temp2);

        switch (code) {
            case 2:
                int signal = Math.abs(signalStrength);
                if (signal > 50000 || signal == 0) {
                    // fingerInserted stays true when the signal drops, so requestStartGuard then
                    // shows only the finger toast until stopGuard clears the flag.
                    signalValid = false;
                } else {
                    signalValid = true;
                    signalSeen = true;
                    if (!fingerInserted) {
                        fingerInserted = true;
                        // Posted only on the false-to-true change of fingerInserted, so the
                        // finger-inserted view update happens once per session.
                        mainHandler.post(new FingerInsertedRunnable(this));
                    }
                }
                break;
            default:
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceManager.requireInstance().removeDeviceListener(this);
        DeviceManager.requireInstance().stopMonitor();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ModeController.getInstance().release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDevicePlugIn() {
    }

    @Override
    public void onDevicePlugOut() {
        mainHandler.post(new StopMonitorRunnable(this));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onMonitorData(final MonitorRecord rec) {
        if(signalValid){
            // PrepareDoneRunnable is posted only while the prepare dialog is still showing and the
            // graph runs, but it can be posted again for each record until the dialog closes.
            if(!waveGraph.isStopped() && prepareDialog != null && prepareDialog.isShowing()){
                mainHandler.post(new PrepareDoneRunnable(this));
            }
        }
        if(!waveGraph.isStopped()){
            // Below 3600 a TickRunnable is posted on every record without a valid signal, since
            // tickCounter reaches 1 each time. At or past 3600 only TimeoutRunnable is posted,
            // whatever the signal.
            if(elapsedSeconds<3600){//时间没到一个小时时执行
                MonitorDataManager.getInstance().trimCache();
                tickCounter++;
                if(!signalValid && tickCounter>=1){
                    mainHandler.post(new TickRunnable(this));
                    tickCounter = 0;
                }
            }else{
                mainHandler.post(new TimeoutRunnable(this));
            }
        }

        // Records 1 to 60 fill slots 0 to 59. The 61st call finds 60 stored samples, averages them
        // and resets sampleCount, but that record is not stored, so each average covers 60 records
        // and every 61st record is shown but not buffered.
        if (sampleCount >= 60) {
            int hrCount = 0;
            MonitorRecord recAvg = new MonitorRecord();
            // 取心率平均值
            int heartRateAvg = 0;
            // Only positive samples are averaged, with integer division; for instance slots
            // holding 75, 76 and 58 zeros give 151 / 2 = 75.
            for (int index = 0; index < 60; index++) {
                if (hrSamples[index] > 0) {
                    heartRateAvg += hrSamples[index];
                    hrCount++;
                }
            }
            if (hrCount > 0) {
                heartRateAvg /= hrCount;
                // Slots are cleared only when some positive value was found, and hrCount is reused
                // as the counter for each metric in turn.
                for (int index = 0; index < hrSamples.length; index++) {
                    hrSamples[index] = 0;
                }

                hrCount = 0;
            }
            recAvg.setRate(heartRateAvg);

            // 取血氧平均值
            int oxygenAvgValue = 0;
            for(int index = 0; index < 60; index++){
                if (oxygenSamples[index] > 0) {
                    oxygenAvgValue += oxygenSamples[index];
                    hrCount++;
                }
            }
            if (hrCount > 0) {
                oxygenAvgValue /= hrCount;
                for (int index = 0; index < oxygenSamples.length; index++) {
                    oxygenSamples[index] = 0;
                }

                hrCount = 0;
            }
            recAvg.setOxygen(oxygenAvgValue);

            // 取收缩压平均值
            int pressAvgOne = 0;
            for(int index = 0; index < 60; index++){
                if (highPressureSamples[index] > 0) {
                    pressAvgOne += highPressureSamples[index];
                    hrCount++;
                }
            }
            if (hrCount > 0) {
                pressAvgOne /= hrCount;
                for (int index = 0; index < highPressureSamples.length; index++) {
                    highPressureSamples[index] = 0;
                }

                hrCount = 0;
            }
            recAvg.setHighPressure(pressAvgOne);

            int pressAvgTwo = 0;
            for(int index = 0; index < 60; index++){
                if (lowPressureSamples[index] > 0) {
                    pressAvgTwo += lowPressureSamples[index];
                    hrCount++;
                }
            }
            if (hrCount > 0) {
                pressAvgTwo /= hrCount;
                for (int index = 0; index < lowPressureSamples.length; index++) {
                    lowPressureSamples[index] = 0;
                }

                hrCount = 0;
            }
            recAvg.setLowPressure(pressAvgTwo);

            // PI keeps a float sum, so its average is not truncated, for example 1.5 and 2.0 give
            // 1.75.
            float piAvgValue = 0;
            for(int index = 0; index < 60; index++){
                if (piSamples[index] > 0.0f) {
                    piAvgValue += piSamples[index];
                    hrCount++;
                }
            }
            if (hrCount > 0) {
                piAvgValue /= hrCount;
                for (int index = 0; index < piSamples.length; index++) {
                    piSamples[index] = 0;
                }

                hrCount = 0;
            }
            recAvg.setPi(piAvgValue);

            int breathAvgValue = 0;
            for(int index = 0; index < 60; index++){
                if (breathSamples[index] > 0) {
                    breathAvgValue += breathSamples[index];
                    hrCount++;
                }
            }
            if (hrCount > 0) {
                breathAvgValue /= hrCount;
                for (int index = 0; index < breathSamples.length; index++) {
                    breathSamples[index] = 0;
                }
            }
            recAvg.setBreath(breathAvgValue);

            if (recAvg.getRate() == -1) {
                recAvg.setRate(0);
            }


            // Resetting here lets the next record be written to slot 0 again.
            sampleCount = 0;

            Date date = new Date();
            recAvg.setCreateTime(dateFormat.format(date));
            // The averaged record, stamped with the current time, is passed on to
            // MonitorDataManager.
            MonitorDataManager.getInstance().queryRecentHistory(recAvg);
        } else {
            //将接收到的数据按照顺序存储到各类数组中
            hrSamples[sampleCount] = rec.getRate();
            oxygenSamples[sampleCount] = rec.getOxygen();
            highPressureSamples[sampleCount] = rec.getHighPressure();
            lowPressureSamples[sampleCount] = rec.getLowPressure();
            piSamples[sampleCount] = rec.getPi();
            breathSamples[sampleCount] = rec.getBreath();

            sampleCount++;
        }

        // Advances by one per record, so after 3600 records since startGuard each record posts
        // TimeoutRunnable while the graph runs.
        elapsedSeconds += 1;

        DeviceManager.requireInstance().setLastTimestamp(elapsedSeconds);//记录下计时时长

        // Posted for every record, including the one that triggered averaging, so the displayed
        // vitals are always the latest raw values.
        mainHandler.post(new VitalsUpdater(this, rec));
    }

    @Override
    public void onMonitorMustStop() {
        // The forced stop is handled on the main Handler by FragmentRefreshTask.
        mainHandler.post(new FragmentRefreshTask(this));
    }

    @Override
    public void onMonitorStateChanged(int code) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReadIdFinished(int code, int isSucc) {
        // Only code 1 posts a runnable, and isSucc is not used.
        switch (code) {
            case 1:// 读id结束
                mainHandler.post(new NoOpRunnable(this));
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        int audioStatus = DeviceManager.requireInstance().getAudioStatus();
        Log.i(TAG, "audio staus=  " + audioStatus);
        // A non-zero audio status from DeviceManager makes each resume keep the volume at maximum.
        if (audioStatus != 0) {
            DeviceManager.requireInstance().keepVolumeAtMax();
        }
    }
}
