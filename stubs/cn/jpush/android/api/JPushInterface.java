package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Stand-in for the JPush SDK's JPushInterface: there is no push server; an alias operation is
 * answered on the device, and its result is broadcast to the app's JPushMessageReceiver.
 */
public class JPushInterface {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    static final String EXTRA_SEQUENCE = "sequence";
    static final String EXTRA_ALIAS = "alias";
    static final String EXTRA_ERROR_CODE = "errorCode";

    /** An empty alias is refused with a non-zero error code. */
    public static void setAlias(Context context, int sequence, String alias) {
        sendResult(context, sequence, alias, TextUtils.isEmpty(alias) ? 1 : 0);
    }

    public static void deleteAlias(Context context, int sequence) {
        sendResult(context, sequence, null, 0);
    }

    private static void sendResult(Context context, int sequence, String alias, int errorCode) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_SEQUENCE, sequence);
        intent.putExtra(EXTRA_ALIAS, alias);
        intent.putExtra(EXTRA_ERROR_CODE, errorCode);
        context.sendBroadcast(intent);
    }
}
