/*
 * Receives the server reply to the device-issue report; onResponse has an empty body, so every
 * reply is ignored.
 */
package com.jallario.heartrate.fragment;

import com.jallario.heartrate.callback.ResponseCallback;

class DeviceIssueCallback implements ResponseCallback {
    final DeviceIssueUploader owner;

    DeviceIssueCallback(DeviceIssueUploader uploader) {
        this.owner = uploader;
    }

    public void onResponse(int code, Object response) {
    }
}
