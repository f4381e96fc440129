/*
 * Talks to the server about a manager's business group. getBusinessInfo posts the managerId and,
 * on status 200, parses the whole reply into a GroupBean for the view. exitBusiness posts a user's
 * userId to the unfollow endpoint and answers with the same UserInfoExtra it was given. Both build
 * a JSON body, an OkhttpRequest as a normal POST, and a CheckNullResponceListener whose success,
 * failure and error hooks each end in one VipGroupView callback, with timeouts and other transport
 * failures mapped to two fixed string resources.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.model.GroupBean;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.view.VipGroupView;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class VipGroupPresenter extends BaseNetworkPresenter<VipGroupView> {
    Context context;
    /**
     * Keys for the request bodies and replies; KEY_EX_MSG names the reply field that carries a
     * server-side failure message.
     */
    private final String KEY_MANAGER_ID = "managerId";
    private final String KEY_STATUS = "status";
    private final String KEY_USER_ID = "userId";
    private final String KEY_EX_MSG = "msg";

    public VipGroupPresenter() {
        context= GlobleApplication.context;
    }

    public void getBusinessInfo(int managerId) {
        JSONObject object = new JSONObject();
        try {
            // If put throws, the crash is reported and execution goes on, so the request is still
            // sent with whatever the object holds.
            object.put(KEY_MANAGER_ID, managerId);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
        OkhttpRequest request = new OkhttpRequest.Builder(context,"http://203.0.113.10:8011/","qmjk-ring/getFocusBusinessByManagerId.do").
                requestType(OkhttpRequest.RequestType.NORMAL_POST).
                jsonData(object.toString()).build();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int status, String json, String url) {
               try {
                    JSONObject jo = new JSONObject(json);

                   if(jo.getInt(KEY_STATUS)==200){
                       // A TypeToken for the plain GroupBean type resolves to the same type as
                       // GroupBean.class.
                       Type type = new TypeToken<GroupBean>() {
                       }.getType();
                       Gson gson = new Gson();
                       GroupBean groupMember = gson.fromJson(json, type);

                       mView.getGroupFollowerSuccess(groupMember);
                   }else{
                       // A non-200 reply prefers the server's msg field; for example
                       // {"status":404,"msg":"x"} reports x. Without msg the view gets the generic
                       // no-VIP-group string.
                       if(jo.has(KEY_EX_MSG)){
                           String exMsg = jo.getString(KEY_EX_MSG);
                           mView.getGroupFollowerFailed(exMsg);
                       }
                       else{
                           mView.getGroupFollowerFailed(context.getString(R.string.error_no_vipgroup));
                       }
                   }
                } catch (JSONException e) {
                    // Unlike queryVersion, a parse failure here reaches the view as the JSON error
                    // string instead of a crash report.
                    e.printStackTrace();
                    mView.getGroupFollowerFailed(context.getString(R.string.error_msg_json_exception));
                }
            }

            @Override
            protected void onFailedAfter(boolean isTimeOut, String exMsg) {
                String error;
                // A timeout gives the timeout text; every other transport failure is shown as no
                // internet.
                if(isTimeOut){
                    error=context.getString(R.string.error_net_timeout);
                }else{
                    error=context.getString(R.string.error_no_internet);
                }
                mView.getGroupFollowerFailed(error);
            }

            @Override
            protected void onErrorAfter(int status, String exMsg, String url) {
                // Server errors forward the listener's message unchanged.
                mView.getGroupFollowerFailed(exMsg);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] fileByte, String fileName) {

            }
        });
        request.sendRequest();

    }

    /**将自己从业务群组织中删除
     */
    public void exitBusiness(UserInfoExtra userInfo) {
        JSONObject object = new JSONObject();
        try {
            // userInfo must be non-null, since its userId is read before any request is built; the
            // listener also captures it, so it stays effectively final.
            object.put(KEY_USER_ID, userInfo.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }

        OkhttpRequest request = new OkhttpRequest.Builder(context,"http://203.0.113.10:8011/","qmjk-ring/unfollowBusiness.do").
                requestType(OkhttpRequest.RequestType.NORMAL_POST).
                jsonData(object.toString()).build();
        request.sendRequest();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int status, String json, String url) {
                try {
                    JSONObject jo = new JSONObject(json);
                    if (jo.getInt(KEY_STATUS) == 200) {
                        // Success returns the same UserInfoExtra object that was passed in;
                        // nothing else in the reply is read.
                        mView.unFollowSuccess(userInfo);
                    }
                    else{
                        // Any non-200 status gives one fixed exit-group failure string; unlike
                        // getBusinessInfo, the reply's msg field is not consulted.
                        mView.unFollowFailed(context.getString(R.string.error_op_exit_group_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures reach the view as the JSON error string.
                    mView.unFollowFailed(context.getString(R.string.error_msg_json_exception));
                }
            }

            @Override
            protected void onFailedAfter(boolean isTimeOut, String exMsg) {
                String error;
                // Same timeout versus no-internet split as getBusinessInfo.
                if(isTimeOut){
                    error=context.getString(R.string.error_net_timeout);
                }else{
                    error=context.getString(R.string.error_no_internet);
                }
                mView.unFollowFailed(error);
            }

            @Override
            protected void onErrorAfter(int status, String exMsg, String url) {
                mView.unFollowFailed(exMsg);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] fileByte, String fileName) {

            }
        });

    }


    /**
     * The three base-class hooks are left empty.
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
