package com.jallario.heartrate.callback;

import com.jallario.heartrate.manager.RequestCallback;

/**
 * Result of a request or a dialog choice. code 1 is a successful server reply (data is its text), 2
 * a failed one; dialogs and pickers use their own codes. Callers that only care about success or
 * failure override onSuccess and onFailure instead of onResponse.
 */
public interface ResponseCallback extends RequestCallback {

    @Override
    default void onResponse(int code, Object data) {
        if (code == 1) {
            onSuccess(data == null ? "" : data.toString());
        } else {
            onFailure(data == null ? "" : data.toString());
        }
    }

    /** A yes/no choice of a dialog: yes arrives as code 1, no as code 2. */
    default void response(boolean confirmed) {
        onResponse(confirmed ? 1 : 2, "");
    }

    default void onSuccess(String result) {
    }

    default void onFailure(String errorMsg) {
    }
}
