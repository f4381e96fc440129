package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Pgyer crash manager: a caught exception is written to the log instead of being
 * sent to the crash service.
 */
public class PgyCrashManager {

    private static final String TAG = "PgyCrashManager";

    public static void reportCaughtException(Context context, Exception exception) {
        Log.w(TAG, "caught exception reported", exception);
    }
}
