/*
 * Loads a manager's users, marks which of them still need their profile completed, and deletes
 * single users. getUserByManageId fetches the full list into the userInfoExtras field and only
 * then calls getNotCompleteUser, whose response lists the incomplete users. diffUserInfoExtra
 * flags the stored list against that response, and the view receives the flagged list. The second
 * request has to follow the first because it reads the field the first one fills. Failures at any
 * step go to updateUserFailed, or to notifyDeleteResult for deletes.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.model.NormalArrayData;
import com.jallario.heartrate.mvp.model.NormalArrayResponse;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.view.UserView;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPresenter extends BaseNetworkPresenter<UserView> {

    final String KEY_USER_ID="userId";
    final String KEY_MANAGER_ID="managerId";
    final String KEY_STATUS="status";
    final String KEY_ID="id";

    private Context context= GlobleApplication.context;
    /**
     * Full user list from the last successful getUserByManageId, read by getNotCompleteUser's
     * success handler. It is null until the first list arrives.
     */
    List<UserInfoExtra> userInfoExtras;

    @Override
    void bindInit() {

    }

    /**
     * Posts managerId and, on a 200 status, stores the list and chains to getNotCompleteUser with
     * the same id.
     */
    public void getUserByManageId(final int manageId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_MANAGER_ID, manageId);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
        String url = "qmjk-ring/getUserByManagerIdV2.do";
        OkhttpRequest request
                = new OkhttpRequest.Builder(GlobleApplication.context, "http://203.0.113.40:8011/", url)
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int statusCode, String response, String extra) {
                Type type = new TypeToken<NormalArrayResponse<UserInfoExtra>>() {}.getType();
                Gson gson = new Gson();
                // Gson parses the whole body into a NormalArrayResponse. A non-200 status skips
                // the second request and reports the update error.
                NormalArrayResponse<UserInfoExtra> userListResponse = gson.fromJson(response, type);
                if (userListResponse.getStatus() == 200) {
                    userInfoExtras = userListResponse.getResult();
                    getNotCompleteUser(manageId);
                } else {
                    mView.updateUserFailed(context.getString(R.string.error_update_user_info));
                }
            }

            @Override
            protected void onFailedAfter(boolean isTimeout, String msg) {
                // The listener's msg is replaced by either a timeout or a no-internet message.
                msg = isTimeout ? context.getString(R.string.error_net_timeout) : context.getString(R.string.error_no_internet);
                mView.updateUserFailed(msg);
            }

            @Override
            protected void onErrorAfter(int status, String msg, String url) {
                mView.updateUserFailed(msg);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] res, String fileName) {

            }

        });
        request.sendRequest();
    }

    /**
     * Asks which of the manager's users lack profile data, sending the id under the key id rather
     * than managerId. A JSON failure here is only printed.
     */
    private void getNotCompleteUser(int id){
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_ID,id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "qmjk-ring/checkUserInfoSupplementByManagerId.do";
        OkhttpRequest request = new OkhttpRequest.Builder(context, "http://203.0.113.40:8011/", url)
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(object.toString())
                .build();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int statusCode, String response, String extra) {
                Type type = new TypeToken<NormalArrayData<UserInfoExtra>>() {}.getType();
                Gson gson = new Gson();
                // This reply is parsed as NormalArrayData and read through getData, not getResult.
                NormalArrayData<UserInfoExtra> infoNormalArrayData = gson.fromJson(response, type);
                if (infoNormalArrayData.getStatus() == 200) {
                    List<UserInfoExtra> needUserInfos = infoNormalArrayData.getData();
                    // Flags the stored full list against the incomplete users and hands that same
                    // list object to the view.
                    mView.updateUserList(diffUserInfoExtra(userInfoExtras,needUserInfos));
                } else {
                    mView.updateUserFailed(context.getString(R.string.error_update_user_info));
                }
            }

            @Override
            protected void onFailedAfter(boolean isTimeout, String msg) {
                msg = isTimeout ? context.getString(R.string.error_net_timeout) : context.getString(R.string.error_no_internet);
                mView.updateUserFailed(msg);
            }

            @Override
            protected void onErrorAfter(int status, String msg, String url) {
                mView.updateUserFailed(msg);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] res, String fileName) {

            }
        });
        request.sendRequest();
    }

    /**
     * Deletes one user on the backend. Every outcome passes the same userinfo back, so the view
     * knows which entry it concerns.
     */
    public void deleteUserInfo(final UserInfoExtra userinfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_USER_ID, userinfo.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
        String url = "qmjk-ring/deleteUserInfoV2.do";
        OkhttpRequest request
                = new OkhttpRequest.Builder(GlobleApplication.context, "http://203.0.113.40:8011/", url)
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int statusCode, String response, String extra) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getInt(KEY_STATUS) == 200) {
                        // Success carries an empty message.
                        mView.notifyDeleteResult(true, "", userinfo);
                    } else {
                        mView.notifyDeleteResult(false, context.getString(R.string.error_delete_user_info), userinfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.notifyDeleteResult(false, context.getString(R.string.error_msg_json_exception), userinfo);
                }
            }

            @Override
            protected void onFailedAfter(boolean isTimeout, String msg) {
                msg = isTimeout ? context.getString(R.string.error_net_timeout) : context.getString(R.string.error_no_internet);
                mView.notifyDeleteResult(false, msg, userinfo);
            }

            @Override
            protected void onErrorAfter(int status, String msg, String url) {
                mView.notifyDeleteResult(false, msg, userinfo);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] res, String fileName) {

            }
        });
        request.sendRequest();
    }

    /**
     * Sets needComplete on each user in allUserInfos in place and returns that same list. A user
     * whose userId matches an entry in completeUserInfos ends up true, and each non-matching
     * comparison before a match sets it false. Example: with all [A, B] and complete [B], A is
     * compared with B and set false, while B matches and is set true. If completeUserInfos is
     * empty, the inner loop never runs and the flags keep their earlier values.
     */
    private List<UserInfoExtra> diffUserInfoExtra(List<UserInfoExtra> allUserInfos,List<UserInfoExtra> completeUserInfos){
        for(UserInfoExtra needComUserInfo:allUserInfos){
            for (UserInfoExtra completeUserInfo:completeUserInfos){
                if(needComUserInfo.getUserId().equals(completeUserInfo.getUserId())){
                    needComUserInfo.setNeedComplete(true);
                    break;
                }
                needComUserInfo.setNeedComplete(false);
            }
        }
        return allUserInfos;
    }

    /**
     * Empty because each request's listener reports failures to the view.
     */
    @Override
    void hintNoInternet() {

    }

    @Override
    void hintServerNoResp() {

    }
}
