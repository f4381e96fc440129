/*
 * Handles code 0 only while monitoring has not started. It registers the fragment as a device
 * listener and then either prompts for the finger, when light is already adjusted, or starts the
 * device. In that second case it also shows the wait dialog, disables the button and checks again
 * after five seconds through FingerRecheckTask.
 */
package com.jallario.heartrate.fragment;

import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.util.ToastUtil;

class FingerResponseListener implements ResponseCallback {
    final HomeMonitorFragment fragment;

    FingerResponseListener(HomeMonitorFragment fragment) {
        this.fragment = fragment;
    }

    public void onResponse(int code, Object data) {
        switch (code) {
            case 0:
                if (!this.fragment.monitorStarted) {
                    DeviceManager.requireInstance().addDeviceListener(this.fragment);
                    if (this.fragment.lightAdjusted) {
                        ToastUtil.show(this.fragment.getActivity(), "请将右手食指放入指夹");
                    } else {
                        DeviceManager.requireInstance().startMonitor();
                        this.fragment.handler.post(new ShowWaitDialogTask(this));
                        this.fragment.controlButton.setEnabled(false);
                        this.fragment.handler.postDelayed(new FingerRecheckTask(this), 5000L);
                    }
                }
            // Any other code is ignored.
            default:
        }
    }
}
