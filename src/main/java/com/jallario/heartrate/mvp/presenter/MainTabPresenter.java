/*
 * Runs two server queries for the main tab and reports each outcome to the MainTabView held in
 * mView: an app update check and a check for users with incomplete info. It also starts an APK
 * download. Each query builds a JSON body, wraps it in an OkhttpRequest posted as NORMAL_POST,
 * attaches a CheckNullResponceListener and then sends it. The listener's success, error and
 * failure hooks each end in one view callback. For the update check, the parsed VersionInfo goes
 * to compareVersion, which weighs the installed version code and a stored skip code from
 * Preferences before choosing hintNeedUpdate or hintNoUpdate.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.mvp.model.NormalArrayData;
import com.jallario.heartrate.mvp.model.NormalResponse;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.model.VersionInfo;
import com.jallario.heartrate.mvp.view.MainTabView;
import com.mimeren.qmjkcloud.manager.AppInnerDownLoder;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTabPresenter extends BaseNetworkPresenter<MainTabView>{

    /**
     * JSON key under which queryNotCompleteInfoUser sends the id.
     */
    private final String KEY_ID = "id";
    /**
     * Used to read string resources, package info and Preferences, so it must be set before any
     * request runs.
     */
    private Context context;

    public MainTabPresenter(Context context) {
        this.context = context;
    }

    public MainTabPresenter() {
        // Falls back to the application-wide context, so the presenter can be built without an
        // Activity.
        context = GlobleApplication.context;
    }

    /**
     * No setup is needed here; errors reach the view through each request's listener, not through
     * these hooks.
     */
    @Override
    void bindInit() {

    }

    @Override
    void hintNoInternet() {

    }

    @Override
    void hintServerNoResp() {

    }

    /**
     * 检查更新
     */
    public void checkUpdate() {

        // Empty object, so the request body is just "{}".
        JSONObject data = new JSONObject();

        // Builds with GlobleApplication.context rather than the context field, unlike
        // queryNotCompleteInfoUser.
        OkhttpRequest request = new OkhttpRequest.Builder(GlobleApplication.context,
                "http://203.0.113.10:8011/", "qmjk-ring/getVersionByAndroid.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(data.toString())
                .build();

        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int stateCode, String response, String url) {
                // The anonymous TypeToken keeps the generic type, so Gson fills the result field
                // with a VersionInfo instead of a plain map.
                Type type = new TypeToken<NormalResponse<VersionInfo>>(){}.getType();

                NormalResponse<VersionInfo> responseInfo = new Gson().fromJson(response,type);
                // Only status 200 counts as success; any other status shows the generic
                // check_update_error string, not the server's own text.
                if(responseInfo.getStatus() == 200) {
                    VersionInfo info = responseInfo.getResult();
                    // 版本信息交给view处理
                    compareVersion(info);

                } else {
                    String error = context.getString(R.string.check_update_error);
                    mView.checkError(error);
                }
            }

            @Override
            protected void onErrorAfter(int stateCode, String errorLog, String url) {
                // Passes the listener's error text to the view unchanged.
                mView.checkError(errorLog);
            }

            @Override
            protected void onFailedAfter(boolean timeout, String url) {
                String err = "";
                // A timeout gives the timeout message; any other failure gives the no-internet
                // message.
                if (timeout) {
                    err = context.getString(R.string.error_net_timeout);
                } else {
                    err = context.getString(R.string.error_no_internet);
                }
                mView.checkError(err);
            }
            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String caller) {

            }
        });
        request.sendRequest();
    }

    /**
     * 检验服务器端是否有未完善信息的用户
     * @param id
     */
    public void queryNotCompleteInfoUser(int id) {
        JSONObject data = new JSONObject();
        try {
            data.put(KEY_ID,id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkhttpRequest request = new OkhttpRequest.Builder(context,
                "http://203.0.113.10:8011/", "qmjk-ring/checkUserInfoSupplementByManagerId.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(data.toString())
                .build();

        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int stateCode, String response, String url) {
                Type type = new TypeToken<NormalArrayData<UserInfoExtra>>(){}.getType();
                NormalArrayData<UserInfoExtra> responceInfo = new Gson().fromJson(response, type);
                // Status 200 with an empty data list reports false, and a non-empty list reports
                // true; for example, two entries give true. A non-200 status also reports false
                // rather than a failure.
                if (responceInfo.getStatus() == 200) {
                    if (responceInfo.getData().size()==0) {
                        mView.queryNotCompleteUserSuccess(false);
                    } else {
                        mView.queryNotCompleteUserSuccess(true);
                    }
                } else {
                    mView.queryNotCompleteUserSuccess(false);
                }
            }

            @Override
            protected void onFailedAfter(boolean timeout, String url) {
                String error = "";
                if (timeout) {
                    error = context.getString(R.string.error_net_timeout);
                } else {
                    error = context.getString(R.string.error_no_internet);
                }
                // Network failures go to the failed callback, kept apart from the false answer
                // above.
                mView.queryNotCompleteUserFailed(error);
            }

            @Override
            protected void onErrorAfter(int stateCode, String errorLog, String url) {
                mView.queryNotCompleteUserFailed(errorLog);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String caller) {

            }
        });

        request.sendRequest();
    }

    /**
     * 下载apk
     * @param context
     */
    public void downloadAPK(Context context) {
        // Uses the context argument, not the field, and passes a fixed APK location and the name
        // qmjkRing to AppInnerDownLoder.
        AppInnerDownLoder.downLoadApk(context,"http://203.0.113.10:8001/tmp/heartRate.apk","qmjkRing");
    }

    /**
     * 与对应版本号比较,如果大于当前版本就弹出dialog
     * @param info
     */
    private void compareVersion(VersionInfo info) {

        PackageManager packageManager = context.getPackageManager();

        try {
            // Flags 0 ask only for the basic package info of this installed app.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);

            int versionCode = packageInfo.versionCode;
            // A prompt needs both checks to pass. For example, with installed 5 and server 7, a
            // stored code of 6 prompts, while a stored 7 shows no update.
            int newVersionCode = info.getVersionCode();

            // 新版本且不是不再提醒的版本时才提示更新
            if (newVersionCode > versionCode
                    && newVersionCode > Preferences.getInstance(context).getForgetThisVersionCode()) {
                // 保存当前版本
                Preferences.getInstance(context).setForgetThisVersionCode(versionCode);
                // The whole VersionInfo goes to the view so it can build the update prompt.
                mView.hintNeedUpdate(info);

            } else {
                mView.hintNoUpdate();
            }

        } catch (PackageManager.NameNotFoundException e) {
            // If the package name is not found, the view gets neither hintNeedUpdate nor
            // hintNoUpdate.
            e.printStackTrace();
        }
    }


}
