package com.mimeren.qmjkcloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks for the SDK.
 */
public class PermissionUtil {

    public static final int REQUEST_CODE = 0x51;

    public interface CallBack {
        void hasPermission();

        void lossPermission();
    }

    /**
     * True only when every permission given is granted.
     */
    public static boolean checkPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports hasPermission when all are granted. Otherwise asks the system for them (only an
     * Activity can show the request) and reports lossPermission; the answer arrives in the
     * activity's onRequestPermissionsResult.
     */
    public static void requestPermission(Context context, String reason, CallBack callBack, String... permissions) {
        if (checkPermission(context, permissions)) {
            if (callBack != null) callBack.hasPermission();
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_CODE);
        }
        if (callBack != null) callBack.lossPermission();
    }
}
