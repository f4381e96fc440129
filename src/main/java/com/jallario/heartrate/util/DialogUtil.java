/*
 * Holds only a log tag constant; the class declares no methods.
 */
package com.jallario.heartrate.util;

public class DialogUtil {
    protected static final String TAG = "DialogUtil";
}
