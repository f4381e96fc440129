/*
 * Handles the start-guard response, and only code 0 does anything. Without a valid signal, it
 * either asks for the finger in the clip, or starts audio, attaches the fragment as data listener,
 * shows the prepare dialog and schedules MonitorStartCheck 5 seconds later. With a valid signal it
 * acts as a stop request and uses elapsedSeconds to choose between the stop dialog and ending the
 * session with analysis.
 */
package com.jallario.heartrate.fragment;

import android.content.Intent;
import android.util.Log;

import com.jallario.heartrate.activity.GuardAnalyseActivity;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.manager.MonitorDataManager;
import com.jallario.heartrate.util.ToastUtil;

class MonitorStartCallback implements ResponseCallback {
    final HomeGuardFragment fragment;

    MonitorStartCallback(HomeGuardFragment fragment) {
        this.fragment = fragment;
    }

    public void onResponse(int code, Object result) {
        switch(code) {
            case 0:
                if(!this.fragment.signalValid) {
                    // With fingerInserted already set but no valid signal, only the toast asking
                    // for the right index finger is shown, and no check is scheduled.
                    if(this.fragment.fingerInserted) {
                        ToastUtil.show(this.fragment.getActivity(), "请将右手食指放入指夹");
                        return;
                    }

                    DeviceManager.getInstance().startAudio();
                    DeviceManager.getInstance().setDataListener(fragment);
                    fragment.prepareDialog.show();
                    // The button stays disabled until MonitorStartCheck or MonitorRetryCheck
                    // re-enables it.
                    fragment.controlButton.setEnabled(false);
                    HomeGuardFragment.mainHandler.postDelayed(new MonitorStartCheck(this), 5000L);
                    return;
                } else {
                    Log.i(HomeGuardFragment.TAG, "mduaretion = " + this.fragment.elapsedSeconds);

                    // Under 3600 elapsed, the stop dialog (with the minutes so far) is shown.
                    // Otherwise monitoring stops, the data is uploaded and analysis opens.
                    if(this.fragment.elapsedSeconds < 3600L) {
                        // The dialog is stored in alertDialog2, so the fragment keeps a reference
                        // to it.
                        this.fragment.alertDialog2 = MonitorDataManager.getInstance().createStopMonitorDialog(this.fragment.getActivity(), "");
                        this.fragment.alertDialog2.show();
                        return;
                    } else {
                        DeviceManager.getInstance().stopMonitor();
                        this.fragment.uploadGuardData();
                        Intent intent = new Intent(this.fragment.getContext(), GuardAnalyseActivity.class);
                        intent.putExtra("healthtiptime", this.fragment.endTime);
                        intent.putExtra("userSelection", true);
                        this.fragment.getContext().startActivity(intent);
                        return;
                    }
                }
        }
    }
}
