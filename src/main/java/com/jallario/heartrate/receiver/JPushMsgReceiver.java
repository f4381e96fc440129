/*
 * Handles the results of JPush tag and alias operations. Tag results are only passed to the
 * superclass. Alias results are also logged as success when the error code is 0 and as failure for
 * any other code.
 */
package com.jallario.heartrate.receiver;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class JPushMsgReceiver extends JPushMessageReceiver {

    final String TAG = getClass().getSimpleName();

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        // Only an error code of exactly 0 counts as success.
        if (jPushMessage.getErrorCode() == 0) Log.i(TAG, "alias op success!");
        else {
            Log.i(TAG, "alias op failed!");
        }
    }

    String createDesByErrorCode(int code) {
        String result = "";
        return result;
    }
}
