package com.baidu.speechsynthesizer.utility.auth;

import android.content.Context;

import com.baidu.speechsynthesizer.AppIdConfig;

/**
 * Keeps the app id that a verified licence names: it becomes the app id of the process and is
 * stored in the application's preferences.
 */
public class LicenseSaveThread extends Thread {
    private final Context context;
    private final String appId;

    public LicenseSaveThread(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public void run() {
        AppIdConfig.setAppId(appId);
        context.getSharedPreferences("baidu_tts_license", Context.MODE_PRIVATE).edit()
                .putString("appid", appId).commit();
    }
}
