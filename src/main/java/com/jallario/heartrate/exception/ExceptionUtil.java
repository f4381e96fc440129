/*
 * Reports a caught exception through PgyCrashManager, passing the shared context held by
 * GlobleApplication.
 */
package com.jallario.heartrate.exception;

import com.jallario.heartrate.GlobleApplication;
import com.pgyersdk.crash.PgyCrashManager;

public class ExceptionUtil {
    public static void reportCrash(Exception e) {
        PgyCrashManager.reportCaughtException(GlobleApplication.context, e);
    }
}
