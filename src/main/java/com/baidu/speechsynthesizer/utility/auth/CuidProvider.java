package com.baidu.speechsynthesizer.utility.auth;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Describes this device to the licence server: a client id and a line about the device and the
 * application.
 */
public class CuidProvider {

    public static String getCuid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static String getStat(Context context, String extra) {
        String stat = Build.MANUFACTURER + "&" + Build.MODEL + "&" + Build.VERSION.SDK_INT + "&"
                + context.getPackageName();
        return extra != null ? stat + "&" + extra : stat;
    }
}
