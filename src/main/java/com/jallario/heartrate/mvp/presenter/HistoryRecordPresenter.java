/*
 * Fetches a user's history for a HistoryRecordView. getUserData pages through records ten at a
 * time, and getYearMonth fetches a year/month model. Replies are parsed with Gson into typed
 * models, and only status 200 passes data on. Other statuses, network failures and server errors
 * turn into failure callbacks. Each successful page also stores the reply's total in Preferences.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.model.NormalArrayResponse;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.YearMonthModel;
import com.jallario.heartrate.mvp.view.HistoryRecordView;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryRecordPresenter extends BaseNetworkPresenter<HistoryRecordView> {

    final String KEY_USER_ID="userId";
    final String KEY_PAGER="page";
    final String KEY_SIZE="size";
    Context context= GlobleApplication.context;
    /**
     * Page size sent with every getUserData request; this class never changes it.
     */
    int size=10;
    final String KEY_CREATETIME = "createTime";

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
     * Builds the body from its arguments plus the fixed size. For example, userId "u1", page 2 and
     * createTime t give {userId:"u1", page:2, size:10, createTime:t}.
     */
    public void getUserData(String userId,int page,String createTime){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put(KEY_USER_ID,userId);
            jsonObject.put(KEY_PAGER,page);
            jsonObject.put(KEY_SIZE,size);
            jsonObject.put(KEY_CREATETIME,createTime);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed put is only reported; the request is still sent.
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
        final OkhttpRequest request = new OkhttpRequest.Builder(GlobleApplication.context,"http://203.0.113.10:8011/", "qmjk-ring/getUserDataByUserIdByPaging.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString()).build();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int code, String result, String filePath) {
                // The TypeToken keeps the generic element type, so Gson builds UserDataModel items
                // instead of plain maps.
                Type type=new TypeToken<NormalArrayResponse<UserDataModel>>(){}.getType();
                NormalArrayResponse<UserDataModel> response=new Gson().fromJson(result,type);
                if (response.getStatus()==200){
                    List<UserDataModel> models=response.getResult();
                    ((HistoryRecordView)mView).updateUserData(models);
                    // The total from each successful page overwrites the previously stored value.
                    Preferences.getInstance().setLastHistoryRecord(response.getTotal());
                }else {
                    // Any non-200 status shows the no-history-data string, whatever message the
                    // server sent.
                    mView.updateUserDataFailed(context.getString(R.string.error_no_history_data));
                }
            }

            @Override
            protected void onFailedAfter(boolean shouldReconnect, String e) {
                // shouldReconnect true means timeout, false means no connection.
                String msg = shouldReconnect ? context.getString(R.string.error_net_timeout) : context.getString(R.string.error_no_internet);

                mView.updateUserDataFailed(msg);
            }

            @Override
            protected void onErrorAfter(int code, String message, String filePath) {
                mView.updateUserDataFailed(message);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] data, String filename) {

            }
        });
        request.sendRequest();
    }



    /**
     * Request body carries only userId.
     */
    public void getYearMonth(String userId){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put(KEY_USER_ID,userId);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
        OkhttpRequest request=new OkhttpRequest.Builder(context,"http://203.0.113.10:8011/","qmjk-ring/getYearMonth.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();
        request.sendRequest();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int code, String result, String filePath) {
                Log.e("yearMonth",result+"  code"+code);
                Type type=new TypeToken<YearMonthModel>(){}.getType();
                YearMonthModel yearMonthModel=new Gson().fromJson(result,type);
                if (yearMonthModel.getStatus()==200){
                    mView.getYearMonthSuccess(yearMonthModel);
                }else {
                    // On a non-200 status the view receives the HTTP code as text, not the body's
                    // status value.
                    mView.getYearMonthFailed(String.valueOf(code));
                }
            }

            @Override
            protected void onFailedAfter(boolean shouldReconnect, String e) {
                // Fixed literal messages are used here instead of the string resources used by the
                // other requests.
                if (shouldReconnect) {
                    mView.getYearMonthFailed("请求超时");
                } else {
                    mView.getYearMonthFailed("网络无连接");
                }
            }

            @Override
            protected void onErrorAfter(int code, String message, String filePath) {
                // Error message is forwarded unchanged.
                mView.getYearMonthFailed(message);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] data, String filename) {

            }
        });
    }
}
