// Stand-in for the Umeng update SDK's agent. A check asks the update service (the server stand-in's
// update/ address, reached through the proxy settings) for the published app version off the main
// thread, and tells the listener on the main thread: Yes with the version and its notes when its
// code is above the app's versionCode, No when it is not, Timeout when the service can't be reached.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public final class UmengUpdateAgent {

    /** The update service; it answers the published version's versionCode, versionName and versionContent. */
    private static final String CHECK_URL = "http://update.example/update/android";

    private static UmengUpdateListener listener;

    private UmengUpdateAgent() {
    }

    public static void setUpdateListener(UmengUpdateListener l) {
        listener = l;
    }

    public static void forceUpdate(final Context context) {
        final UmengUpdateListener l = listener;
        if (l == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateResponse checked = null;
                try {
                    checked = check(context);
                } catch (Exception e) {
                    // no answer from the service: told as Timeout
                }
                final UpdateResponse info = checked;
                final int status = info == null ? UpdateStatus.Timeout : info.hasUpdate ? UpdateStatus.Yes : UpdateStatus.No;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        l.onUpdateReturned(status, info);
                    }
                });
            }
        }, "update-check").start();
    }

    private static UpdateResponse check(Context context) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(CHECK_URL).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        JSONObject published;
        try {
            InputStream in = connection.getInputStream();
            published = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
        } finally {
            connection.disconnect();
        }
        UpdateResponse info = new UpdateResponse();
        info.version = published.optString("versionName");
        info.updateLog = published.optString("versionContent");
        info.hasUpdate = published.getInt("versionCode")
                > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        return info;
    }
}
