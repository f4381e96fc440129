/*
 * Edits the user's profile through three server calls: an avatar upload, a nickname change, and a
 * fetch of the avatar location. Each method builds an OkhttpRequest, sends it and attaches a
 * CheckNullResponceListener. The listener parses the integer "status" field and calls the matching
 * success or failure method on mView. The avatar upload is multipart, carrying the image and the
 * account together. The nickname change posts to the same updateUserManager.do path that
 * ChangePwdPresenter uses for passwords. getAvatarUrl turns the relative picture path in the reply
 * into a full URL through dealAvatarUrl.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.view.EditPersonalInfoView;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPersonalInfoPresenter extends BaseNetworkPresenter<EditPersonalInfoView> {

    /**
     * KEY_ACCOUNT_IMG and KEY_PIC_PATH hold the same string; KEY_PIC_PATH is the one read from the
     * getAccountPic reply.
     */
    private final String KEY_ACCOUNT_IMG ="accountImg";
    private final String KEY_NICK_NAME ="nickName";
    private final String KEY_ACCOUNT ="account";
    private final String KEY_USER_ACCOUNT = "userAccount";
    private final String KEY_UPLOAD_FILE = "uploadFile";
    private final String KEY_STATUS = "status";
    private final String KEY_PIC_PATH = "accountImg";
    /**
     * Directory segment that dealAvatarUrl inserts between the fixed base path and the picture
     * name.
     */
    final String AVATAR_ACCOUNT_PATH = "/account";
    Context context;


    public EditPersonalInfoPresenter() {
        this.context = GlobleApplication.context;
    }

    @Override
    void bindInit() {}
    @Override
    void hintNoInternet() {}
    @Override
    void hintServerNoResp() {}

    /**
     * 编辑上传图片
     * @param file
     * @param account
     */
    public void editAvatar(final File file, String account) {
        //设置提交数据
        String filePath = file.getPath();
        // The multipart list holds the image path under uploadFile and the account under account.
        // The account entry is built with an extra false argument that the file entry lacks.
        List<OkhttpRequest.ExtraNamedFile> fileList = new ArrayList<>();
        fileList.add(new OkhttpRequest.ExtraNamedFile(KEY_UPLOAD_FILE,filePath));
        fileList.add(new OkhttpRequest.ExtraNamedFile(KEY_ACCOUNT,account,false));
        final OkhttpRequest okhttpRequest = new OkhttpRequest.Builder(GlobleApplication.context,
                "http://203.0.113.10:8011/", "qmjk-ring/uploadAccountPic.do")
                .requestType(OkhttpRequest.RequestType.UPLOAD_FILE)
                .uploadFile(fileList)
                .build();
        okhttpRequest.sendRequest();
        okhttpRequest.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int code, String response, String tag) {
                try {
                    JSONObject result = new JSONObject(response);
                    int status = result.getInt(KEY_STATUS);
                    if(status == 200) {
                        // On 200 the view gets back the same local File it supplied, not a path
                        // from the server.
                        mView.editAvatarSuccess(file);
                    } else {
                        // Any non-200 status maps to the generic avatar-upload-failed string.
                        mView.editAvatarFailed(context.getString(R.string.error_upload_avatar_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.editAvatarFailed(context.getString(R.string.error_msg_json_exception));
                }
            }

            @Override
            protected void onFailedAfter(boolean isTimeOut, String message) {
                String err = isTimeOut?context.getString(R.string.error_net_timeout):
                        context.getString(R.string.error_no_internet);
                mView.editAvatarFailed(err);
            }

            @Override
            protected void onErrorAfter(int code, String response, String tag) {
                mView.editAvatarFailed(response);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] fileBuffer, String tag) {

            }
        });
    }

    /**
     * On status 200 the view receives the nickname that was requested, not a value read from the
     * reply. Other statuses produce the generic change-nickname error.
     */
    public void changeNickName(final String newNickName, String userAccount) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_USER_ACCOUNT,userAccount);
            jsonObject.put(KEY_NICK_NAME,newNickName);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
        final OkhttpRequest okhttpRequest = new OkhttpRequest.Builder(context,
                "http://203.0.113.10:8011/", "qmjk-ring/updateUserManager.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();
        okhttpRequest.sendRequest();
        okhttpRequest.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int code, String response, String tag) {
                try {
                    JSONObject result = new JSONObject(response);
                    int status = result.getInt(KEY_STATUS);
                    if (status == 200) {
                        mView.changeNickNameSuccess(newNickName);
                    } else {
                        mView.changeNickNameFailed(context.getString(R.string.error_change_nickname));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    mView.editAvatarFailed(context.getString(R.string.error_msg_json_exception));

                }
            }

            @Override
            protected void onFailedAfter(boolean isTimeOut, String message) {
                String err = isTimeOut?context.getString(R.string.error_net_timeout):
                        context.getString(R.string.error_no_internet);

                mView.changeNickNameFailed(err);
            }

            @Override
            protected void onErrorAfter(int code, String response, String tag) {
                mView.changeNickNameFailed(response);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] fileBuffer, String tag) {

            }
        });

    }

    /**
     * The reply status has three outcomes: 200 builds the avatar URL, 289 calls noAvatar, and
     * anything else reports the get-avatar error.
     */
    public void getAvatarUrl(String userAccount) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_USER_ACCOUNT,userAccount);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
        final OkhttpRequest okhttpRequest = new OkhttpRequest.Builder(context,
                "http://203.0.113.10:8011/", "qmjk-ring/getAccountPic.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();
        okhttpRequest.sendRequest();
        okhttpRequest.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            public void onSuccessAfter(int code, String response, String tag) {
                try {
                    JSONObject result = new JSONObject(response);
                    int status = result.getInt(KEY_STATUS);
                    if (status == 200) {
                        // A 200 reply without accountImg makes getString throw, which is reported
                        // as a JSON error.
                        String picPath = result.getString(KEY_PIC_PATH);
                        mView.getAvatarSuccess(dealAvatarUrl(picPath));
                    } else if (status == 289){
                        mView.noAvatar();
                    }
                    else {
                        mView.getAvatarFailed(context.getString(R.string.error_get_avatar_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.getAvatarFailed(context.getString(R.string.error_msg_json_exception));
                }
            }
            @Override
            public void onFailedAfter(boolean isTimeOut, String message) {
                String err = isTimeOut?context.getString(R.string.error_net_timeout):
                        context.getString(R.string.error_no_internet);
                mView.getAvatarFailed(err);
            }

            @Override
            public void onErrorAfter(int code, String response, String tag) {
                mView.getAvatarFailed(response);
            }

            @Override
            public void onFileByteLoadedAfter(byte[] fileBuffer, String tag) {

            }
        });
    }

    /**
     * 处理头像地址路径
     * @param picPath
     * @return
     */
    private String dealAvatarUrl(String picPath) {
        //头像地址路径组装
        StringBuilder resultBjr = new StringBuilder();
        // The picture path is appended unescaped. For example, "a.png" becomes the fixed server
        // prefix followed by /tmp/qmjkRing/account/a.png.
        resultBjr.append("http://203.0.113.10:8011/tmp/qmjkRing")
                .append(AVATAR_ACCOUNT_PATH)
                .append("/")
                .append(picPath);
        return resultBjr.toString();
    }
}
