package cn.jpush.android.api;

import android.content.Intent;

/**
 * Stand-in for the JPush SDK's JPushMessage: the result of an alias operation.
 */
public class JPushMessage {

    private final int errorCode;

    public JPushMessage(Intent intent) {
        errorCode = intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
