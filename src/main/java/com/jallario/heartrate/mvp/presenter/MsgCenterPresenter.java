/*
 * Loads a user's messages from the server and marks one message, or all of them, as read,
 * reporting each result to the bound MsgCenterView. Each public method puts one field into a
 * JSONObject, sends it as a POST through OkhttpRequest, then attaches a CheckNullResponceListener.
 * The listener reads the reply's "status" field and treats 200 as success. Callbacks reach the
 * screen through mView, inherited from BaseNetworkPresenter, and read error text through the
 * context taken in the constructor.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.model.MsgModel;
import com.jallario.heartrate.mvp.model.NormalArrayResponse;
import com.jallario.heartrate.mvp.view.MsgCenterView;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgCenterPresenter extends BaseNetworkPresenter<MsgCenterView> {

    /**
     * JSON keys: userAccount and id go into request bodies, and status is read from every reply.
     */
    private final String KEY_USER_ACCOUNT = "userAccount";
    private final String KEY_ID = "id";
    private final String KEY_STATUS = "status";

    /**
     * Application context, used to build each request and to look up localized error strings; it
     * is read in the constructor, so GlobleApplication.context must already be set by then.
     */
    private Context context;

    public MsgCenterPresenter() {
        context = GlobleApplication.context;
    }


    /**
     * On status 200 the reply is parsed a second time by Gson into NormalArrayResponse<MsgModel>,
     * and its result list goes to getAllMsgSuccess. Any other status, a missing status field or
     * malformed JSON ends in getAllMsgFailed with a localized message.
     */
    public void getAllMsg(String useraccount) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_USER_ACCOUNT, useraccount);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
        OkhttpRequest request = new OkhttpRequest.Builder(context, "http://203.0.113.10:8011/", "qmjk-ring/getMessageByUserAccount.do").requestType(OkhttpRequest.RequestType.NORMAL_POST).jsonData(json.toString()).build();
        request.sendRequest();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int i, String response, String s1) {
                NormalArrayResponse<MsgModel> json1;
                JSONObject jsonObject;
                int status;
                try {
                    jsonObject = new JSONObject(response);
                    // getInt throws JSONException when status is absent, which sends that case to
                    // the json-exception message rather than the generic failure.
                    status = jsonObject.getInt(KEY_STATUS);
                    if (status == 200) {
                        // The TypeToken keeps the generic MsgModel argument, so Gson builds
                        // MsgModel elements in the result list.
                        Type type = new TypeToken<NormalArrayResponse<MsgModel>>() {
                        }.getType();
                        json1 = new Gson().fromJson(response, type);
                        mView.getAllMsgSuccess(json1.getResult());
                    } else {
                        mView.getAllMsgFailed(context.getString(R.string.error_get_all_msg_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.getAllMsgFailed(context.getString(R.string.error_msg_json_exception));
                }
            }

            @Override
            protected void onFailedAfter(boolean flag, String status) {
                String tipMessage = "";
                if (flag) {
                    tipMessage = context.getString(R.string.error_net_timeout);
                } else {
                    tipMessage = context.getString(R.string.error_no_internet);
                }
                mView.getAllMsgFailed(tipMessage);
            }

            @Override
            protected void onErrorAfter(int i, String errorMessage, String s1) {
                mView.getAllMsgFailed(errorMessage);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String s) {

            }
        });
    }

    /**
     * Posts the message id. Only a 200 reply calls updateMsgStatus, and it passes back the same
     * MsgModel the caller gave, so the view can update that entry. Other statuses, network
     * failures and errors give the view no callback; a JSON error is only reported as a crash.
     */
    public void setMsgReaded(final MsgModel msgModel){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put(KEY_ID,msgModel.getId());
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }

        OkhttpRequest request = new OkhttpRequest.Builder(context, "http://203.0.113.10:8011/", "qmjk-ring/updateMessageStatus.do").requestType(OkhttpRequest.RequestType.NORMAL_POST).jsonData(jsonObject.toString()).build();
        request.sendRequest();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int i, String s, String s1) {
                JSONObject jsonObject;
                int status;
                try {
                    jsonObject = new JSONObject(s);
                    status = jsonObject.getInt(KEY_STATUS);
                    if(status == 200){
                        mView.updateMsgStatus(msgModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
                }
            }

            @Override
            protected void onFailedAfter(boolean b, String s) {

            }

            @Override
            protected void onErrorAfter(int i, String s, String s1) {

            }

            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String s) {

            }
        });
    }

    /**
     * Marks every message of the account as read. Success calls hintSetAllReadedSuccess. The
     * failure paths work like getAllMsg, choosing between the timeout and no-internet messages or
     * passing the server error through.
     */
    public void setAllMsgReaded(String useraccount){
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_USER_ACCOUNT, useraccount);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
        OkhttpRequest request = new OkhttpRequest.Builder(context, "http://203.0.113.10:8011/", "qmjk-ring/updateMessageStatusByUseraccount.do").requestType(OkhttpRequest.RequestType.NORMAL_POST).jsonData(json.toString()).build();
        request.sendRequest();
        request.setResponceListener(new CheckNullResponceListener(this) {

            @Override
            protected void onSuccessAfter(int i, String response, String s1) {
                JSONObject jsonObject;
                int status;
                try {
                    jsonObject = new JSONObject(response);
                    status = jsonObject.getInt(KEY_STATUS);
                    if (status == 200) {
                        mView.hintSetAllReadedSuccess();
                    } else {
                        mView.hintSetAllReadedFailed(context.getString(R.string.error_set_msg_all_readed_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.hintSetAllReadedFailed(context.getString(R.string.error_msg_json_exception));
                }
            }

            @Override
            protected void onFailedAfter(boolean flag, String status) {
                String tipMessage = "";
                if (flag) {
                    tipMessage = context.getString(R.string.error_net_timeout);
                } else {
                    tipMessage = context.getString(R.string.error_no_internet);
                }
                mView.hintSetAllReadedFailed(tipMessage);
            }

            @Override
            protected void onErrorAfter(int i, String errorMessage, String s1) {
                mView.hintSetAllReadedFailed(errorMessage);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String s) {

            }
        });
    }

    /**
     * The three base-class hooks do nothing here, so binding and the base network hints add no
     * behaviour of their own.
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
}
