/*
 * Drives account registration against a remote service: it checks whether an account name exists,
 * requests a phone verification code, creates the account, and then posts a follow-up call for the
 * new account. Each public method builds a JSON body, sends it as a normal POST through
 * OkhttpRequest, and, in its CheckNullResponceListener, parses the reply with org.json, switching
 * on the body's status field to call one of the view's methods. register chains into
 * admitNewestService only after a status of 200, passing the id from that reply. The follow-up
 * request has no listener, so its outcome never reaches the view. Strings shown to the user come
 * from the application context captured in the constructor.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.view.UserRegView;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册账号
 */

public class RegisterPresenter extends BaseNetworkPresenter<UserRegView> {

    /**
     * KEY_STATUS, KEY_CODE, KEY_MSG and KEY_ERROR_INFO are read from replies; the other keys are
     * written into request bodies.
     */
    private final String KEY_ID = "id";
    private final String KEY_MANAGER_ID = "managerId";
    private final String KEY_USER_ACCOUNT = "userAccount";
    private final String KEY_PHONE = "phone";
    private final String KEY_TYPE = "type";

    private final String KEY_PASSWORD = "password";

    private final String KEY_STATUS = "status";
    private final String KEY_CODE = "code";
    private final String KEY_MSG = "msg";
    private final String KEY_ERROR_INFO = "error_info";
    private Context context;

    /**
     * getVerifyCode sends its type argument unchanged, so these are the values a caller can pass
     * there, for example 1 for registration.
     */
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_EDIT = 2;

    public RegisterPresenter() {
        // Captured once here; the callbacks read it later, so GlobleApplication.context must be
        // set before the presenter is built.
        context = GlobleApplication.context;
    }


    @Override
    void bindInit() {

    }


    @Override
    void hintServerNoResp() {

    }

    @Override
    void hintNoInternet() {

    }

    public void getAccountExist(String userAccount){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_USER_ACCOUNT, userAccount);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }

        OkhttpRequest okhttpRequest = new OkhttpRequest.Builder(GlobleApplication.context,
                "http://203.0.113.1:8011/",
                "qmjk-ring/getUserAccount.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();

        okhttpRequest.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int status, String msg, String responce) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // The status parameter is overwritten by the status field of the JSON body. If
                    // that field is missing, getInt throws and control goes to the JSON-error
                    // branch.
                    status = jsonObject.getInt(KEY_STATUS);

                    switch (status) {
                        // A status of 200 means the name is already taken. For any other status, a
                        // body that contains msg reports "not existing" with empty text, and a
                        // body without msg reports the server-timeout string.
                        case 200:
                            mView.isAccountExist(true, context.getString(R.string.reg_exist));
                            break;
                        default:
                            if (jsonObject.has(KEY_MSG)) {
                                mView.isAccountExist(false,"");
                            } else {
                                mView.isAccountExist(false, context.getString(R.string.network_server_socket_time));
                            }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body also yields false, so the view can tell it apart from a
                    // free name only by the message text.
                    mView.isAccountExist(false, GlobleApplication.context.getString(R.string.error_msg_json_exception));
                }
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String requestTag) {
            }

            @Override
            protected void onFailedAfter(boolean bTimeout, String errorMsg) {
                // The raw transport message is replaced by a localized timeout or no-internet
                // text, depending on bTimeout.
                if (bTimeout) {
                    errorMsg = context.getString(R.string.error_net_timeout);
                } else {
                    errorMsg = context.getString(R.string.error_no_internet);
                }

                mView.isAccountExist(false, errorMsg);
            }

            @Override
            protected void onErrorAfter(int type, String errMsg, String errDetail) {
                mView.isAccountExist(false, errMsg);
            }
        });
        okhttpRequest.sendRequest();
    }

    /**
     * 根据用户手机号码获取验证码
     */
    public void getVerifyCode(String phone,int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_PHONE, phone);
            // type is sent as a JSON number, for example TYPE_REGISTER becomes 1.
            jsonObject.put(KEY_TYPE, type);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }

        OkhttpRequest okhttpRequest = new OkhttpRequest.Builder(GlobleApplication.context,
                "http://203.0.113.1:8011/",
                "qmjk-ring/getValidCode.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();

        okhttpRequest.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int status, String msg, String responce) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    status = jsonObject.getInt(KEY_STATUS);

                    switch (status) {
                        case 200:
                            // The code string from the reply is handed to the view. If the code
                            // field is absent, getString throws and the catch below runs instead.
                            mView.getVerifyCodeSuccess(jsonObject.getString(KEY_CODE));
                            break;
                        default:
                            String mssage;
                            // The server's error_info text is preferred when the body has it;
                            // otherwise a generic "get code failed" string is shown.
                            if (jsonObject.has(KEY_ERROR_INFO)) {
                                mssage = jsonObject.getString(KEY_ERROR_INFO);
                            } else {
                                mssage = GlobleApplication.context.getString(R.string.getchecknumfail);
                            }

                            mView.getVerifyCodeFailed(mssage);
                    }
                } catch (JSONException e) {
                    mView.isAccountExist(false, GlobleApplication.context.getString(R.string.error_msg_json_exception));
                }
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String requestTag) {
            }

            @Override
            protected void onFailedAfter(boolean bTimeout, String errorMsg) {
                if (bTimeout) {
                    errorMsg = context.getString(R.string.error_net_timeout);
                } else {
                    errorMsg = context.getString(R.string.error_no_internet);
                }

                mView.getVerifyCodeFailed(errorMsg);
            }

            @Override
            protected void onErrorAfter(int type, String errMsg, String errDetail) {
                mView.addUserManagerSuccess(false, errMsg);
            }
        });
        okhttpRequest.sendRequest();
    }

    /**
     * 注册新用户
     */
    public void register(String userAccount, String password) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_USER_ACCOUNT, userAccount);
            // The account and password go into the body exactly as passed in.
            jsonObject.put(KEY_PASSWORD, password);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }

        OkhttpRequest okhttpRequest = new OkhttpRequest.Builder(context,
                "http://203.0.113.1:8011/",
                "qmjk-ring/addUserManager.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();

        okhttpRequest.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int status, String msg, String responce) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);

                    status = jsonObject.getInt(KEY_STATUS);

                    switch (status) {
                        case 200:
                            // The view is told about success before the follow-up call starts. If
                            // the reply has no id, getString throws after that, and the catch
                            // block then also reports a JSON failure.
                            mView.addUserManagerSuccess(true, "");
                            admitNewestService(jsonObject.getString(KEY_ID));
                            break;
                        // Status 299 maps to the registration-failed text; any other non-200 value
                        // maps to a generic server-failure text.
                        case 299:
                            mView.addUserManagerSuccess(false, context.getString(R.string.reg_fail));
                            break;
                        default:
                            mView.addUserManagerSuccess(false, context.getString(R.string.common_server_fail));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.addUserManagerSuccess(false, context.getString(R.string.error_msg_json_exception));
                }
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String requestTag) {
            }

            @Override
            protected void onFailedAfter(boolean bTimeout, String errorMsg) {
                if (bTimeout) {
                    errorMsg = context.getString(R.string.error_net_timeout);
                } else {
                    errorMsg = context.getString(R.string.error_no_internet);
                }

                mView.addUserManagerSuccess(false, errorMsg);
            }

            @Override
            protected void onErrorAfter(int type, String errMsg, String errDetail) {
                mView.addUserManagerSuccess(false, errMsg);
            }
        });
        okhttpRequest.sendRequest();
    }

    /**
     * Posts the new account's id as managerId. No listener is attached, so neither this presenter
     * nor the view learns whether the call succeeded or failed.
     */
    private void admitNewestService(String id) {

        JSONObject jsonObject = new JSONObject();
        try {
            // id is the string taken from the register reply, so managerId is sent here as a JSON
            // string.
            jsonObject.put(KEY_MANAGER_ID, id);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }

        OkhttpRequest okhttpRequest = new OkhttpRequest.Builder(context,
                "http://203.0.113.1:8011/",
                "qmjk-ring/addServiceTermStatus.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();

        okhttpRequest.sendRequest();

    }

}
