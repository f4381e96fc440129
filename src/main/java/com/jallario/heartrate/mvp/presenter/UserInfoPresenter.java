/*
 * Creates and edits a user profile in two stages: first on the app's own HTTP backend, then on the
 * cloud service reached through QMJKCloudUtil. addUserInfo posts the profile, and only a 200
 * status carrying a userId leads on to registerCloud. If the cloud then reports an error,
 * deleteUserInfo removes the backend record that was just created. updateUserInfo posts the change
 * and, on 200, calls updateCloud; on a cloud error, updateCloud resends the profile kept in
 * oldUserInfo with onlyLocalState set. editUserAvatar uploads an image file on its own path, and
 * every outcome reaches the bound view through mView.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.view.UserInfoView;
import com.jallario.heartrate.sdkbinder.QMJKCloudUtil;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.open.utils.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPresenter extends BaseNetworkPresenter<UserInfoView> {

    /**
     * JSON field names used when reading backend responses and when building the cloud request
     * bodies.
     */
    private final String KEY_USER_ID ="userId";
    private final String KEY_STATUS ="status";
    private final String KEY_USER_ACCOUNT ="userAccount"; //在云端的ID
    private final String KEY_BIRTH = "birth";
    private final String KEY_INFO_HIGH = "infoHigh";
    private final String KEY_INFO_LOW = "infoLow";
    private final String KEY_MSG = "msg";
    private final String KEY_SEX = "sex";
    private final String KEY_HEIGHT = "height";
    private final String KEY_WEIGHT = "weight";
    private final String KEY_INFO_BP_SITUATION = "infoBPSituation";
    private final String KEY_IS_ENTERPRISE_ON = "isEnterpriseEditionOn";
    private final String KEY_UPLOAD_TYPE = "uploadType";
    private final String KEY_IMG_ID = "img";
    private final String KEY_ERROR_MSG = "errorMsg";

    /**
     * Application-wide context, used for the package manager, for string resources and for
     * building requests.
     */
    private Context context = GlobleApplication.context;

    /**
     * Last profile passed to updateUserInfo. updateCloud resends it to the backend when the cloud
     * update reports an error, and it stays null until the first update.
     */
    private UserInfoExtra oldUserInfo=null;

    @Override
    void bindInit() {
    }

    /**
     * Tags the profile with the installed app version, posts it to the backend and, on success,
     * hands off to registerCloud. The view gets its hintAddInfoResult either here on failure or
     * later from registerCloud.
     */
    public void addUserInfo(final UserInfoExtra userInfoExtra) {
        //发送请求到本地
        //添加版本号
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo=packageManager.getPackageInfo(Global.getPackageName(),0);
            userInfoExtra.setTagUserVer(packageInfo.versionCode+"@"+packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("应用包名解析错误"));
        }
        String requestString = new GsonBuilder().disableHtmlEscaping().create().toJson(userInfoExtra);
        String url = "qmjk-ring/addUserinfoV2.do";
        OkhttpRequest request = new OkhttpRequest
                .Builder(context, "http://203.0.113.40:8011/", url)
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(requestString)
                .build();
        request.setResponceListener(new CheckNullResponceListener(this) {

            @Override
            public void onSuccessAfter(int statusCode, String response, String extra) {
                try {
                    JSONObject mainJsonObject = new JSONObject(response);
                    // getInt throws JSONException when status is missing or not numeric. That
                    // lands in the catch below and shows the generic add error.
                    int status = mainJsonObject.getInt(KEY_STATUS);
                    switch (status) {
                        case 200:
                            // The backend-assigned userId is written into the same profile object
                            // before registerCloud, which derives the cloud userAccount from it.
                            final String userId = mainJsonObject.getString(KEY_USER_ID);
                            //发送云请求，获取userAccount
                            userInfoExtra.setUserId(userId);
                            registerCloud(userInfoExtra);
                            break;
                        // 214 maps to the existing-nickname message and 215 to the
                        // user-count-limit message. Any other status gets the generic add error.
                        case 214:
                            mView.hintAddInfoResult(false, context.getString(R.string.reg_exist_nickname));
                            break;
                        case 215:
                            mView.hintAddInfoResult(false, context.getString(R.string.error_user_count_max));
                            break;
                        default:
                            mView.hintAddInfoResult(false, context.getString(R.string.error_add_user_info));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.hintAddInfoResult(false, context.getString(R.string.error_add_user_info));
                }
            }

            @Override
            public void onFailedAfter(boolean isTimeout, String msg) {
                // Timeouts and other transport failures get different messages, and the msg passed
                // to the listener is not shown.
                String errorMsg = isTimeout ?
                        context.getString(R.string.error_net_timeout) : context.getString(R.string.error_no_internet);
                mView.hintAddInfoResult(false, errorMsg);
            }

            @Override
            public void onErrorAfter(int status, String msg, String url) {
                // Error responses pass the listener's msg straight to the view.
                mView.hintAddInfoResult(false, msg);
            }

            @Override
            public void onFileByteLoadedAfter(byte[] res, String fileName) {

            }
        });
        request.sendRequest();
    }

    /**
     * Full update whose result is also reported to the view.
     */
    public void updateUserInfo(UserInfoExtra userInfoExtra) {
        updateUserInfo(userInfoExtra,false);
    }

    //修改本地信息状态，不管修改结果
    public void updateUserInfo(final UserInfoExtra userInfoExtra,boolean onlyLocalState) {
        // Kept so that updateCloud can post the same profile back to the backend if the cloud
        // rejects it.
        oldUserInfo = userInfoExtra;
        Gson gson = new Gson();
        // Plain Gson is used here, so unlike in addUserInfo, HTML-sensitive characters are escaped
        // in the JSON text.
        String requestString = gson.toJson(userInfoExtra);
        String url = "qmjk-ring/updateUserInfoV2.do";
        OkhttpRequest request = new OkhttpRequest
                .Builder(context, "http://203.0.113.40:8011/", url)
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(requestString)
                .build();
        request.sendRequest();
        // With onlyLocalState the listener is never attached, so no result reaches the view.
        // updateCloud relies on this for its resend.
        if(onlyLocalState){
            return;
        }
        request.setResponceListener(new CheckNullResponceListener(this) {

            @Override
            protected void onSuccessAfter(int statusCode, String response, String extra) {
                try {
                    JSONObject mainJsonObject = new JSONObject(response);
                    int status = mainJsonObject.getInt("status");
                    // Only 200 continues to the cloud update. 214 shows the existing-nickname
                    // message, and anything else shows the generic change error.
                    if (status == 200) {
                        //发送云请求
                        updateCloud(userInfoExtra);
                    } else if (status == 214) {
                        mView.hintUpdateInfoResult(false, context.getString(R.string.reg_exist_nickname));
                    } else {
                        mView.hintUpdateInfoResult(false, context.getString(R.string.error_change_user_info));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.hintUpdateInfoResult(false, context.getString(R.string.error_change_user_info));
                }
            }

            @Override
            protected void onFailedAfter(boolean isTimeout, String msg) {
                String errorMsg = isTimeout ?
                        context.getString(R.string.error_net_timeout) : context.getString(R.string.error_no_internet);
                mView.hintUpdateInfoResult(false, errorMsg);
            }

            @Override
            protected void onErrorAfter(int status, String msg, String url) {
                mView.hintUpdateInfoResult(false, msg);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] res, String fileName) {

            }
        });
    }

    /**
     * Left empty because each request's listener reports network failures to the view itself.
     */
    @Override
    void hintNoInternet() {
    }

    @Override
    void hintServerNoResp() {
    }

    /**
     * Uploads a local image as the user's avatar, with the metadata sent in request headers rather
     * than the body. On 200 the view gets the first URL in the response's img array together with
     * userId.
     */
    public void editUserAvatar(String userAccount, final String userId, String filePath, int type) {
        Map<String,String> headerMap = new HashMap<>();
        headerMap.put("userId", userId);
        headerMap.put("uploadType", type + "");
        filePath.split("/");
        // The uploaded file is named userAccount=userId.png, so account a1 with id 7 gives
        // a1=7.png whatever the local file's extension.
        headerMap.put("fileName0", userAccount + "=" + userId + ".png");
        List<OkhttpRequest.ExtraNamedFile> extraNamedFiles = new ArrayList<>();
        // The part name userfile0 pairs with the fileName0 header.
        extraNamedFiles.add(new OkhttpRequest.ExtraNamedFile("userfile0", filePath));
        OkhttpRequest okhttpRequest = new OkhttpRequest
                .Builder(GlobleApplication.context, "http://203.0.113.40:8011/", "qmjk-ring/uploadFile.do")
                .requestType(OkhttpRequest.RequestType.UPLOAD_FILE)
                .addHeaders(headerMap)
                .uploadFile(extraNamedFiles)
                .build();
        okhttpRequest.sendRequest();
        okhttpRequest.setResponceListener(new CheckNullResponceListener(this) {

            @Override
            public void onSuccessAfter(int statusCode, String response, String extra) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt(KEY_STATUS) == 200) {
                        // getJSONArray throws if img is missing, and getString(0) throws if the
                        // array is empty. Both reach the catch and show the JSON error message.
                        String imgURL = json.getJSONArray(KEY_IMG_ID).getString(0);
                        mView.uploadAvatarSuccess(imgURL, userId);
                    } else {
                        String msg = null;
                        // The server's msg is preferred, and a missing or empty msg falls back to
                        // the generic upload-failed text.
                        if (json.has(KEY_MSG)) {
                            msg = json.getString(KEY_MSG);
                        }

                        if (TextUtils.isEmpty(msg))
                            msg = context.getString(R.string.error_upload_avatar_failed);
                        mView.uploadAvatarFailed(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.uploadAvatarFailed(context.getString(R.string.error_msg_json_exception));
                }
            }

            @Override
            public void onFailedAfter(boolean isTimeout, String msg) {
                // The incoming msg is replaced by either a timeout or a no-internet message.
                msg = isTimeout ? context.getString(R.string.error_net_timeout) : context.getString(R.string.error_no_internet);
                mView.uploadAvatarFailed(msg);
            }

            @Override
            public void onErrorAfter(int status, String msg, String url) {
                mView.uploadAvatarFailed(msg);
            }

            @Override
            public void onFileByteLoadedAfter(byte[] res, String fileName) {

            }
        });
    }

    //注册到云
    private void registerCloud(final UserInfoExtra userInfoExtra){
        // The listener is set before addUserinfo is called below, so the cloud reply to this
        // registration reaches it. Only response type 2 is handled; other types fall through the
        // switch untouched.
        QMJKCloudUtil.getInstance(GlobleApplication.context).setResponseUIListener(new QMJKCloudUtil.ResponseUIListener() {
            @Override
            public void onResponse(int type, Object body) {
                switch (type) {
                    case 2:
                        try {
                            JSONObject responeJsonObject = new JSONObject(body.toString());
                            // An errorCode above zero counts as failure. The view gets errorMsg if
                            // it is present and non-empty, otherwise the generic register error,
                            // and in both branches the backend record created by addUserInfo is
                            // deleted.
                            if (responeJsonObject.getInt("errorCode") > 0) {   //失败
                                JSONObject failedJSON = new JSONObject(body.toString());
                                if (failedJSON.has("errorMsg")&&!TextUtils.isEmpty(failedJSON.getString("errorMsg"))){
                                    mView.hintAddInfoResult(false, failedJSON.getString("errorMsg"));
                                    deleteUserInfo(userInfoExtra);
                                } else {
                                    mView.hintAddInfoResult(false, context.getString(R.string.reg_error));
                                    deleteUserInfo(userInfoExtra);
                                }
                            } else {
                                mView.hintAddInfoResult(true, context.getString(R.string.hint_add_success));
                            }
                        } catch (JSONException e) {
                            // A malformed cloud reply is only reported as a crash, and the view
                            // receives no hintAddInfoResult in that case.
                            e.printStackTrace();
                            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
                        }
                        break;
                }
            }

            @Override
            public void onHttpsResult(QMJKCloudUtil.HttpsErrorModel errorModel) {
            }
        });


        //分配userAccount,调用云注册
        JSONObject reqJson = new JSONObject();

        try {
            // userAccount is a fixed prefix plus the part of userId before the first dash, so
            // userId ab12-77 yields the prefix followed by ab12; an id without a dash is used
            // whole. A null userId throws NullPointerException, which this catch does not handle.
            reqJson.put(KEY_USER_ACCOUNT, "qmjkRing"+userInfoExtra.getUserId().split("-")[0]);
            reqJson.put(KEY_USER_ID, userInfoExtra.getUserId());
            // dealBirth zero-pads the month and day, and it throws if birth lacks three
            // dash-separated parts.
            reqJson.put(KEY_BIRTH, dealBirth(userInfoExtra.getBirth()));
            reqJson.put(KEY_INFO_HIGH, userInfoExtra.getInfoHigh());
            reqJson.put(KEY_INFO_LOW, userInfoExtra.getInfoLow());
            reqJson.put(KEY_SEX, userInfoExtra.getSex());
            reqJson.put(KEY_HEIGHT, userInfoExtra.getHeight());
            reqJson.put(KEY_WEIGHT, userInfoExtra.getWeight());
            reqJson.put(KEY_INFO_BP_SITUATION, 4);
            reqJson.put(KEY_IS_ENTERPRISE_ON, true);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
        // The cloud result arrives asynchronously in the listener set above.
        QMJKCloudUtil.getInstance(GlobleApplication.context).addUserinfo(reqJson);
    }


    /**
     * Sends the edited profile to the cloud after the backend has accepted it, and only response
     * type 3 is handled.
     */
    private void updateCloud(final UserInfoExtra extra){
        QMJKCloudUtil.getInstance(GlobleApplication.context).setResponseUIListener(new QMJKCloudUtil.ResponseUIListener() {
            @Override
            public void onResponse(int type, Object body) {
                switch (type) {
                    case 3:
                        try {
                            JSONObject responseJsonObj = new JSONObject(body.toString());
                            if (responseJsonObj.getInt("errorCode") > 0) {
                                // On cloud failure, the last profile given to updateUserInfo is
                                // posted again with onlyLocalState. That request reports nothing,
                                // so the view hears only the error below.
                                if(oldUserInfo!=null){
                                    updateUserInfo(oldUserInfo,true);
                                }
                                // An errorMsg key that is present but empty is shown as it is,
                                // unlike in registerCloud.
                                if (responseJsonObj.has("errorMsg")) {
                                    mView.hintUpdateInfoResult(false, responseJsonObj.getString("errorMsg"));
                                } else {
                                    mView.hintUpdateInfoResult(false, context.getString(R.string.reg_error_update_user));
                                }
                            } else {
                                mView.hintUpdateInfoResult(true, context.getString(R.string.hint_edit_success));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
                        }
                        break;
                }
            }

            @Override
            public void onHttpsResult(QMJKCloudUtil.HttpsErrorModel errorModel) {
            }
        });

        JSONObject updateJSON = new JSONObject();
        try {
            updateJSON.put(KEY_USER_ID, extra.getUserId());
            updateJSON.put(KEY_BIRTH, dealBirth(extra.getBirth()));
            updateJSON.put(KEY_INFO_HIGH, extra.getInfoHigh());
            updateJSON.put(KEY_INFO_LOW, extra.getInfoLow());
            updateJSON.put(KEY_SEX, extra.getSex());
            updateJSON.put(KEY_HEIGHT, extra.getHeight());
            updateJSON.put(KEY_WEIGHT, extra.getWeight());
            updateJSON.put(KEY_INFO_BP_SITUATION, 4);
            // The call sits inside the try, so if building the JSON throws, the cloud update is
            // not sent.
            QMJKCloudUtil.getInstance(GlobleApplication.context).updateUserinfo(updateJSON);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
    }

    /**
     * Posts a delete for this userId with no listener, so its outcome is not observed.
     * registerCloud uses it to remove a backend record whose cloud registration failed.
     */
    public void deleteUserInfo(UserInfoExtra userInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userInfo.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
        OkhttpRequest request
                = new OkhttpRequest.Builder(GlobleApplication.context, "http://203.0.113.40:8011/", "qmjk-ring/deleteUserInfoV2.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();
        request.sendRequest();
    }

    //处理birth日期格式
    String dealBirth(String birth){
        String[] oldBirth = birth.split("-");
        String year = oldBirth[0];
        String month = oldBirth[1];
        if(month.length()==1){
            month = "0"+month;
        }
        String day = oldBirth[2];
        if(day.length()==1){
            day = "0"+day;
        }
        String newBirth = year+"-"+month+"-"+day;
        return newBirth;
    }

}
