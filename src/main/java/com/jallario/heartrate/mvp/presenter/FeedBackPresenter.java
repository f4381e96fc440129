/*
 * Sends user feedback to the server for a FeedBackView in two separate flows. A picture is first
 * compressed on a background thread into one fixed temporary JPEG by CompressTask, then uploaded
 * as a multipart file under an alias built from the manager id, the user id and a date. The alias
 * is handed back through uploadPicSuccess. uploadsFeedback separately posts the text content and
 * an image id as JSON. Both flows treat only a reply status of 200 as success. Any other status, a
 * network failure, a server error or unparsable JSON becomes a failure callback with a message.
 * The temporary file path is the state shared between compression and upload.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.view.FeedBackView;
import com.jallario.heartrate.util.BitmapUtil;
import com.jallario.heartrate.util.DateUtil;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackPresenter extends BaseNetworkPresenter<FeedBackView> {

    /**
     * Field names used both to build request bodies and to read status and msg back from replies.
     */
    final String KEY_USER_ID="userId";
    final String KEY_CONTENT="Content";
    final String KEY_STATUS="status";
    final String KEY_MSG="msg";
    final String KEY_IMG_ID="img";

    final String KEY_UPLOAD_TYPE="uploadType";
    /**
     * Multipart part name under which the compressed picture is sent.
     */
    final String KEY_UPLOAD_FILE="uploadFile";
    /**
     * Single destination for every compression and the file uploadCompressedPic reads, so each new
     * picture overwrites the previous one.
     */
    public String tmpPicFile=Environment.getExternalStorageDirectory()+"/gh/ring/Feedback/tmp.jpg";

    /**
     * Application context, used in this class only to look up localized error strings.
     */
    Context context= GlobleApplication.context;

    /**
     * Compresses off the main thread, then on the main thread either starts the upload or reports
     * a write error. The user id rides along so the upload alias can include it.
     */
    class CompressTask extends AsyncTask<String,Void,Boolean>{

        String userId;

        public CompressTask(String userId) {
            this.userId = userId;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // Only the first argument is read; uploadFeedbackPic always passes exactly one source
            // path.
            String file=strings[0];
            return BitmapUtil.compressBmpToFile(file,tmpPicFile);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // The view may have been detached during compression; then neither the upload nor an
            // error report happens.
            if (mView==null){

                return;
            }
            // True means tmpPicFile was written, which uploadCompressedPic needs before it can
            // send anything.
            if (aBoolean){
                uploadCompressedPic( userId);
            }else {
                mView.uploadPicFailed(context.getString(R.string.error_file_write));
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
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
     * Posts {userId, Content, img} as JSON and maps the reply's status to feedBackSuccess or
     * feedBackFailed.
     */
    public void uploadsFeedback(String content, String userId,String imgId){
        JSONObject jsonObject=new JSONObject();

        try {
            jsonObject.put(KEY_USER_ID,userId);
            jsonObject.put(KEY_CONTENT,content);
            jsonObject.put(KEY_IMG_ID,imgId);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed put is only reported; the request still goes out with whatever fields were
            // added before the failure.
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
        OkhttpRequest request=new OkhttpRequest.Builder(GlobleApplication.context,"http://203.0.113.10:8011/","qmjk-ring/sendFeedback.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();
        request.sendRequest();

        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int code, String result, String filePath) {
                try {
                    JSONObject jsonObject1=new JSONObject(result);
                    // Only status 200 counts as success. For example, status 500 with msg "busy"
                    // shows "busy", while 500 with a missing or empty msg shows the generic
                    // feedback-failed string.
                    if (jsonObject1.getInt(KEY_STATUS)==200){
                        mView.feedBackSuccess();
                    }else {
                        String msg=null;
                        if (jsonObject1.has(KEY_MSG)){
                            msg = jsonObject1.getString(KEY_MSG);
                        }
                        if (TextUtils.isEmpty(msg)){
                            msg=context.getString(R.string.error_upload_feedback_failed);
                        }
                        mView.feedBackFailed(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the reply is not JSON or has no integer status, because getInt
                    // throws in that case.
                    mView.feedBackFailed(context.getString(R.string.error_msg_json_exception));
                }
            }

            @Override
            protected void onFailedAfter(boolean shouldReconnect, String e) {
                // shouldReconnect true is shown as a timeout and false as no connection.
                String msg=shouldReconnect?context.getString(R.string.error_net_timeout):context.getString(R.string.error_no_internet);
                mView.feedBackFailed(msg);
            }

            @Override
            protected void onErrorAfter(int code, String message, String filePath) {
                // The error message is passed to the view unchanged.
                mView.feedBackFailed(message);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] data, String filename) {

            }
        });
    }

    /**
     * Entry point for pictures: the upload itself starts only after CompressTask reports success.
     */
    public void uploadFeedbackPic( String userId,String filePath) {
        new CompressTask(userId).execute(filePath);
    }


    /**
     * Uploads whatever is currently at tmpPicFile as the uploadFile part, renamed to the alias.
     */
    private void uploadCompressedPic(String userId) {

        List<OkhttpRequest.ExtraNamedFile> list = new ArrayList<>();
        OkhttpRequest.ExtraNamedFile extraNamedFile = new OkhttpRequest.ExtraNamedFile(KEY_UPLOAD_FILE, tmpPicFile);
        // Alias pattern is managerId=userId=date.jpg. For example, manager 7 and user 42 give
        // "7=42=" plus DateUtil.getSimpleDate(true) plus ".jpg".
        String alias=Preferences.getInstance().getManagerId()+"="+userId+ "=" +DateUtil.getSimpleDate(true) +".jpg";
        extraNamedFile.setFileAlias(alias);
        list.add(extraNamedFile);

        OkhttpRequest request = new OkhttpRequest.Builder(GlobleApplication.context, "http://203.0.113.10:8011/", "qmjk-ring/uploadFeedback.do")
                .requestType(OkhttpRequest.RequestType.UPLOAD_FILE)
                .uploadFile(list)
                .build();
        request.sendRequest();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int code, String result, String filePath) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.getInt(KEY_STATUS)==200){
                        // The view receives the alias, not the local path, so the caller can refer
                        // to the uploaded file by the name it was sent under.
                        mView.uploadPicSuccess(alias);
                    }else {
                        String msg = null;
                        if (jsonObject.has(KEY_MSG)){
                            msg = jsonObject.getString(KEY_MSG);
                        }
                        if (TextUtils.isEmpty(msg)){
                            // Same fallback rule as feedback: a missing or empty msg becomes the
                            // generic file-upload-failed string.
                            msg=context.getString(R.string.error_upload_feedback_file_failed);
                        }
                        mView.uploadPicFailed(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.uploadPicFailed(context.getString(R.string.error_msg_json_exception));
                }
            }

            @Override
            protected void onFailedAfter(boolean shouldReconnect, String e) {
                String msg=shouldReconnect?context.getString(R.string.error_net_timeout):context.getString(R.string.error_no_internet);
                mView.uploadPicFailed(msg);
            }

            @Override
            protected void onErrorAfter(int code, String message, String filePath) {
                mView.uploadPicFailed(message);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] data, String filename) {

            }
        });
    }
}
