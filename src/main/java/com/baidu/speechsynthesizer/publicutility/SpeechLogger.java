/*
 * Sends SDK messages to android.util.Log under the single tag SpeechSynthesizer, with one method
 * per level from verbose to error.
 */
package com.baidu.speechsynthesizer.publicutility;

import android.util.Log;

/**
 * Log output of the speech SDK, all under one tag.
 */
public class SpeechLogger {
    private static final String TAG = "SpeechSynthesizer";

    public static void logV(String message) {
        Log.v(TAG, message);
    }

    public static void logD(String message) {
        Log.d(TAG, message);
    }

    public static void logI(String message) {
        Log.i(TAG, message);
    }

    public static void logW(String message) {
        Log.w(TAG, message);
    }

    public static void logE(String message) {
        Log.e(TAG, message);
    }
}
