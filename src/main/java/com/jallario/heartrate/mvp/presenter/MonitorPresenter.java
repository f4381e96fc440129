/*
 * Uploads monitoring results to the server and refreshes user details for the MonitorView held in
 * mView. uploadUserData serialises a whole MonitorModel with Gson and, on status 200, hands the
 * server-assigned id back along with the model. uploadRedIr posts a JSON array of pulse data under
 * a given id with an encrypt flag. updateUserInfoExtra fetches a UserInfoExtra by user id and
 * passes it on when the status is 200. Each call builds an OkhttpRequest posted as NORMAL_POST and
 * attaches a CheckNullResponceListener. Hooks left empty mean that outcome never reaches the view.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.jallario.heartrate.R;
import com.jallario.heartrate.dialog.ToastUtil;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.model.MonitorModel;
import com.jallario.heartrate.mvp.model.NormalResponse;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.view.MonitorView;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorPresenter extends BaseNetworkPresenter<MonitorView> {

    private MonitorModel monitorModel;
    private ToastUtil toast;
    /**
     * Set only through the constructor and used for request building and error strings.
     */
    private Context context;

    /**
     * Key under which uploadRedIr sends the record id.
     */
    private static final String ID = "id";
    private static final String USER_ID = "userId";
    private static final String DATA = "data";

    public MonitorPresenter(Context context) {
        this.context = context;
    }

    @Override
    void bindInit() {

    }

    @Override
    void hintNoInternet() {
        // 上传文件时,没有网络的话,就啥也不干
    }

    @Override
    void hintServerNoResp() {

    }

    /**
     * 上传数据
     * @param monitorModel
     */
    public void uploadUserData(final MonitorModel monitorModel) {

        // Logs the model at error level under the tag presenter.
        Log.e("presenter",monitorModel.toString());

        // Gson serialises the model's fields into the request body as they are.
        String jsonInfo = new Gson().toJson(monitorModel);

        OkhttpRequest request = new OkhttpRequest.Builder(context,
                "http://203.0.113.10:8011/", "qmjk-ring/uploadUserData.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonInfo)
                .build();
        request.sendRequest();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int stateCode, String response, String url) {
                // Both start at 0, so if status cannot be read, error stays 0 and uploadSuccess is
                // skipped. If status reads 200 but id is missing, the catch runs and uploadSuccess
                // still fires with id 0.
                int error = 0;
                int id = 0;
                try {
                    JSONObject rootJSON = new JSONObject(response);
                    error = rootJSON.getInt("status");
                    id = rootJSON.getInt("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ExceptionUtil.reportCrash(new QMJKException("json\u89e3\u6790\u9519\u8bef"));
                }

                if (error == 200) {
                    // The original model comes back with the id so the view can tie the two
                    // together.
                    mView.uploadSuccess(id,monitorModel);
                }
            }

            @Override
            protected void onErrorAfter(int stateCode, String errorLog, String url) {

            }

            @Override
            protected void onFailedAfter(boolean timeout, String url) {
                // Only a timeout reaches the view, with the code 200; other failures are dropped.
                if (timeout) {
                    mView.uploadFailed(200);
                }
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String caller) {

            }
        });
    }

    /**
     * 跟新用户的json详细信息
     * @param userId
     */
    public void updateUserInfoExtra(String userId) {

        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries only the user id, under userId.
            jsonObject.put(USER_ID,userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkhttpRequest request = new OkhttpRequest.Builder(context,
                "http://203.0.113.10:8011/", "qmjk-ring/getUserByUserIdV2.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();
        request.sendRequest();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int stateCode, String response, String url) {
                Type type = new TypeToken<NormalResponse<UserInfoExtra>>(){}.getType();

                NormalResponse<UserInfoExtra> responseInfo = new Gson().fromJson(response, type);
                // A non-200 status gives no callback at all.
                if (responseInfo.getStatus() == 200) {
                    mView.updateUserInfoSuccess(responseInfo.getResult());
                }
            }

            @Override
            protected void onErrorAfter(int stateCode, String errorLog, String url) {

            }

            @Override
            protected void onFailedAfter(boolean timeout, String url) {

            }

            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String caller) {

            }
        });

    }

    /**
     * 上传红外脉搏数据
     */
    public void uploadRedIr(int id,JSONArray jsonArray){

        JSONObject data = new JSONObject();
        try {
            // The body always sends encrypt as true, next to the id and the raw pulse array.
            data.put("encrypt",true);
            data.put(ID,id);
            data.put(DATA,jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json\u89e3\u6790\u9519\u8bef"));
        }

        final OkhttpRequest request = new OkhttpRequest.Builder(context,
                "http://203.0.113.10:8011/", "qmjk-ring/uploadPulseData.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(data.toString())
                .build();
        request.sendRequest();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int stateCode, String response, String url) {
                // Any successful reply counts as success; the body is not parsed.
                mView.uploadRedIrSuccess();
                Log.e("uploadRedFileSuccess",""+stateCode);
            }

            @Override
            protected void onFailedAfter(boolean timeout, String url) {
                String error = "";
                // A timeout gives the timeout message; any other failure gives the no-internet
                // message.
                if (timeout) {
                    error = context.getString(R.string.error_net_timeout);
                } else {
                    error = context.getString(R.string.error_no_internet);
                }
                mView.uploadRedIrFailed(error);
            }

            @Override
            protected void onErrorAfter(int stateCode, String errorLog, String url) {
                // The listener's error text goes to the view unchanged.
                mView.uploadRedIrFailed(errorLog);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String caller) {

            }
        });
    }

}
