/*
 * Handles account-related server calls for the MineView held in mView: fetching the avatar path,
 * changing the nickname, copying an uploaded image onto the account, asking whether unread
 * messages exist and whether a business is tied to a manager id. Each method builds a JSON body
 * from the KEY_ constants and posts it through OkhttpRequest as NORMAL_POST. Where a result
 * matters, it attaches a CheckNullResponceListener whose hooks forward to the view. syncAvatar
 * moves on to updateAccountPic only after the copy returns status 200. dealAvatarUrl turns a
 * returned file name into a full image address. A JSONException while building a body is printed
 * and reported through ExceptionUtil.reportCrash, and in most methods the request is then still
 * sent.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.model.NormalResponse;
import com.jallario.heartrate.mvp.view.MineView;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class MinePresenter extends BaseNetworkPresenter<MineView> {

    /**
     * Package-private and set only from the application context, since the one constructor takes
     * no argument.
     */
    Context context;

    /**
     * Every request body identifies the account under this key.
     */
    private final String KEY_USER_ACCOUNT = "userAccount";
    private final String KEY_STATUS = "status";
    /**
     * accountImg is both the response field read in getAvatarUrl and the request field written by
     * updateAccountPic.
     */
    private final String KEY_PIC_PATH = "accountImg";
    private final String KEY_NICK_NAME = "nickName";
    /**
     * Carries the server-side file name in syncAvatar.
     */
    private final String KEY_USER_IMG = "userImg";
    private final String KEY_MANAGER_ID = "managerId";
    private final String KEY_EX_MSG = "msg";

    /**
     * Path segment that dealAvatarUrl places between the server's image folder and the file name.
     */
    final String AVATAR_ACCOUNT_PATH = "/account";

    public MinePresenter() {
        context = GlobleApplication.context;
    }



    /**
     * No setup or hints are needed here; each request's listener handles its own errors.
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

    /**
     * 获取账号头像地址
     * @param account
     */
    public void getAvatarUrl(String account) {

        // If put throws, the crash is reported and the body is sent without the account.
        JSONObject userAccount = new JSONObject();
        try {
            userAccount.put(KEY_USER_ACCOUNT,account);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json\u89e3\u6790\u9519\u8bef"));
        }

        OkhttpRequest request = new OkhttpRequest.Builder(context,
                "http://203.0.113.10:8011/", "qmjk-ring/getAccountPic.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(userAccount.toString())
                .build();
        request.sendRequest();

        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            public void onSuccessAfter(int stateCode, String response, String url) {
                try {
                    // A body that is not JSON, or that lacks status, throws here and ends in the
                    // json_exception message below.
                    JSONObject rootJSON = new JSONObject(response);
                    int status = rootJSON.getInt(KEY_STATUS);

                    // 200 returns the avatar address built from accountImg. 289 means the server
                    // has no avatar and calls noAvatar. Any other status gives the generic
                    // get_avatar_failed text.
                    if (status == 200) {
                        String picPath = rootJSON.getString(KEY_PIC_PATH);

                        // For example, picPath "a.png" becomes the server root followed by
                        // tmp/qmjkRing/account/a.png.
                        mView.getAvatarSuccess(dealAvatarUrl(picPath));
                    } else if(status == 289){
                        // 服务器上没有头像
                        mView.noAvatar();
                    } else {
                        String error = context.getString(R.string.error_get_avatar_failed);

                        mView.getAvatarFailed(error);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Covers a bad body, a missing status, and a 200 reply without accountImg.
                    String error = context.getString(R.string.error_msg_json_exception);
                    mView.getAvatarFailed(error);
                }
            }

            @Override
            public void onFailedAfter(boolean timeout, String url) {
                String errMsg = "";
                // A timeout gives the timeout message; any other failure gives the no-internet
                // message.
                if (timeout) {
                    errMsg = context.getString(R.string.error_net_timeout);
                } else {
                    errMsg = context.getString(R.string.error_no_internet);
                }
                mView.getAvatarFailed(errMsg);
            }

            @Override
            public void onErrorAfter(int stateCode, String errorLog, String url) {
                // The listener's error text goes to the view unchanged.
                mView.getAvatarFailed(errorLog);
            }

            @Override
            public void onFileByteLoadedAfter(byte[] bytes, String caller) {

            }
        });
    }

    /**
     * 传入nickName与account就能保存nickName到数据库中
     * @param nickName
     */

    public void changeNickName(String nickName,String account) {
        // Sends the account and the new nickname to updateUserManager.do. No listener is attached,
        // so the view hears nothing back about the change.
        JSONObject params = new JSONObject();

        try {
            params.put(KEY_USER_ACCOUNT,account);
            params.put(KEY_NICK_NAME,nickName);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json\u89e3\u6790\u9519\u8bef"));
        }

        OkhttpRequest request = new OkhttpRequest.Builder(context,
                "http://203.0.113.10:8011/", "qmjk-ring/updateUserManager.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(params.toString())
                .build();
        request.sendRequest();

    }

    /**
     *
     * @param fileName 服务器端生成的图片名称
     */
    public void syncAvatar(String fileName,String account) {
        // The body pairs the account with the file name under userImg.
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_USER_ACCOUNT,account);
            params.put(KEY_USER_IMG,fileName);

        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json\u89e3\u6790\u9519\u8bef"));
        }

        OkhttpRequest request = new OkhttpRequest.Builder(context,
                "http://203.0.113.10:8011/", "qmjk-ring/copyUserImgToAccount.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(params.toString())
                .build();
        request.sendRequest();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int stateCode, String response, String url) {
                try {
                    JSONObject rootJSON = new JSONObject(response);
                    // Only status 200 moves on to updateAccountPic. Any other status, and every
                    // error or failure hook, does nothing.
                    if (rootJSON.getInt(KEY_STATUS) == 200) {
                        // 更新account的头像对应路径
                        updateAccountPic(account,fileName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A bad reply is reported as a crash and never reaches the view.
                    ExceptionUtil.reportCrash(new QMJKException("json\u89e3\u6790\u9519\u8bef"));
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
     * Asks whether the account has unread messages and passes the answer to hasNewMsg.
     */
    public void queryHasNewMsg(String account) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_USER_ACCOUNT,account);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json\u89e3\u6790\u9519\u8bef"));
        }

        OkhttpRequest request = new OkhttpRequest.Builder(context,
                "http://203.0.113.10:8011/", "qmjk-ring/hasUnreadMessage.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(params.toString())
                .build();
        request.sendRequest();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int stateCode, String response, String url) {
                // Gson reads the reply as NormalResponse<Boolean>. The status is not checked, and
                // the Boolean result is unboxed straight into hasNewMsg.
                Type type = new TypeToken<NormalResponse<Boolean>>(){}.getType();
                NormalResponse<Boolean> responceInfo = new Gson().fromJson(response, type);
                boolean messageNum = responceInfo.getResult();
                mView.hasNewMsg(messageNum);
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
     * Asks whether a business is tied to the given manager id; the view only learns true or false
     * through hasVipGroup.
     */
    public void getBusinessInfo(int id) {

        JSONObject data = new JSONObject();
        try {
            data.put(KEY_MANAGER_ID,id);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json\u89e3\u6790\u9519\u8bef"));
        }

        OkhttpRequest request = new OkhttpRequest.Builder(context,
                "http://203.0.113.10:8011/", "qmjk-ring/getFocusBusinessByManagerId.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(data.toString())
                .build();
        request.setResponceListener(new CheckNullResponceListener(MinePresenter.this) {
            @Override
            protected void onSuccessAfter(int stateCode, String response, String url) {
                try {
                    JSONObject rootJSON = new JSONObject(response);
                    // Status 200 means a business exists. Any other status, a parse error, an
                    // error hook or a failure each report false.
                    if (rootJSON.getInt(KEY_STATUS) == 200) {
                        mView.hasVipGroup(true);
                    } else {
                        mView.hasVipGroup(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.hasVipGroup(false);
                }
            }

            @Override
            protected void onFailedAfter(boolean timeout, String url) {
                // 没有的话就hasVip为false即可
                mView.hasVipGroup(false);
            }

            @Override
            protected void onErrorAfter(int stateCode, String errorLog, String url) {
                mView.hasVipGroup(false);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String caller) {

            }
        });
        request.sendRequest();
    }

    /**
     * 更新服务器数据库
     * @param account
     * @param fileName
     */
    private void updateAccountPic(String account,String fileName) {
        // Builds and sends the request inside the try, so a JSONException here skips the send
        // entirely, unlike the other methods.
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_USER_ACCOUNT,account);
            // Stores the account name plus ".png" as the image path; for example, account "abc"
            // gives "abc.png". It goes to the same endpoint that changeNickName uses.
            params.put(KEY_PIC_PATH,account+".png");
            OkhttpRequest request = new OkhttpRequest.Builder(context,
                    "http://203.0.113.10:8011/", "qmjk-ring/updateUserManager.do")
                    .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                    .jsonData(params.toString())
                    .build();
            request.sendRequest();
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json\u89e3\u6790\u9519\u8bef"));
        }
    }


    /**
     * Joins the server root, the tmp/qmjkRing folder, AVATAR_ACCOUNT_PATH and the file name, with
     * no check on picPath.
     */
    private String dealAvatarUrl(String picPath) {

        return "http://203.0.113.10:8011/" + "tmp/qmjkRing" + AVATAR_ACCOUNT_PATH + "/" + picPath;
    }
}
