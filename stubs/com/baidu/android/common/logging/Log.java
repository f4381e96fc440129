// Stand-in for the Baidu SDK's logging class: the two calls the app makes, handed on to
// android.util.Log.
package com.baidu.android.common.logging;

public final class Log {

    private Log() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
