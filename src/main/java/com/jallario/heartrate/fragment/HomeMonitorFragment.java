/*
 * Runs the monitor page. Device callbacks write the shared measurement state (signal flags, latest
 * values and ten-slot arrays). UI-changing callbacks are posted to handler, so they run on its
 * thread instead of the caller's. The order is prepareMonitor to clear state, then startMeasuring
 * once a finger signal is valid, and finally either cancelMeasuring or a Bundle sent to
 * resultHandler as message 1001. uploadRecord sends that Bundle, and onRecordUpdated shows the
 * fields once the reply confirms it.
 */
package com.jallario.heartrate.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.manager.DeviceManager.DeviceListener;
import com.jallario.heartrate.model.MonitorRecord;
import com.jallario.heartrate.util.DialogFactory;
import com.jallario.heartrate.util.DisplayUtil;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.util.ProgressHelper;
import com.jallario.heartrate.util.TextUtil;
import com.jallario.heartrate.view.GraphDraw;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home monitor page: a one-minute measurement from the measuring device. The control button
 * starts the device; once a finger gives a valid signal the minute runs (MonitorTimerTask), the
 * readings of the device fill ten slots, and at its end MeasureEndTask averages them; the result
 * is uploaded as a health record and shown when the server has kept it (MonitorHandler).
 */
public class HomeMonitorFragment extends CommonFragment implements DeviceListener {
    /**
     * The tag used for this fragment's log lines.
     */
    static final String TAG = HomeMonitorFragment.class.getSimpleName();

    Button controlButton;
    TextView tipText;
    TextView countdownText;
    ToggleButton waveStyleSwitch;
    GraphDraw waveView;
    LinearLayout startLayout;
    LinearLayout measuringLayout;
    LinearLayout resultLayout;
    private TextView rateValue;
    private TextView oxygenValue;
    private TextView bpValue;
    private TextView breathValue;
    private TextView piValue;

    Dialog waitDialog;
    Dialog permissionDialog;
    Dialog helpDialog;

    /**
     * Receives the uploadUserData.do reply and also runs the runnables that device callbacks post.
     */
    final Handler handler = new MonitorHandler(this);
    /**
     * Only message 1001 is handled, and its Bundle must carry monitorType, rate, oxygen, low,
     * high, pi, breath, pwtt, awx, waveWidth, startTime and endTime. Absent numeric keys read as
     * zero.
     */
    final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (message.what == 1001) {
                uploadRecord(message.getData());
            }
        }
    };

    final ProgressHelper tipTimer = new ProgressHelper();
    /**
     * Shared by startMeasuring, cancelMeasuring and prepareMonitor. Its isRunning state also gates
     * wave recording and onMonitorData.
     */
    final MonitorTimerTask measureTimer = new MonitorTimerTask(this);

    ResponseCallback visitorInfoCallback = new FingerResponseListener(this);
    private ResponseCallback helpListener = new HelpResponseListener(this);
    private View.OnClickListener clickListener = new MonitorClickListener(this);

    /** A valid finger signal is coming in. */
    boolean monitorStarted = false;
    /** The device has found its light for the finger (latched by the first valid signal). */
    boolean lightAdjusted = false;
    boolean remeasuring = false;
    /**
     * Reported as recordStatus "1" when true and "2" otherwise in recordStatus().
     */
    boolean audioPermissionGranted = false;

    /** Wave samples of the current measurement. */
    final List waveData = new ArrayList();

    /**
     * Gives start and end times in the text form the upload sends as recordStartTime and
     * recordEndTime.
     */
    final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Empty until startMeasuring stamps it.
     */
    String startTime = "";
    String endTime = "";

    /**
     * Hold the latest reading, not an average. onMonitorData overwrites them on each reading, and
     * onRecordUpdated shows them.
     */
    int rate = 0;
    int oxygen = 0;
    int breath = 0;
    int highPressure = 0;
    int lowPressure = 0;
    float pi = 0.0F;

    /**
     * Ten slots per value, filled round-robin by onMonitorData and cleared by prepareMonitor.
     * pwtt, awx and waveWidth are only cleared in this class.
     */
    final int[] rateValues = new int[10];
    final int[] oxygenValues = new int[10];
    final int[] highValues = new int[10];
    final int[] lowValues = new int[10];
    final int[] breathValues = new int[10];
    final float[] piValues = new float[10];
    final double[] pwttValues = new double[10];
    final double[] awxValues = new double[10];
    final double[] waveWidthValues = new double[10];
    /**
     * Counts every reading of the minute. Its value modulo ten picks the slot, so the 11th reading
     * overwrites slot 0.
     */
    private int sampleCount = 0;

    /** Reports why a measurement failed (insertDeviceIssue.do); the reply is not read. */
    final void recordStatus(int result, int reason) {
        // A detached fragment has no context to post with, so nothing is reported.
        if (getContext() == null) {
            return;
        }
        try {
            JSONObject report = new JSONObject();
            report.put("userAccount", AppSettings.getInstance().getUserAccount());
            report.put("monitorResultType", 1);
            report.put("phoneModel", AppSettings.getInstance().getPhoneModel());
            report.put("systemVersion", AppSettings.getInstance().getSystemVersion());
            // Status flags are sent as the strings "1" or "2", and deviceId is empty when no
            // device is connected.
            report.put("deviceStatus", DeviceManager.getInstance().isDeviceConnected() ? "1" : "2");
            report.put("volumnStatus", DeviceManager.isVolumeMax() ? "1" : "2");
            report.put("recordStatus", audioPermissionGranted ? "1" : "2");
            report.put("deviceId", DeviceManager.getInstance().isDeviceConnected() ? DeviceManager.getDeviceId() : "");
            report.put("monitorResult", result);
            // A reason is sent only with result 2; any other result sends no reason.
            if (result == 2) {
                report.put("monitorResultReason", reason);
            }
            NetworkUtil.post(getContext(), report, "insertDeviceIssue.do", new ResponseCallback() {
            });
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    /** Before a new measurement: no result shown, the slots and values of the last one cleared. */
    final void prepareMonitor() {
        // While a valid finger signal is coming in, nothing is cleared, so a measurement in
        // progress keeps its slots and values.
        if (monitorStarted) {
            return;
        }
        resultLayout.setVisibility(View.GONE);
        // The countdown text starts again at the full minute.
        countdownText.setText("60");
        measureTimer.reset();
        sampleCount = 0;
        rate = oxygen = breath = highPressure = lowPressure = 0;
        pi = 0.0F;
        for (int index = 0; index < 10; index++) {
            rateValues[index] = oxygenValues[index] = highValues[index] = lowValues[index] = breathValues[index] = 0;
            piValues[index] = 0.0F;
            pwttValues[index] = awxValues[index] = waveWidthValues[index] = 0.0D;
        }
    }

    /** The finger is in: the minute starts. */
    final void startMeasuring() {
        // The minute's start time is taken when the finger is detected, not when the start button
        // is tapped.
        startTime = timeFormat.format(new Date());
        startLayout.setVisibility(View.GONE);
        measuringLayout.setVisibility(View.VISIBLE);
        countdownText.setText("60");
        controlButton.setText("测量中");
        controlButton.setEnabled(true);
        waveView.start();
        // Resetting before starting makes the countdown begin from a full minute even if the timer
        // ran before.
        measureTimer.reset();
        measureTimer.start();
    }

    /** Stops the device; the light has to be found again on the next start. */
    final void stopMonitor() {
        // The listener is removed before the device stops, so no more callbacks reach this
        // fragment after the stop.
        DeviceManager.requireInstance().removeDeviceListener(this);
        DeviceManager.requireInstance().stopMonitor();
        waveView.stop();
        lightAdjusted = false;
        monitorStarted = false;
    }

    /** A measurement that cannot go on (stopped by the user or the device pulled out). */
    private void cancelMeasuring() {
        // With the timer stopped, isRunning is false, so onMonitorData and wave recording ignore
        // any late readings.
        measureTimer.stop();
        measureTimer.reset();
        stopMonitor();
        startLayout.setVisibility(View.VISIBLE);
        measuringLayout.setVisibility(View.GONE);
        controlButton.setText("开始");
        controlButton.setEnabled(true);
    }

    /** The server kept the record: the result is shown. */
    final void onRecordUpdated() {
        // Shows the fields, not the uploaded Bundle. For example, high 120 and low 80 show as
        // "120/80".
        rateValue.setText(String.valueOf(rate));
        oxygenValue.setText(String.valueOf(oxygen));
        bpValue.setText(highPressure + "/" + lowPressure);
        breathValue.setText(String.valueOf(breath));
        piValue.setText(android.support.v4.app.AppHelper.format1To3Decimals(pi));
        resultLayout.setVisibility(View.VISIBLE);
    }

    /** Uploads the averaged result (uploadUserData.do); the reply goes to MonitorHandler. */
    private void uploadRecord(Bundle result) {
        // A detached fragment cannot post, so the result is dropped.
        if (getActivity() == null) {
            return;
        }
        try {
            String userId = AppSettings.getInstance().getUserId();
            JSONObject item = new JSONObject();
            item.put("userId", userId);
            // The Bundle's low and high keys become lowPressure and highPressure, the names the
            // day data also reads.
            item.put("monitorType", result.getInt("monitorType"));
            item.put("rate", result.getInt("rate"));
            item.put("oxygen", result.getInt("oxygen"));
            item.put("lowPressure", result.getInt("low"));
            item.put("highPressure", result.getInt("high"));
            item.put("pi", result.getFloat("pi"));
            item.put("breath", result.getInt("breath"));
            item.put("pwtt", result.getDouble("pwtt"));
            item.put("awx", result.getDouble("awx"));
            item.put("waveWidth", result.getDouble("waveWidth"));
            item.put("recordStartTime", result.getString("startTime"));
            item.put("recordEndTime", result.getString("endTime"));
            // createTime is the end time, so the record counts for the day the measurement
            // finished.
            item.put("createTime", result.getString("endTime"));
            JSONObject body = new JSONObject();
            body.put("userId", userId);
            // The body always carries a one-item uploadData array.
            body.put("uploadData", new JSONArray().put(item));
            NetworkUtil.postRequest(getActivity(), body, "uploadUserData.do", handler);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating without a parent means the root's layout params from the XML are not applied.
        View rootView = inflater.inflate(R.layout.homemonitorfragment, null);
        controlButton = (Button) rootView.findViewById(R.id.controlmonitor_btn);
        tipText = (TextView) rootView.findViewById(R.id.explain_tv);
        countdownText = (TextView) rootView.findViewById(R.id.countdown_tv);
        waveStyleSwitch = (ToggleButton) rootView.findViewById(R.id.changewavestyle_tb);
        waveView = (GraphDraw) rootView.findViewById(R.id.wave_gd);
        waveView.setDrawEnabled(true);
        waveView.setScreenInfo(DisplayUtil.getScreenInfo(getActivity()));
        startLayout = (LinearLayout) rootView.findViewById(R.id.monitorstart_ll);
        measuringLayout = (LinearLayout) rootView.findViewById(R.id.monitoring_ll);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.monitorresult_ll);
        rateValue = (TextView) rootView.findViewById(R.id.hrvalue_tv);
        oxygenValue = (TextView) rootView.findViewById(R.id.oxygenvalue_tv);
        bpValue = (TextView) rootView.findViewById(R.id.bpvalue_tv);
        breathValue = (TextView) rootView.findViewById(R.id.brvalue_tv);
        piValue = (TextView) rootView.findViewById(R.id.pivalue_tv);
        // All these views share one click listener, which tells them apart by id.
        int[] clickable = {R.id.controlmonitor_btn, R.id.monitoranalyse_btn, R.id.explainwavestyle_iv,
                R.id.hrtext_tv, R.id.oxygentext_tv, R.id.bptext_tv, R.id.brtext_tv, R.id.pitext_tv};
        for (int id : clickable) {
            rootView.findViewById(id).setOnClickListener(clickListener);
        }
        // Taps on the page background, outside these views, go to HideTipClickListener.
        rootView.setOnClickListener(new HideTipClickListener(this));
        // A tip stays for ProgressHelper.DELAY, then hides.
        tipTimer.setListener(new ResponseCallback() {
            @Override
            public void onResponse(int code, Object data) {
                tipText.setVisibility(View.GONE);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built once here because an activity is needed; they are only shown later.
        waitDialog = DialogFactory.createDialog(getActivity(), "正在为您准备体检，请稍后...");
        permissionDialog = new AlertDialog.Builder(getActivity())
                .setMessage(TextUtil.formatText("检测不到信号,可能是[全民健康]的录音权限被禁.解决办法:查阅本APP里[我的]-[帮助]-[教程]第2条,对照手机品牌进行设置."))
                .setPositiveButton("我知道了", null).create();
        // The cancel button passes 0 to helpListener, and the help button passes 1.
        helpDialog = new AlertDialog.Builder(getActivity())
                .setMessage("设备不适配，请查看帮助")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        helpListener.onResponse(0, null);
                    }
                })
                .setPositiveButton("查看帮助", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        helpListener.onResponse(1, null);
                    }
                }).create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer and the wave, then unregisters before stopping the device, so no
        // callbacks reach a destroyed fragment.
        measureTimer.stop();
        waveView.stop();
        DeviceManager.requireInstance().removeDeviceListener(this);
        DeviceManager.requireInstance().stopMonitor();
    }

    @Override
    public void onConnectStateChanged(int state) {
    }

    /**
     * Draws the wave; code 2 carries the finger signal: valid when 0 < |signalStrength| <= 50000.
     */
    @Override
    public void onDataChanged(int code, double[] frames, int signalStrength) {
        // frames must have at least two values. The wave is drawn negated, and only frames[0] is
        // recorded, and only while the minute runs.
        waveView.appendPoints(-frames[0], -frames[1]);
        if (measureTimer.isRunning()) {
            waveData.add(frames[0]);
        }
        if (code == 2) {
            int signal = Math.abs(signalStrength);
            // For example, -30000 gives 30000, which is valid, so monitorStarted and lightAdjusted
            // become true. A signal of 0 or 60000 clears monitorStarted, but lightAdjusted stays
            // true until stopMonitor.
            monitorStarted = signal > 0 && signal <= 50000;
            if (monitorStarted) {
                lightAdjusted = true;
            }
        }
    }

    @Override
    public void onDevicePlugIn() {
    }

    @Override
    public void onDevicePlugOut() {
        // Runs on the handler's thread. Unplugging outside the minute changes nothing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (measureTimer.isRunning()) {
                    cancelMeasuring();
                }
            }
        });
    }

    /** While the minute runs, each reading is the live value and fills the next of ten slots. */
    @Override
    public void onMonitorData(MonitorRecord record) {
        // Readings that arrive before the finger starts the minute, or after it ends, are dropped.
        if (!measureTimer.isRunning()) {
            return;
        }
        rate = record.getRate();
        oxygen = record.getOxygen();
        highPressure = record.getHighPressure();
        lowPressure = record.getLowPressure();
        breath = record.getBreath();
        pi = record.getPi();
        int slot = sampleCount % 10;
        rateValues[slot] = rate;
        oxygenValues[slot] = oxygen;
        highValues[slot] = highPressure;
        lowValues[slot] = lowPressure;
        breathValues[slot] = breath;
        piValues[slot] = pi;
        sampleCount++;
    }

    @Override
    public void onMonitorMustStop() {
        // Unlike unplugging, this cancels whether or not the minute is running.
        handler.post(new Runnable() {
            @Override
            public void run() {
                cancelMeasuring();
            }
        });
    }

    @Override
    public void onMonitorStateChanged(int code) {
    }

    /** The device could not be identified: the help dialog offers the help screen. */
    @Override
    public void onReadIdFinished(int code, int isSucc) {
        // Only an id read (code 1) that did not succeed (isSucc other than 1) shows the help
        // dialog.
        if (code == 1 && isSucc != 1) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    helpDialog.show();
                }
            });
        }
    }
}
