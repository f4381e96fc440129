/*
 * Calibrates blood pressure in two steps. adjustBpTime posts the user id with high and low values,
 * and only when the reply's status field is 200 does updateCloud send the full profile with the
 * same values through QMJKCloudUtil. A cloud reply of type 3 then decides between adjustBpSuccess
 * and adjustBpFailed. Network failures and server errors at the first step reach the view through
 * adjustBpFailed. A JSON parse error is printed, and in the cloud step also reported, without
 * telling the view.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.view.BpAdjustView;
import com.jallario.heartrate.sdkbinder.QMJKCloudUtil;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;

import org.json.JSONException;
import org.json.JSONObject;

public class BpAdjustPresenter extends BaseNetworkPresenter<BpAdjustView> {

    /**
     * JSON keys for the request bodies. KEY_STATUS and KEY_ERROR_MSG are read from the replies
     * instead.
     */
    private final String KEY_USER_ID = "userId";
    private final String KEY_INFO_LOW = "infoLow";
    private final String KEY_INFO_HIGH = "infoHigh";

    private final String KEY_STATUS = "status";
    private final String KEY_BIRTH = "birth";
    private final String KEY_SEX = "sex";
    private final String KEY_HEIGHT = "height";

    private final String KEY_WEIGHT = "weight";
    private final String KEY_INFO_BP_SITUATION = "infoBPSituation";
    private final String KEY_ERROR_MSG = "errorMsg";


    /**
     * The application context, used only to look up localized error strings.
     */
    Context context = GlobleApplication.context;

    @Override
    void bindInit() {

    }

    @Override
    void hintServerNoResp() {

    }

    @Override
    void hintNoInternet() {

    }

    private UserInfoExtra oldUserInfo = null;

    public void adjustBpTime(final int bpHigh, final int bpLow, final UserInfoExtra userInfoExtra) {
        oldUserInfo = userInfoExtra;
        JSONObject jsonObject = new JSONObject();
        // If a put throws, the exception is only printed and the request is still sent with
        // whatever keys were added.
        try {
            jsonObject.put(KEY_USER_ID, userInfoExtra.getUserId());
            jsonObject.put(KEY_INFO_HIGH, bpHigh);
            jsonObject.put(KEY_INFO_LOW, bpLow);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkhttpRequest request = new OkhttpRequest.Builder(context,
                "http://203.0.113.10:8011/",
                "qmjk-ring/updateCalibrationTimeBP.do")//拼接url
                .requestType((OkhttpRequest.RequestType.NORMAL_POST))
                // 设置post的方式
                .jsonData(jsonObject.toString())//设置json数据
                .build();//创建okhttpRequeset
        // The listener is attached before sendRequest is called.
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int status, final String msg, String timestamp) {
                try {
                    // The success payload is parsed again as JSON. A status of 200 moves on to the
                    // cloud update, and any other value shows error_bp_adjust. If the payload does
                    // not parse, the view hears nothing.
                    JSONObject jsonObject = new JSONObject(msg);
                    int jsonStatus = jsonObject.getInt(KEY_STATUS);
                    if (jsonStatus == 200) {
                        updateCloud(userInfoExtra, bpHigh, bpLow);
                    } else {
                        mView.adjustBpFailed(context.getString(R.string.error_bp_adjust));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailedAfter(boolean isTimeout, String errMsg) {
                String errorInfo = "";
                // The timeout flag picks the timeout message or the no-internet message, and
                // errMsg is not used.
                if (isTimeout) {
                    errorInfo = context.getString(R.string.error_net_timeout);
                } else {
                    errorInfo = context.getString(R.string.error_no_internet);
                }
                mView.adjustBpFailed(errorInfo);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String filename) {

            }

            @Override
            protected void onErrorAfter(int status, String message, String timestamp) {
                // Shows the server's error message to the view unchanged.
                mView.adjustBpFailed(message);
            }
        });
        request.sendRequest();
    }


    private void updateCloud(UserInfoExtra userInfoExtra, final int bpHigh, final int bpLow) {
        // The handler is registered on the shared instance before updateUserinfo is called further
        // down, so it is in place when the reply arrives.
        QMJKCloudUtil.getInstance(GlobleApplication.context)
                //为用户相关操作设置监听
                .setResponseUIListener(new QMJKCloudUtil.ResponseUIListener() {
                    @Override
                    public void onHttpsResult(QMJKCloudUtil.HttpsErrorModel httpsErrorModel) {


                    }

                    @Override
                    public void onResponse(int responseType, Object o) {
                        // Only response type 3 is handled, and every other type is ignored.
                        switch (responseType) {
                            case 3:
                                try {
                                    JSONObject jsonObject = new JSONObject(o.toString());

                                    int errorCode = jsonObject.getInt("errorCode");
                                    // An errorCode above 0 counts as failure and shows errorMsg
                                    // when the reply has one, otherwise reg_error_update_user. The
                                    // return keeps it from also reporting success. A code of 0 or
                                    // below leads to adjustBpSuccess.
                                    if (errorCode > 0) {
                                        if (jsonObject.has(KEY_ERROR_MSG)) {
                                            mView.adjustBpFailed(jsonObject.getString(KEY_ERROR_MSG));
                                        } else {
                                            mView.adjustBpFailed(context.getString(R.string.reg_error_update_user));
                                        }
                                        return;
                                    }

                                    mView.adjustBpSuccess();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
                                }
                                break;

                        }

                    }
                });

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(KEY_USER_ID, userInfoExtra.getUserId());
            // The birth date is normalized by dealBirth, so a single-digit month or day gets a
            // leading zero.
            jsonObject.put(KEY_BIRTH, dealBirth(userInfoExtra.getBirth()));
            jsonObject.put(KEY_INFO_HIGH, bpHigh);
            jsonObject.put(KEY_INFO_LOW, bpLow);
            jsonObject.put(KEY_SEX, userInfoExtra.getSex());
            jsonObject.put(KEY_HEIGHT, userInfoExtra.getHeight());
            jsonObject.put(KEY_WEIGHT, userInfoExtra.getWeight());
            jsonObject.put(KEY_INFO_BP_SITUATION, 4);
            //发送
            QMJKCloudUtil.getInstance(GlobleApplication.context).updateUserinfo(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
    }

    /**
     * yyyy-MM-dd
     */
    String dealBirth(String birth) {
        // Splits on "-" and pads the month and day to two digits, leaving the year as it is. For
        // example, "1990-3-7" becomes ["1990","3","7"] and then "1990-03-07". Parts after the
        // third are dropped, fewer than three parts throw ArrayIndexOutOfBoundsException, and a
        // null birth throws NullPointerException.
        String[] datas = birth.split("-");
        String year = datas[0];
        String month = datas[1];
        String day = datas[2];

        if (month.length() == 1) {
            month = "0" + month;
        }
        if (day.length() == 1) {
            day = "0" + day;
        }
        return year + "-" + month + "-" + day;
    }
}
