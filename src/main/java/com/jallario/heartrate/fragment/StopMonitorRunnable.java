/*
 * Ends a running guard session, but only while the stop button is visible; hiding the button first
 * means a second run does nothing. After the device monitor stops, a session under 3600 elapsed
 * seconds gets an interrupted toast and a trimmed cache, and a longer one opens the analysis
 * screen.
 */
package com.jallario.heartrate.fragment;

import android.content.Intent;
import android.view.View;

import com.jallario.heartrate.activity.GuardAnalyseActivity;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.manager.MonitorDataManager;
import com.jallario.heartrate.util.ToastUtil;

class StopMonitorRunnable implements Runnable {
    final HomeGuardFragment fragment;

    StopMonitorRunnable(HomeGuardFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if(fragment.stopButton.getVisibility() == View.VISIBLE) {
            fragment.stopButton.setVisibility(View.GONE);
            DeviceManager.getInstance().stopMonitor();
            if (fragment.elapsedSeconds < 3600L) {
                ToastUtil.show(fragment.getContext(), "监护被中断");
                MonitorDataManager.getInstance().trimCache();
            } else {
                fragment.getContext().startActivity(new Intent(fragment.getContext(), GuardAnalyseActivity.class));
            }
        }
    }
}
