package com.mimeren.qmjkcloud.listener;

/**
 * Result of a cloud or hardware server request: code -1 network failure, 1 success with the
 * response text, 2 server error.
 */
public interface OnResponseNetworkListener {

    void onNetworkResponse(int code, Object result);
}
