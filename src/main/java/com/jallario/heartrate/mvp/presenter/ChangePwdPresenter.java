/*
 * Sends three account requests and reports each outcome to the bound view: whether an account
 * exists, a verification code for a phone, and a password change. Each public method builds a JSON
 * body from its arguments, builds a POST OkhttpRequest, attaches a CheckNullResponceListener and
 * sends it. The listener reads the integer "status" field of the reply, where only 200 counts as
 * success. Any other status, and the failed and error callbacks, become failure calls on mView
 * carrying a localized string or the server text. Only a successful password change writes shared
 * state, saving the account and new password in Preferences.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.view.ChangePwdView;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdPresenter extends BaseNetworkPresenter<ChangePwdView> {
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_EDIT = 2;
    /**
     * Key names for the request bodies and the parsed replies; they must match the server's JSON
     * field names exactly or the puts and getInt/getString calls stop lining up.
     */
    private final String KEY_USER_ACCOUNT = "userAccount";
    private final String KEY_PHONE = "phone";
    private final String KEY_TYPE = "type";
    private final String KEY_PASSWORD = "password";
    private final String KEY_STATUS = "status";
    /**
     * KEY_CODE holds the verification code in a successful getVerifyCode reply, and KEY_ERROR_INFO
     * holds the optional failure text of that same reply.
     */
    private final String KEY_CODE="code";
    private final String KEY_MSG="msg";
    private final String KEY_ERROR_INFO="error_info";

    /**
     * Application context captured in the constructor, used only to resolve the error strings
     * shown by the callbacks.
     */
    private Context context;

    public ChangePwdPresenter() {
        this.context = GlobleApplication.context;
    }

    /**
     * The BaseNetworkPresenter hooks are left empty here, so every outcome reaches the view
     * through each request's own listener.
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
     * 获取该账号是否存在
     * @param account
     */
    public void getAccountExist(final String account) {
        //设置提交数据
        JSONObject jsonObject = new JSONObject();
        // If put throws, the crash is reported and the request is still built and sent with
        // whatever the body holds so far.
        try {
            jsonObject.put(KEY_USER_ACCOUNT, account);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
        // The listener is attached before sendRequest, so the reply to this call is handled by the
        // callbacks below.
        final OkhttpRequest okhttpRequest = new OkhttpRequest.Builder(GlobleApplication.context,
                "http://203.0.113.10:8011/", "qmjk-ring/getUserAccount.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();
        okhttpRequest.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int code, String response, String tag) {
                try {
                    JSONObject result = new JSONObject(response);
                    // getInt throws JSONException when "status" is missing or not numeric; the
                    // catch below turns that into a JSON-error message.
                    int status = result.getInt(KEY_STATUS);
                    // Only 200 means the account exists. For example, a status of 404 with msg "x"
                    // gives isAccountExist(false, "x"), and the same status without msg gives the
                    // socket-timeout string instead.
                    if (status == 200) {
                        //账号存在
                        mView.isAccountExist(true, "");
                    } else {
                        String msg;
                        if (result.has("msg")) {
                            msg = result.getString("msg");
                        } else {
                            msg = GlobleApplication.context.getString(R.string.network_server_socket_time);
                        }
                        //账号不存在
                        mView.isAccountExist(false, msg);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is reported to the view as a non-existing
                    // account with the JSON-error text.
                    e.printStackTrace();
                    mView.isAccountExist(false, GlobleApplication.context.getString(R.string.error_msg_json_exception));
                }
            }

            @Override
            protected void onFailedAfter(boolean isTimeOut, final String message) {
                // Only isTimeOut decides the text, timeout or no internet; the message argument is
                // not shown to the user.
                String err = isTimeOut ? context.getString(R.string.error_net_timeout) :
                        context.getString(R.string.error_no_internet);
                mView.isAccountExist(false, err);
            }

            @Override
            protected void onErrorAfter(int code, String response, String tag) {
                // On the error callback the raw response body is passed to the view unchanged as
                // the message.
                mView.isAccountExist(false, response);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] fileBuffer, String tag) {

            }
        });
        okhttpRequest.sendRequest();

    }

    /**
     * 获取验证码
     * @param phone
     * @param type
     */
    public void getVerifyCode(final String phone, final int type) {
        //设置提交数据
        JSONObject jsonObject = new JSONObject();
        try {
            // The type is sent as a JSON number, not a string.
            jsonObject.put(KEY_PHONE, phone);
            jsonObject.put(KEY_TYPE, type);

        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }

        final OkhttpRequest okhttpRequest = new OkhttpRequest.Builder(GlobleApplication.context,
                "http://203.0.113.10:8011/", "qmjk-ring/getValidCode.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();
        okhttpRequest.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int code, String response, String tag) {
                try {
                    JSONObject result = new JSONObject(response);
                    int status = result.getInt(KEY_STATUS);
                    // On 200 the code must be present under KEY_CODE; if it is missing, getString
                    // throws and the catch below handles it.
                    if (status == 200) {
                        //获取验证码成功
                        String verifyCode = result.getString(KEY_CODE);
                        mView.getVerifyCodeSuccess(verifyCode);
                    } else {
                        String msg;
                        // The server's error_info text is preferred, and the generic
                        // failed-to-get-code string is used only when that key is absent.
                        if (result.has(KEY_ERROR_INFO)) {
                            msg = result.getString(KEY_ERROR_INFO);
                        } else {
                            msg = GlobleApplication.context.getString(R.string.getchecknumfail);
                        }
                        mView.getVerifyCodeFailed(msg);
                    }
                } catch (JSONException e) {
                    mView.isAccountExist(false, GlobleApplication.context.getString(R.string.error_msg_json_exception));
                }
            }

            @Override
            protected void onFailedAfter(boolean isTimeOut, String message) {
                String err = isTimeOut ? context.getString(R.string.error_net_timeout) :
                        context.getString(R.string.error_no_internet);
                mView.changePwdIsSuccess(false, err);
            }

            @Override
            protected void onErrorAfter(int code, String response, String tag) {
                mView.changePwdIsSuccess(false, response);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] fileBuffer, String tag) {

            }
        });
        okhttpRequest.sendRequest();
    }

    /**
     * 修改密码
     * @param account
     * @param pwd
     */
    public void changePwd(final String account, final String pwd) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both account and new password go in the body; put does not throw for these string
            // keys unless a value is rejected by JSONObject.
            jsonObject.put(KEY_USER_ACCOUNT, account);
            jsonObject.put(KEY_PASSWORD, pwd);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
        final OkhttpRequest okhttpRequest = new OkhttpRequest.Builder(GlobleApplication.context,
                "http://203.0.113.10:8011/", "qmjk-ring/updateUserManager.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();
        okhttpRequest.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int code, String response, String tag) {
                try {
                    JSONObject result = new JSONObject(response);
                    int status = result.getInt(KEY_STATUS);
                    // On 200 the account and new password are written to Preferences before the
                    // view is told, so anything the view triggers already sees the new
                    // credentials.
                    if (status == 200) {
                        //修改成功
                        Preferences.getInstance().setUseraccount(account);
                        Preferences.getInstance().setPassword(pwd);
                        mView.changePwdIsSuccess(true, "");
                    } else {
                        //修改失败
                        mView.changePwdIsSuccess(false, GlobleApplication.context.getString(R.string.network_server_socket_time));
                    }
                } catch (JSONException e1) {
                    mView.changePwdIsSuccess(false, GlobleApplication.context.getString(R.string.error_msg_json_exception));
                }
            }

            @Override
            protected void onFailedAfter(boolean isTimeOut, String message) {
                String err = isTimeOut ? context.getString(R.string.error_net_timeout) :
                        context.getString(R.string.error_no_internet);
                mView.changePwdIsSuccess(false, err);
            }

            @Override
            protected void onErrorAfter(int code, String response, String tag) {
                mView.changePwdIsSuccess(false, response);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] fileBuffer, String tag) {

            }
        });
        okhttpRequest.sendRequest();
    }

}
