/*
 * Marks a pushed notification as read on the server with two requests. First it fetches the
 * current user's message list, using the account stored in Preferences. Then it finds the stored
 * message whose unique string matches the push and posts that message's id to the status-update
 * endpoint. No view callback fires on any path; JSON errors are only reported as crashes.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.model.MsgModel;
import com.jallario.heartrate.mvp.model.NormalArrayResponse;
import com.jallario.heartrate.mvp.model.PushMsgModel;
import com.jallario.heartrate.mvp.view.NoteView;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotePresenter extends BaseNetworkPresenter<NoteView> {

    private final String KEY_ID = "id";
    private final String KEY_USER_ACCOUNT = "userAccount";
    private final String KEY_STATUS="status";

    /**
     * Application context, read in the constructor and used to build both requests.
     */
    Context context;

    public NotePresenter() {
        context = GlobleApplication.context;
    }

    /**
     * pushMsgModel is final so the anonymous listener can pass it on to setMsgReaded after the
     * list arrives.
     */
    public void updateMsgStatus(final PushMsgModel pushMsgModel) {
        String userAccount = Preferences.getInstance().getUseraccount();
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_USER_ACCOUNT, userAccount);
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
                    status = jsonObject.getInt(KEY_STATUS);
                    // Only a 200 reply goes on to the second request; any other status drops the
                    // push without marking it.
                    if (status == 200) {
                        Type type = new TypeToken<NormalArrayResponse<MsgModel>>() {
                        }.getType();
                        json1 = new Gson().fromJson(response, type);
                        setMsgReaded(json1.getResult(),pushMsgModel);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
                }
            }

            @Override
            protected void onErrorAfter(int i, String s, String s1) {

            }

            // Network failures and server errors are ignored, so the message simply stays unread.
            @Override
            protected void onFailedAfter(boolean b, String s) {

            }

            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String s) {

            }
        });
    }

    /**
     * The second request has no listener, so its outcome is never checked.
     */
    private void setMsgReaded(List<MsgModel> msgModelList,PushMsgModel pushMsgModel) {

        //避免此条消息未入库,数据库id=-1
        int id=getPushMsgId(msgModelList,pushMsgModel);
        if(id==-1){
            return;
        }

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put(KEY_ID,id);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }

        OkhttpRequest request=new OkhttpRequest
                .Builder(context,"http://203.0.113.10:8011/","qmjk-ring/updateMessageStatus.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString()).build();
        request.sendRequest();
    }

    /**
     * Compares each stored message's content unique string with the push's own and returns the id
     * of the first match, or -1 when nothing matches or the list is empty. For example, if the
     * second of three messages matches, its id is returned without checking the third.
     */
    private int getPushMsgId(List<MsgModel> msgModelList,PushMsgModel pushMsgModel){
        for(MsgModel msgModel : msgModelList){
            if(msgModel.getMessageContent().getMessageUniqueStr().equals(pushMsgModel.getMessageUniqueStr())){
                return msgModel.getId();
            }
        }
        return -1;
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
