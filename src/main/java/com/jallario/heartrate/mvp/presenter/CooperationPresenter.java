/*
 * Posts a business cooperation application to the server as JSON and tells the view whether it
 * went through. The body is built from the four CooperationModel getters. The success callback
 * does not read the reply, so any reply that reaches onSuccessAfter counts as success. Timeouts,
 * lost connections and error replies become cooperationFail with a localized string or the raw
 * response.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.model.CooperationModel;
import com.jallario.heartrate.mvp.view.CooperationView;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交商业合作内容
 */

public class CooperationPresenter extends BaseNetworkPresenter<CooperationView> {
    /**
     * The field is set from the application context when the presenter is created and is used only
     * for error strings.
     */
    private Context context = GlobleApplication.context;

    /**
     * 提交商务合作的内容到服务器
     */
    public void cooperationLoad(CooperationModel cooperationModel){
        //设置提交数据
        JSONObject jsonObject = new JSONObject();
        try {
            // Model fields map to server keys: getRason to applicationContent, getName to name,
            // getTel to telephone and getWechat to wechatId.
            jsonObject.put("applicationContent",cooperationModel.getRason());
            jsonObject.put("name",cooperationModel.getName());
            jsonObject.put("telephone",cooperationModel.getTel());
            jsonObject.put("wechatId",cooperationModel.getWechat());
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed put is reported as a crash, but the request is still sent with the partial
            // body.
            ExceptionUtil.reportCrash(new QMJKException("Json解析错误,  Coopreration"));
        }

        final OkhttpRequest okhttpRequest = new OkhttpRequest.Builder(context,
                "http://203.0.113.10:8011/", "qmjk-ring/addCooperationApplication.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();
        okhttpRequest.sendRequest();

        //请求中心的数据
        okhttpRequest.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int code, String response, String tag) {
                //提交成功
                mView.cooperationSuccess();

            }

            @Override
            protected void onFailedAfter(boolean isTimeOut, String message) {
                // isTimeOut picks between the timeout and no-internet strings; the message text is
                // dropped.
                String err = isTimeOut?context.getString(R.string.error_net_timeout):
                        context.getString(R.string.error_no_internet);
                mView.cooperationFail(err);
            }

            @Override
            protected void onErrorAfter(int code, String response, String tag) {
                // On the error callback the raw response body is forwarded to the view as the
                // failure reason.
                mView.cooperationFail(response);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] fileBuffer, String tag) {

            }
        });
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
