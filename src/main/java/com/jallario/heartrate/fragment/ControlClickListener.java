/*
 * Dispatches clicks on the home guard screen by view id. Five parameter labels and the wave-style
 * icon show hint text. The control button runs a chain of checks before guarding starts. The
 * analyse button either offers to stop a running monitor or opens the analysis screen, and the
 * guard-stop button asks before stopping. Every click is ignored while SessionHelper reports busy,
 * and the dialog listeners and volume waiter it creates reach the fragment through this listener.
 */
package com.jallario.heartrate.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.GuardAnalyseActivity;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.manager.MonitorDataManager;
import com.jallario.heartrate.util.AudioPermissionUtil;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.util.SessionHelper;
import com.jallario.heartrate.util.ToastUtil;
import com.jallario.heartrate.view.MeasureNoNetworkDialog;
import com.jallario.heartrate.view.SelfDefineAlertDialog;
import com.jallario.heartrate.view.VisitorInforEditPopView;

class ControlClickListener implements View.OnClickListener {
    final HomeGuardFragment fragment;

    ControlClickListener(HomeGuardFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        if(SessionHelper.getInstance().isBusy()) {
            return;
        }

        switch(view.getId()) {
            case R.id.oxygentext_tv:
                this.fragment.showHint(R.string.para_oxygen_tip);
                return;
            case R.id.hrtext_tv:
                this.fragment.showHint(R.string.para_rate_tip);
                return;
            case R.id.brtext_tv:
                this.fragment.showHint(R.string.para_breath_tip);
                return;
            case R.id.pitext_tv:
                this.fragment.showHint(R.string.para_pi_tip);
                return;
            case R.id.bptext_tv:
                this.fragment.showHint(R.string.para_bp_tip);
                return;
            case R.id.explainwavestyle_iv:
                // The hint follows the toggle's current state, style 1 when checked and style 0
                // otherwise, matching the two captions WaveTypeCheckListener sets.
                if(this.fragment.waveStyleToggle.isChecked()) {
                    this.fragment.showHint(R.string.wave_style1_explain);
                } else {
                    this.fragment.showHint(R.string.wave_style0_explain);
                }

                return;
            case R.id.controlmonitor_btn:
                // Volume not at maximum: wait in the background until it is
                if(!DeviceManager.isVolumeMax() && DeviceManager.getInstance().isDeviceConnected()) {
                    // Only with a device connected: audio starts, a broadcast shows the volume
                    // alarm, and VolumeMaxWaiter later stops audio and hides it; the click ends
                    // here, so the user must press again once volume is at maximum.
                    DeviceManager.getInstance().startAudio();
                    this.fragment.getActivity().sendBroadcast(new Intent("com.jallario.heartrate.volumealarmshow"));
                    new Thread(new VolumeMaxWaiter(this)).start();
                    return;
                }

                // Checks run in order: volume, network, device connection, audio permission. The
                // first one that fails shows its own feedback and ends the click, and only the
                // permission failure clears measuring.
                if(!NetworkUtil.isNetworkAvailable(this.fragment.getActivity())) {
                    new MeasureNoNetworkDialog(fragment.getActivity(), R.style.MyDialog).show();
                    return;
                }

                if(!DeviceManager.getInstance().isDeviceConnected()) {
                    ToastUtil.show(fragment.getContext(), "请将设备插入手机");
                    fragment.startTimer(2, 1);
                    return;
                }

                // audioStatus is only logged; whether to go on rests on the permission check
                // alone.
                int audioStatus = DeviceManager.getInstance().getAudioStatus();
                Log.i(HomeGuardFragment.TAG, "audio staus=  " + audioStatus);
                if (!AudioPermissionUtil.hasPermission(fragment.getActivity())) {
                    fragment.noSignalDialog.show();
                    fragment.measuring = false;
                    return;
                }

                // DeviceIssueUploader later reports this flag as recordStatus.
                fragment.measuring = true;
                Log.i(HomeGuardFragment.TAG, "mduaretion = " + fragment.elapsedSeconds);
                DeviceManager.getInstance().isMonitoring();
                fragment.resetVitals();
                // With guardEnabled, or without a network, guarding is requested at once;
                // otherwise the visitor info popup opens and reports back through guardCallback.
                if (fragment.guardEnabled) {
                    fragment.requestStartGuard();
                } else if (!NetworkUtil.isNetworkAvailable(fragment.getContext())) {
                    fragment.requestStartGuard();
                } else {
                    VisitorInforEditPopView popInfoView = new VisitorInforEditPopView(fragment.getActivity());
                    // Gravity 80 is Gravity.BOTTOM, so the popup sits at the bottom of the window
                    // with no offset.
                    popInfoView.showAtLocation(fragment.controlButton, 80, 0, 0);
                    popInfoView.setListener(fragment.guardCallback);
                }

                return;
            case R.id.monitoranalyse_btn:
                // While monitoring, the stop dialog appears only if the device reports a monitor
                // duration under 3600; at or above that the click does nothing.
                if(DeviceManager.getInstance().isMonitoring()) {
                    if (DeviceManager.getInstance().getMonitorDuration() < 3600L) {
                        MonitorDataManager.getInstance().createStopMonitorDialog(fragment.getActivity(), "").show();
                    }
                    return;
                }
                Intent intent = new Intent(this.fragment.getActivity(), GuardAnalyseActivity.class);
                intent.putExtra("type", 3);
                this.fragment.getActivity().startActivity(intent);
                return;
            case R.id.guardstop_btn:
                // Here the fragment's elapsedSeconds decides. Under 3600, the stop dialog's
                // callback hides the stop button through HideProgressCallback; at 3600 or more a
                // yes/no confirmation is shown instead.
                if (fragment.elapsedSeconds < 3600L) {
                    MonitorDataManager.getInstance().createStopMonitorDialogWithCallback(fragment.getActivity(), "", new HideProgressCallback(this)).show();
                    return;
                }

                SelfDefineAlertDialog.Builder builder = new SelfDefineAlertDialog.Builder(fragment.getActivity());
                // The positive button reads cancel and gets the empty listener, while the negative
                // button reads confirm and carries out the stop.
                builder.setPositiveButton("取消", new CancelStopClickListener(this));
                builder.setNegativeButton("确定", new ConfirmStopClickListener(this));
                builder.setTitle(null);
                builder.setMessage("是否停止监护？");
                builder.create().show();
        }
    }
}
