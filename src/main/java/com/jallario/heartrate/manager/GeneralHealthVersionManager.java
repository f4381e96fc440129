/*
 * Asks a server for the latest app build and, when it is newer than the installed one, builds an
 * update prompt and offers to download it. init stores the context and the check mode, then posts
 * the request; the reply comes back through mHandler, where what 1 carries the JSON text and what
 * 2 a server failure. The update view is inflated here but shown by the listener, which gets
 * getVersion(true, view) to show it and getVersion(false, view) when a button should close it. The
 * download button first checks the system download provider and the network type before handing
 * off to AppInnerDownLoder.
 */
package com.jallario.heartrate.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.config.SmartLog;
import com.mimeren.qmjkcloud.manager.AppInnerDownLoder;
import com.jallario.heartrate.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Encapsulation GeneralHealthVersion form app
 *
 */
public class GeneralHealthVersionManager {

    /**
     * Set it before the reply arrives: while it is null the update view is built but never passed
     * out, so nothing is shown.
     */
    private SoftwareVersionListener softwareVersionListener;
    /**
     * True for a check the user asked for, which offers a newer build even when the stored forget
     * code would suppress it.
     */
    private boolean fromCheckVersion;//isFromCheckVersion

    private Context ctx;

    public void init(Context ctx, boolean fromCheckVersion) {
        this.ctx = ctx;
        this.fromCheckVersion = fromCheckVersion;
        getVersionFromServer();
    }

    private void getVersionFromServer() {
        // With no network no request is sent and the handler is never called, so no prompt
        // appears.
        if (!HttpUtil.isNetworkAvailable(ctx))
            return;

        JSONObject data = new JSONObject();
        // Sends an empty JSON body; HttpUtil reports the outcome to mHandler by message code.
        HttpUtil.postRequest(ctx, data, "getVersionByAndroid.do", mHandler);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this manager, so
     * replies are handled there, and constructing it on a thread without a Looper throws.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {  //处理消息
            Log.e("", "msg+" + msg.toString());
            switch (msg.what) {
                case 1:
                    try {
                        // Expects the reply as a JSON object whose result object holds
                        // versionName, versionContent, versionSize, type and versionCode; a
                        // missing key throws JSONException, which is only printed.
                        JSONObject json = new JSONObject(msg.obj.toString());
                        JSONObject result = json.getJSONObject("result");
                        String versionName = result.getString("versionName");
                        String versionContent = result.getString("versionContent");
                        double versionSize = result.getDouble("versionSize");
                        int type = result.getInt("type"); // 0更新 1 强制更新
                        PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                        serverVersionCode = result.getInt("versionCode");
                        localVersionCode = pi.versionCode;

                        // Example: installed 5, server 7, forget code 6 gives 7 > 5 and 7 > 6, so
                        // the prompt shows; with forget code 7 it falls to the else branch and
                        // shows only for a user-started check.
                        if (serverVersionCode > localVersionCode && serverVersionCode > Preferences.getInstance(ctx).getForgetThisVersionCode() ) {
                            Preferences.getInstance(ctx).setForgetThisVersionCode(localVersionCode);
                            showVersionDialog(versionName, versionContent, versionSize, type);
                        } else {
                            if (fromCheckVersion) {
                                if (serverVersionCode > localVersionCode) {
                                    showVersionDialog(versionName, versionContent, versionSize, type);
                                }
                            }
                        }

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    SmartLog.e(ctx.getString(R.string.common_server_fail));
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Both codes are overwritten on each successful reply.
     */
    private int localVersionCode;
    private int serverVersionCode;
    private String healthme;

    /**
     * Fills the update text, wires one click listener to both buttons and hands the inflated view
     * to the listener; versionName and versionSize are not displayed.
     */
    private void showVersionDialog(String versionName, String versionContent, double versionSize, final int type) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.version_update, null);
        TextView versionCotent = (TextView) view.findViewById(R.id.version_content);
        final TextView tvVersionForget = (TextView) view.findViewById(R.id.version_forget);
        final TextView tvVersionDownloadTextView = (TextView) view.findViewById(R.id.version_download);

        versionCotent.setText(versionContent);

        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.version_download:
                        // An optional update asks the listener to close the prompt before
                        // downloading, while a forced update leaves it open.
                        if (type == 0) {
                            if (softwareVersionListener != null) {
                                softwareVersionListener.getVersion(false, view);
                            }
                        }
                        // If the system download provider is disabled, the user is sent to its
                        // settings page and must tap download again afterwards.
                        if (!canDownloadState()) {
                            showDownloadSetting();
                            return;
                        }
                        // On a mobile-only connection the user confirms first; cancelling closes
                        // all activities through AcManager.
                        if (HttpUtil.isOnlyMobileWorking(ctx)) {
                            final ProgressDialog pd = new ProgressDialog(ctx);
                            pd.setTitle("版本升级");
                            pd.setMessage("发现新版本，您正使用4G网络，是否继续升级？");
                            pd.setButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    pd.cancel();
                                    forceUpdate(ctx, healthme, "http://203.0.113.10/tmp/qmjkRing.apk", "1");
                                }
                            });

                            pd.setButton2("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AcManager.getInstance().finishActivitys();
                                }
                            });

                            pd.show();
                            return;
                        }
                        forceUpdate(ctx, healthme, "http://203.0.113.10/tmp/qmjkRing.apk", "1");
                        break;
                    // Closes the prompt, and for a forced update also quits the app.
                    case R.id.version_forget:
                        if (softwareVersionListener != null)
                            softwareVersionListener.getVersion(false, view);
                        if (type == 1) {//强制更新则退出程序
                            AcManager.getInstance().finishActivitys();
                        }
                        break;
                    default:
                        break;
                }

            }
        };

        tvVersionForget.setOnClickListener(onClickListener);
        tvVersionDownloadTextView.setOnClickListener(onClickListener);
        // Passes the view with show set to true so the listener can display it.
        if (softwareVersionListener != null)
            softwareVersionListener.getVersion(true, view);
    }

    /**
     * Delegates to AppInnerDownLoder with the URL and the healthme value; fileName is not passed
     * on.
     */
    private void forceUpdate(Context ctx, String healthme, String url, String fileName) {
        AppInnerDownLoder.downLoadApk(ctx, url, healthme);
    }

    /**
     * Returns false when the download provider is disabled in any of the three disabled states, or
     * when the lookup throws, as it does for a package that is not installed.
     */
    private boolean canDownloadState() {
        try {
            int state = ctx.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Opens the system details screen for the download provider so the user can enable it; if no
     * activity resolves the intent, nothing happens.
     */
    private void showDownloadSetting() {
        String packageName = "com.android.providers.downloads";
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        if (intentAvailable(intent)) {
            ctx.startActivity(intent);
        }
    }

    /**
     * MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which
     * startActivity needs, so an empty list means the launch would fail.
     */
    private boolean intentAvailable(Intent intent) {
        PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Stored without a null check; passing null turns off display of the prompt.
     */
    public void setSoftwareVersionListener(SoftwareVersionListener softwareVersionListener) {
        this.softwareVersionListener = softwareVersionListener;
    }

    /**
     * 版本升级验证监听器
     *
     */
    public interface SoftwareVersionListener {
        /**
         * 设置当前弹出界面对应的view
         *
         * @param view 弹出界面对应的view
         */
        void getVersion(boolean show, View view);
    }

}
