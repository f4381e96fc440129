/*
 * True when this app, or the process calling into it, has been granted the named permission.
 */
package com.baidu.speechsynthesizer.utility.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
