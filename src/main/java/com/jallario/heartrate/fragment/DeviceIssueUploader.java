/*
 * Runs on its own thread to build a JSON device-issue report from account and phone settings,
 * device connection, volume and the fragment's measuring flag. It then posts the report to
 * insertDeviceIssue.do with a callback that ignores the reply. The result type and reason are
 * fixed when the thread is constructed.
 */
package com.jallario.heartrate.fragment;

import android.content.Context;

import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceIssueUploader extends Thread {
    final HomeGuardFragment fragment;
    private final int monitorResult;
    private final int resultReason;

    DeviceIssueUploader(HomeGuardFragment fragment, int resultType, int reason) {
        this.fragment = fragment;
        this.monitorResult = resultType;
        this.resultReason = reason;
    }

    public void run() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userAccount", AppSettings.getInstance().getUserAccount());
            jsonObject.put("monitorResultType", 2);
            jsonObject.put("phoneModel", AppSettings.getInstance().getPhoneModel());
            jsonObject.put("systemVersion", AppSettings.getInstance().getSystemVersion());

            // Status fields use the string "1" for yes and "2" for no; deviceId is sent empty when
            // no device is connected.
            jsonObject.put("deviceStatus", DeviceManager.getInstance().isDeviceConnected() ? "1" : "2");
            jsonObject.put("volumnStatus", DeviceManager.isVolumeMax() ? "1" : "2");
            jsonObject.put("recordStatus", fragment.measuring ? "1" : "2");
            jsonObject.put("deviceId", DeviceManager.getInstance().isDeviceConnected() ? DeviceManager.getDeviceId() : "");

            jsonObject.put("monitorResult", this.monitorResult);
            // monitorResultReason is added only when the result type is 2, and otherwise the key
            // is absent.
            if (this.monitorResult == 2) {
                jsonObject.put("monitorResultReason", this.resultReason);
            }

            // A detached fragment returns a null context and nothing is posted; a JSONException
            // also drops the report without a trace.
            Context context = this.fragment.getContext();
            if (context != null) {
                NetworkUtil.post(context, jsonObject, "insertDeviceIssue.do", new DeviceIssueCallback(this));
            }
        } catch (JSONException exception) {
        }
    }
}
