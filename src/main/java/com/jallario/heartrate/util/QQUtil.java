/*
 * Lazily creates one QQUtil and one Tencent SDK instance on the first getInstance call, keeping
 * that first context; later calls return the same object and ignore their context argument.
 */
package com.jallario.heartrate.util;

import android.content.Context;

import com.tencent.tauth.Tencent;

public class QQUtil {

    private static QQUtil instance;
    private static Tencent mTencent;
    private static Context ctx;

    // 获取实例
    public static QQUtil getInstance(Context context) {
        if (instance == null) {
            instance = new QQUtil();
            ctx = context;
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
        return instance;
    }

}
