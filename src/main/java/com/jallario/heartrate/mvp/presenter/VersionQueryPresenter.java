/*
 * Answers two version queries for a VersionQueryView. queryVersion posts an empty JSON body to the
 * server's getServerVersion endpoint and, when the reply's status is 200, maps the whole reply
 * with Gson into a VersionModel. queryBLEVersion reads the firmware version from the connected BLE
 * device through QMJKCloudUtil's device manager. Server results go to the queryOther callbacks and
 * device results to the queryFirm callbacks, with failures passed as localized string resources
 * read from GlobleApplication.context.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.model.VersionModel;
import com.jallario.heartrate.mvp.view.VersionQueryView;
import com.jallario.heartrate.sdkbinder.QMJKCloudUtil;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询蓝牙当前版本和安装包最新版本
 */
public class VersionQueryPresenter extends BaseNetworkPresenter<VersionQueryView> {

    Context context;
    /**
     * Reply field that decides success; only the value 200 counts as success.
     */
    final String KEY_STATUS="status";

    public VersionQueryPresenter(){
        context= GlobleApplication.context;
    }


    public void queryVersion() {
        final String api="qmjk-ring/getServerVersion.do";
        // The object is left empty, so the request body is "{}".
        JSONObject object = new JSONObject();
        OkhttpRequest request = new OkhttpRequest.Builder(context,"http://203.0.113.10:8011/",api).
                requestType(OkhttpRequest.RequestType.NORMAL_POST).
                jsonData(object.toString()).build();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int status, String json, String url) {
                try {

                    JSONObject jo = new JSONObject(json);
                    // getInt throws JSONException if status is missing or not a number, which
                    // lands in the catch below. Any other status, e.g. 500, gives the generic
                    // version-query error, not a server message.
                    if(jo.getInt(KEY_STATUS)==200){

                        Gson gson = new Gson();
                        // The whole reply is mapped, so VersionModel's fields must match the
                        // top-level JSON keys.
                        VersionModel versionModel = gson.fromJson(json, VersionModel.class);
                        mView.queryOtherSuccess(versionModel);
                    }else{
                        mView.queryOtherFailed(context.getString(R.string.error_version_query));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse failure the exception is logged and reported through
                    // ExceptionUtil, and no view callback runs.
                    ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
                }

            }

            @Override
            protected void onFailedAfter(boolean isTimeOut, String exMsg) {
                String error;
                // Transport failures reduce to two messages: timeout, or no internet for every
                // other cause; exMsg is not shown.
                if(isTimeOut){
                    error=context.getString(R.string.error_net_timeout);
                }
                else{
                    error=context.getString(R.string.error_no_internet);
                }
                mView.queryOtherFailed(error);
            }

            @Override
            protected void onErrorAfter(int status, String exMsg, String url) {
                // Server errors forward the listener's message unchanged.
                mView.queryOtherFailed(exMsg);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] fileByte, String fileName) {

            }
        });
        request.sendRequest();
    }




    public void queryBLEVersion(){
        // Without a bound view there is nowhere to report, so the query returns silently.
        if(mView==null){
            return;
        }
        QMJKCloudUtil qmjkCloudUtil = QMJKCloudUtil.getInstance(context);
        // Each check below reports its own failure string and returns, so they run in order:
        // utility present, BLE connected, version non-empty.
        if(qmjkCloudUtil==null){
            mView.queryFirmFailed(context.getString(R.string.error_qmjkutil_null));
            return;
        }

        if(!qmjkCloudUtil.getDeviceManager().isBleconnected()){
            mView.queryFirmFailed(context.getString(R.string.error_qmjkutil_ble_not_connected));
            return;
        }
        String version = qmjkCloudUtil.getDeviceManager().getBLEDeviceVersion();
        // TextUtils.isEmpty treats both null and an empty string as a failed firmware read.
        if(TextUtils.isEmpty(version)){
            mView.queryFirmFailed(context.getString(R.string.error_qmjkutil_firmware_failed));
        }
        else{
            mView.queryFirmSuccess(version);
        }
    }

    /**
     * The three hooks required by BaseNetworkPresenter are left empty here.
     */
    @Override
    void bindInit() {

    }

    @Override
    void hintServerNoResp() {

    }

    @Override
    void hintNoInternet() {

    }


}
