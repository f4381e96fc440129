/*
 * Reacts to message codes. On 1 it tells the fragment the record was updated and saves the
 * collected wave data under the current user's path. On 2 it only logs.
 */
package com.jallario.heartrate.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.common.DebugLog;
import com.jallario.heartrate.util.FileUtil;

class MonitorHandler extends Handler {
    final HomeMonitorFragment fragment;

    MonitorHandler(HomeMonitorFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                DebugLog.log("devuser---exe modifyRecordBPByServer success");
                this.fragment.onRecordUpdated();
                String userPath = AppSettings.from(this.fragment.getActivity()).getCurrentUserPath();
                // Wave data is written only for a non-empty user path that does not end with the
                // no-current-user marker, and only when it holds more than 2048 entries.
                if (!TextUtils.isEmpty(userPath) && !userPath.endsWith("nocurrentuserid") && this.fragment.waveData.size() > 2048) {
                    (new FileUtil()).saveWaveData(this.fragment.waveData, userPath, this.fragment.getActivity());
                    return;
                }

                return;
            case 2:
                DebugLog.log("devuser---exe modifyRecordBPByServer fail");
            default:
        }
    }
}
