/*
 * Asks the server for the latest Android version, decides whether the user should be prompted, and
 * can start an APK download. checkUpdate posts an empty JSON body and parses the reply with Gson
 * into NormalResponse<VersionInfo>. On status 200 it hands the result to compareVersion, which
 * weighs it against the installed versionCode and a version kept in Preferences. Request failures
 * and errors go to mView.checkError. uploadFile sends a multipart upload built from fixed values
 * and attaches no listener.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.mvp.model.NormalResponse;
import com.jallario.heartrate.mvp.model.VersionInfo;
import com.jallario.heartrate.mvp.view.CheckUpdateView;
import com.mimeren.qmjkcloud.manager.AppInnerDownLoder;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 检查更新
 */

public class CheckUpdatePresenter extends BaseNetworkPresenter<CheckUpdateView> {
    /**
     * context
     */
    private Context context;




    /**
     * 默认
     */
    public CheckUpdatePresenter() {
        // The default constructor uses the application context for strings, package lookup and
        // Preferences.
        this.context = GlobleApplication.context;
    }

    /**
     * 安静模式下可以自定义context
     * @param context
     */
    public CheckUpdatePresenter(Context context) {
        // A caller-supplied context replaces the application context for every later getString,
        // getPackageManager and Preferences call in this presenter.
        this.context = context;
    }

    /**
     * 上传文件
     */
    public void uploadFile(){
        // The source image path is the external storage root joined with a fixed relative file
        // path.
        String src= Environment.getExternalStorageDirectory()+"/gh/ring/Cache" +
                "/2018-03-17_10-38-45.png";
        String userId = "27df37ca-9cf1-425f-a196-6263d2517118";
        int uploadType = 2;
        // The user id, the upload type and the part names are sent as HTTP headers rather than in
        // a body field.
        Map<String,String> headers = new HashMap<>();
        headers.put("userId",userId);
        headers.put("uploadType",uploadType+"");
        headers.put("fileName0","test01");
        headers.put("fileName1","test02");
        List<OkhttpRequest.ExtraNamedFile> fileList = new ArrayList<>();
        // Both multipart entries point to the same source file, under the names userfile0 and
        // userfile1.
        fileList.add(new OkhttpRequest.ExtraNamedFile("userfile0",src));
        fileList.add(new OkhttpRequest.ExtraNamedFile("userfile1",src));
        // No response listener is attached, so nothing in this presenter reacts to the reply.
        new OkhttpRequest.Builder(GlobleApplication.context,"http://203.0.113.10:8011/",
                "qmjk-ring/uploadFile.do")
                .requestType(OkhttpRequest.RequestType.UPLOAD_FILE)
                .addHeaders(headers)
                .uploadFile(fileList)
                .build()
                .sendRequest();
    }

    /**
     * 获取是否有新版本的请求
     */
    public void checkUpdate(){
        //请求中心的数据
        JSONObject jsonObject = new JSONObject();
        // The body is an empty JSON object, serialized as "{}".
        final OkhttpRequest okhttpRequest = new OkhttpRequest.Builder(GlobleApplication.context,
                "http://203.0.113.10:8011/", "qmjk-ring/getVersionByAndroid.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();
        okhttpRequest.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int code, String response, String tag) {
                // A TypeToken keeps the generic argument, so Gson builds a VersionInfo inside
                // NormalResponse instead of a plain map.
                Type type = new TypeToken<NormalResponse<VersionInfo>>() {}.getType();
                NormalResponse<VersionInfo> normalResponse = new Gson().fromJson(response,type);
                if (normalResponse.getStatus() == 200) {
                    //请求成功
                    compareVersion(normalResponse.getResult());
                } else {
                    // Any non-200 status shows the generic check-update error, and the server's
                    // own text is not used.
                    mView.checkError(context.getString(R.string.check_update_error));

                }

            }

            @Override
            protected void onFailedAfter(boolean isTimeOut, String message) {
                String err = isTimeOut?context.getString(R.string.error_net_timeout):
                        context.getString(R.string.error_no_internet);
                mView.checkError(err);
            }

            @Override
            protected void onErrorAfter(int code, String response, String tag) {
                mView.checkError(response);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] fileBuffer, String tag) {

            }
        });
        okhttpRequest.sendRequest();
    }



    /**
     * 下载更新文件
     */
    public void downloadAPK(Context context1){
        // The download uses the context passed in, not the context field of this presenter.
        AppInnerDownLoder.downLoadApk(context1,"http://203.0.113.10:8001/tmp/heartRate.apk",
                "qmjkRing");
    }







    /**
     * 比较版本
     */
    private void compareVersion(VersionInfo versionInfo) {
        //先比较版本号是哪个大, 如果版本号大,再比较这次要提示更新的版本号是否已经提示过忽略了
        PackageManager packageManager  = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            int localVersionCode = info.versionCode;

            // Worked example: installed 5, server 7 and stored 6 gives 7>5 and 7>6, so 7 is stored
            // and the prompt is shown. A later check that still returns 7 fails 7>6... rather 7>7,
            // so hintNoUpdate is called, meaning each server version prompts at most once.
            int version = versionInfo.getVersionCode();
            //如果线上的版本号大,且这次要提示的版本号没有被忽略过
            if (version>localVersionCode && version>Preferences.getInstance(context)
                    .getForgetThisVersionCode()){
                //通知更新
                //记录这次要提示更新的版本号
                Preferences.getInstance(context).setForgetThisVersionCode(version);
                mView.hintNeedUpdate(versionInfo);
            }else {
                //本地版本是最新的
                mView.hintNoUpdate();
            }

        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the view gets neither hintNeedUpdate nor hintNoUpdate.
            e.printStackTrace();
        }
    }


    @Override
    void bindInit() {

    }

    @Override
    void hintNoInternet() {

    }

    @Override
    void hintServerNoResp() {

    }
}
