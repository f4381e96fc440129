/*
 * Handles the two service-terms requests for a bound ServiceTipView, using a Context the caller
 * supplies. getServiceUrl posts a terms type and passes the returned "serviceTerm" URL to the
 * view. admitNewestService posts the manager id from Preferences, and on status 200 or 201 reports
 * acceptance and records it in Preferences. Only admitNewestService answers the view on every
 * failure path; getServiceUrl calls the view only on a successful parse.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;

import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.view.ServiceTipView;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceTipPresenter extends BaseNetworkPresenter<ServiceTipView> {

    Context context;

    final String KEY_TYPE="type";
    final String KEY_MANAGER_ID="managerId";
    final String KEY_SERVICE_TERM="serviceTerm";
    final String KEY_STATUS="status";

    public ServiceTipPresenter(Context context){
        this.context=context;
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

    /**
     * Sends {"type": type}; a reply without a "serviceTerm" string makes getString throw, which is
     * reported as a crash and leaves the view without a callback.
     */
    public void getServiceUrl(int type){
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_TYPE,type);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
        OkhttpRequest request = new OkhttpRequest.Builder
                (context, "http://203.0.113.10:8011/",
                        "qmjk-ring/getServiceTerm.do").requestType(OkhttpRequest.RequestType.NORMAL_POST).jsonData(object.toString()).build();
        request.sendRequest();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int responseCode, String response, String responseMsg) {
                JSONObject object= null;
                try {
                    object = new JSONObject(response);
                    String  serviceUrl=object.getString(KEY_SERVICE_TERM);
                    mView.getServiceUrlSuccess(serviceUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
                }


            }

            @Override
            protected void onErrorAfter(int responseCode, String response, String responseMsg) {

            }

            // Timeouts and connection failures are not passed to the view here, so a caller
            // waiting on getServiceUrlSuccess hears nothing.
            @Override
            protected void onFailedAfter(boolean isTimeout, String responseMsg) {

            }

            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String url) {

            }
        });
    }

    /**
     * The manager id is read from Preferences at call time, so it must be stored before this is
     * called.
     */
    public void admitNewestService(){
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_MANAGER_ID, Preferences.getInstance().getManagerId());
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
        OkhttpRequest request = new OkhttpRequest.Builder
                (context, "http://203.0.113.10:8011/",
                        "qmjk-ring/addServiceTermStatus.do").requestType(OkhttpRequest.RequestType.NORMAL_POST).jsonData(object.toString()).build();
        request.sendRequest();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int responseCode, String response, String responseMsg) {
                JSONObject object= null;
                try {
                    object = new JSONObject(response);
                    int statusCode=object.getInt(KEY_STATUS);
                    // Statuses 200 and 201 are handled alike: the view hears true, then
                    // Preferences records the newest terms as accepted; any other status yields
                    // false and changes nothing stored.
                    if (statusCode==200){
                        mView.admitResult(true);
                        Preferences.getInstance().admitNewestService();
                    }else if (statusCode==201){
                        mView.admitResult(true);
                        Preferences.getInstance().admitNewestService();
                    }else{
                        mView.admitResult(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.admitResult(false);
                }
            }

            // A timeout, no connection or an error response all report false, so the view always
            // gets exactly one answer.
            @Override
            protected void onFailedAfter(boolean isTimeout, String responseMsg) {
                mView.admitResult(false);
            }

            @Override
            protected void onErrorAfter(int responseCode, String response, String responseMsg) {
                mView.admitResult(false);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String url) {

            }
        });

    }




}
