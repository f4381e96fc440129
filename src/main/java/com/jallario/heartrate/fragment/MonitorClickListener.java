/*
 * Handles clicks on the monitor screen. Label taps show a tip, and the analyse button opens
 * MonitorAnalyseActivity. The control button runs a chain of checks before prepareMonitor and
 * startMeasure: volume with a headset plugged, network, device mode, and audio permission or
 * Bluetooth pairing. startMeasure starts the device, shows the wait dialog and schedules
 * FingerCheckTask, which decides five seconds later whether measuring begins.
 */
package com.jallario.heartrate.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.MonitorAnalyseActivity;
import com.jallario.heartrate.activity.PiAnalysActivity;
import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.common.DebugLog;
import com.jallario.heartrate.manager.ConfigManager;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.util.AudioPermissionUtil;
import com.jallario.heartrate.util.DeviceModeHelper;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.util.TextUtil;
import com.jallario.heartrate.util.ToastUtil;
import com.jallario.heartrate.view.MeasureNoNetworkDialog;
import com.jallario.heartrate.view.VisitorInforEditPopView;

class MonitorClickListener implements View.OnClickListener {
    final HomeMonitorFragment fragment;

    MonitorClickListener(HomeMonitorFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clears remeasuring first, so FingerCheckTask and RetryLightTask treat this as a fresh
     * measurement; does nothing while monitoring already runs.
     */
    private void startMeasure() {
        this.fragment.remeasuring = false;
        if (!this.fragment.monitorStarted) {
            DeviceManager.requireInstance().addDeviceListener(this.fragment);
            // If light is already adjusted, the device is not restarted; the user is only asked to
            // put the right index finger into the clip.
            if (this.fragment.lightAdjusted) {
                ToastUtil.show(this.fragment.getActivity(), "请将右手食指放入指夹");
            } else {
                DeviceManager.requireInstance().startMonitor();
                this.fragment.handler.post(new ShowMonitorDialogTask(this));
                // FingerCheckTask re-enables the button if monitoring has not started after five
                // seconds.
                this.fragment.controlButton.setEnabled(false);
                this.fragment.handler.postDelayed(new FingerCheckTask(this), 5000L);
            }
        }

    }

    /**
     * Sets the tip text and resets the tip timer; the timer is started only when it is not already
     * running, so repeated taps restart the count without starting it twice.
     */
    private void showTip(String tip) {
        this.fragment.tipText.setText(tip);
        this.fragment.tipTimer.reset();
        if (!this.fragment.tipTimer.isRunning()) {
            this.fragment.tipTimer.start();
        }

        if (this.fragment.tipText.getVisibility() != View.VISIBLE) {
            this.fragment.tipText.setVisibility(View.VISIBLE);
        }

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.brtext_tv:
                this.showTip(TextUtil.formatTip(this.fragment.getString(R.string.para_breath_tip)));
                return;
            case R.id.bptext_tv:
                this.showTip(TextUtil.formatTip(this.fragment.getString(R.string.para_bp_tip)));
                return;
            case R.id.controlmonitor_btn:
                // With the volume below maximum and a headset plugged in, the device is started, a
                // volume alarm is broadcast and VolumeMaxWaiter2 waits on a worker thread; the
                // measurement itself does not begin on this tap.
                if (!DeviceManager.isVolumeAtMax() && DeviceManager.requireInstance().isHeadsetPlugged()) {
                    DeviceManager.requireInstance().startMonitor();
                    this.fragment.getActivity().sendBroadcast(new Intent("com.jallario.heartrate.volumealarmshow"));
                    (new Thread(new VolumeMaxWaiter2(this))).start();
                    return;
                }

                // The device mode from the config is applied before any other check.
                DeviceModeHelper.setMode(ConfigManager.getInstance().getDeviceMode());
                if (!NetworkUtil.isNetworkAvailable(this.fragment.getActivity())) {
                    new MeasureNoNetworkDialog(this.fragment.getActivity(), R.style.MyDialog).show();
                    return;
                }

                // Old wave data is cleared before the mode checks, even when a check below returns
                // early.
                this.fragment.waveData.clear();
                switch (DeviceManager.requireInstance().getWorkMode()) {
                    // Work modes 0 and 1 need a plugged headset and audio record permission, mode
                    // 2 needs a stored Bluetooth address, and other modes go straight on.
                    case 0:
                    case 1:
                        // audioPermissionGranted is cleared up front and set true only after the
                        // permission check passes.
                        this.fragment.audioPermissionGranted = false;
                        DebugLog.log("devuser---recordAudipPermission---1568:" + this.fragment.audioPermissionGranted);
                        if (!DeviceManager.requireInstance().isHeadsetPlugged()) {
                            ToastUtil.show(this.fragment.getContext(), "请将设备插入手机");
                            // Status (2, 1) is recorded when the device is not plugged in.
                            this.fragment.recordStatus(2, 1);
                            return;
                        }
                        int audioStatus = DeviceManager.requireInstance().getAudioStatus();
                        Log.i(HomeMonitorFragment.TAG, "audio staus=  " + audioStatus);
                        if (!AudioPermissionUtil.hasPermission(this.fragment.getActivity())) {
                            // The permission dialog is shown and the device stopped only if the
                            // dialog is not already showing.
                            if (!this.fragment.permissionDialog.isShowing()) {
                                this.fragment.permissionDialog.show();
                                DeviceManager.requireInstance().stopMonitor();
                            }
                            this.fragment.audioPermissionGranted = false;
                            return;
                        }

                        this.fragment.audioPermissionGranted = true;
                        DebugLog.log("devuser---recordAudipPermission---1486:" + this.fragment.audioPermissionGranted);
                        break;
                    case 2:
                        if (TextUtils.isEmpty(AppSettings.getInstance().getBluetoothAddress())) {
                            ToastUtil.show(this.fragment.getContext(), "请将蓝牙设备和手机配对");
                            return;
                        }
                        break;
                    default:
                        break;
                }

                // prepareMonitor runs only after all mode checks pass.
                this.fragment.prepareMonitor();

                // A visitor with a network first fills in the info popup at the bottom of the
                // screen, whose callback is the fragment's visitorInfoCallback. Without a network,
                // or when logged in, measuring starts at once.
                if (!AppSettings.getInstance().isLoggedIn()) {
                    if (NetworkUtil.isNetworkAvailable(this.fragment.getContext())) {
                        VisitorInforEditPopView popView = new VisitorInforEditPopView(this.fragment.getActivity());
                        popView.showAtLocation(this.fragment.controlButton, 80, 0, 0);
                        popView.setCallback(this.fragment.visitorInfoCallback);
                        return;
                    }

                    this.startMeasure();
                    return;
                } else {
                    this.startMeasure();
                    return;
                }
            case R.id.explainwavestyle_iv:
                // The explanation follows the wave style switch: checked shows the style 1 text,
                // unchecked the style 0 text.
                if (this.fragment.waveStyleSwitch.isChecked()) {
                    this.showTip(TextUtil.formatTip(this.fragment.getString(R.string.wave_style1_explain)));
                    return;
                }

                this.showTip(TextUtil.formatTip(this.fragment.getString(R.string.wave_style0_explain)));
                return;
            case R.id.hrtext_tv:
                this.showTip(TextUtil.formatTip(this.fragment.getString(R.string.para_rate_tip)));
                return;
            case R.id.monitoranalyse_btn:
                // When the device is still listening, the running check is stopped with a toast
                // and PiAnalysActivity opens with the out extra; MonitorAnalyseActivity is opened
                // afterwards either way.
                if (DeviceManager.requireInstance().isListening()) {
                    ToastUtil.show(this.fragment.getActivity().getApplicationContext(), "体检被中断");
                    DeviceManager.requireInstance().notifyMonitorStop();
                    Intent outIntent = new Intent(this.fragment.getContext(), PiAnalysActivity.class);
                    outIntent.putExtra("out", "out");
                    this.fragment.getContext().startActivity(outIntent);
                }

                Intent intent = new Intent(this.fragment.getContext(), MonitorAnalyseActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("userSelection", false);
                this.fragment.getContext().startActivity(intent);
                return;
            case R.id.oxygentext_tv:
                this.showTip(TextUtil.formatTip(this.fragment.getString(R.string.para_oxygen_tip)));
                return;
            case R.id.pitext_tv:
                this.showTip(TextUtil.formatTip(this.fragment.getString(R.string.para_pi_tip)));
        }

    }
}
