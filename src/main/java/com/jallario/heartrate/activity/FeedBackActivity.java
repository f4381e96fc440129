/*
 * Collects a feedback text and an optional picture, taken with the camera or picked from the
 * gallery, and submits them through FeedBackPresenter. Without a picture the text goes straight to
 * uploadsFeedback. With a picture, the image is uploaded first and the string passed to
 * uploadPicSuccess becomes the url argument of the text submission. The user id comes from a
 * ChangeUserEvent that arrives after this activity posts GetCurrentUserEvent. One progress dialog
 * stays up across both requests and is cancelled on each failure or validation refusal.
 */
package com.jallario.heartrate.activity;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.dialog.SimpleProgressDialog;
import com.jallario.heartrate.dialog.ToastUtil;
import com.jallario.heartrate.event.ChangeUserEvent;
import com.jallario.heartrate.event.GetCurrentUserEvent;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.presenter.FeedBackPresenter;
import com.jallario.heartrate.mvp.view.FeedBackView;
import com.jallario.heartrate.util.DateUtil;
import com.jallario.heartrate.util.SingleMediaScanner;
import com.jallario.heartrate.view.ContainsEmojiEditText;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedBackActivity extends BaseBackBarActivity implements FeedBackView {

    private ContainsEmojiEditText ed_feedback;
    private Button btn_commnit;
    private ImageView img_addphoto_feedback;

    // 相册选取
    private PopupWindow dialogFeedPic;
    /**
     * Path of the gallery image last picked; tempFile is built from it.
     */
    private String picturePath;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;
    /**
     * The image to upload, set from cameraFile or from the gallery path. It is read by
     * sendFeedbackPic only when isAttachFile is true.
     */
    protected File tempFile;
    /**
     * Target file handed to the camera before launch, so onActivityResult knows where the photo
     * was written.
     */
    private File cameraFile;
    /**
     * Folder under external storage where camera photos are saved. createFile and the gallery
     * branch create it when it is missing.
     */
    private String pathFolder=Environment.getExternalStorageDirectory()+"/gh/ring/Feedback";
    private Handler handler = new Handler();
    private FeedBackPresenter feedBackPresenter;
    SimpleProgressDialog tipDialog;
    /**
     * Set after a photo is taken or picked, and never cleared. It decides whether Commit uploads a
     * picture before the text.
     */
    boolean isAttachFile = false;

    private UserInfoExtra mUserInfoExtra;
    ToastUtil toastUtil= new ToastUtil();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCurrentUserInfo(ChangeUserEvent event) {
        // Stores the current user whose id is sent with both the picture and the text upload.
        mUserInfoExtra = event.getmCurrentInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tri_activity_feedback);
        setTitleText(getString(R.string.feedback_detail));
        setTitleTextColor(getResources().getColor(R.color.black));
        setTitleSize(18f);
        initView();
        // Registering comes before the request is posted, so a ChangeUserEvent sent in reply can
        // reach getCurrentUserInfo.
        EventBus.getDefault().register(this);//注册到事件主线
        EventBus.getDefault().post(new GetCurrentUserEvent());

    }

    private void initView() {
        ed_feedback = (ContainsEmojiEditText) findViewById(R.id.ed_feedback);
        btn_commnit = (Button) findViewById(R.id.btn_feed_commit);
        btn_commnit.setOnClickListener(mClickListener);
        img_addphoto_feedback = (ImageView) findViewById(R.id.img_addphoto_feedback);
        img_addphoto_feedback.setOnClickListener(mClickListener);
        feedBackPresenter = new FeedBackPresenter();
        feedBackPresenter.bindView(FeedBackActivity.this);
        tipDialog = new SimpleProgressDialog(FeedBackActivity.this)
                .setMessage(getString(R.string.hint_feedback))
                .create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        feedBackPresenter.unbindView();
        // Unregisters from EventBus so no ChangeUserEvent is delivered to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    public View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_feed_commit:

                    // The dialog is shown before either branch. With a picture, text validation
                    // runs only after the upload reports success.
                    tipDialog.show();
                    if (isAttachFile) {//有附件
                        sendFeedbackPic();
                    } else {
                        sendFeedback("");
                    }

                    break;
                case R.id.img_addphoto_feedback:
                    dialogUploadPic();
                    break;

            }
        }
    };



    /**
     * Makes sure the feedback folder exists, then returns a new .jpg path in it, named from
     * DateUtil.getSimpleDate(true). The file itself is not created here.
     */
    File createFile() {
        File folder = new File(pathFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(pathFolder + "/" + DateUtil.getSimpleDate(true) + ".jpg");
    }

    void dialogUploadPic() {
        // The bottom popup is built only on first use and reused afterwards, so its listeners are
        // attached once.
        if (dialogFeedPic == null) {//初始化空间
            View viewDialog = LayoutInflater.from(this).inflate(
                    R.layout.tri_bottom_popmenu, null);
            View maskView = viewDialog.findViewById(R.id.maskView);
            TextView btnTab1 = (TextView) viewDialog.findViewById(R.id.btnTab1);
            TextView btnTab2 = (TextView) viewDialog.findViewById(R.id.btnTab2);
            TextView btnCancel = (TextView) viewDialog
                    .findViewById(R.id.btnCancel);

            btnTab1.setOnClickListener(dialogBtnClickListener);
            btnTab2.setOnClickListener(dialogBtnClickListener);
            btnCancel.setOnClickListener(dialogBtnClickListener);
            viewDialog.setFocusable(true);
            viewDialog.setFocusableInTouchMode(true);

            dialogFeedPic = new PopupWindow(viewDialog,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogFeedPic.setFocusable(true);
            // Outside touches do not close the popup. The full-width mask view handles dismissal
            // instead.
            dialogFeedPic.setOutsideTouchable(false);
            maskView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialogFeedPic != null) {
                        dialogFeedPic.dismiss();
                    }
                }
            });

            dialogFeedPic.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
        dialogFeedPic.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                0, 0);
    }

    public View.OnClickListener dialogBtnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnTab1://照相机
                    Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // cameraFile is set before launching, so onActivityResult knows where the camera
                    // wrote.
                    cameraFile = createFile();
                    camera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(cameraFile));
                    FeedBackActivity.this.startActivityForResult(camera,TAKE_PICTURE);
                    dialogFeedPic.dismiss();
                    break;
                case R.id.btnTab2://从相簿选择
                    // Creates the feedback folder before opening the gallery, as the camera path
                    // does through createFile.
                    File file = new File(pathFolder);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    Intent albumIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    FeedBackActivity.this.startActivityForResult(albumIntent,CHOOSE_PICTURE);
                    dialogFeedPic.dismiss();
                    break;
                case R.id.btnCancel:
                    dialogFeedPic.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    private void sendFeedback(String url) {
        // An empty text gets its own message. Otherwise the length must be 8 to 400 characters: 5
        // characters shows feedback_outsize, while 8 or 400 are accepted.
        if (ed_feedback.getText().toString().equals("")) {
            ToastUtil.makeToast(FeedBackActivity.this, 1, 0, getString(R.string.feedback_empty), 1);
            tipDialog.cancel();
        } else if (ed_feedback.getText().length() > 400 || ed_feedback.getText().length() < 8) {
            ToastUtil.makeToast(FeedBackActivity.this, 1, 0, getString(R.string.feedback_outsize), 1);
            tipDialog.cancel();
        } else {
            // The text goes up together with the user id, and with url empty when there is no
            // picture.
            feedBackPresenter.uploadsFeedback(ed_feedback.getText().toString(), mUserInfoExtra.getUserId(), url);
        }
    }

    private void sendFeedbackPic() {
        // Uploads the chosen image file. Success continues in uploadPicSuccess and failure ends in
        // uploadPicFailed.
        feedBackPresenter.uploadFeedbackPic(mUserInfoExtra.getUserId(), tempFile.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            tempFile = cameraFile;
            Uri uri = null;
            // Some camera apps return a content Uri in the result. When they do not, the Uri falls
            // back to the file passed as EXTRA_OUTPUT.
            if (data != null && data.getData() != null) {
                uri = data.getData();
            }
            if (uri == null) {
                uri = Uri.fromFile(tempFile);
            }

            if (uri != null) {
                // Registers the new photo with the media store so it shows up in the gallery.
                MediaScannerConnection.scanFile(this,new String[]{tempFile.getAbsolutePath()},null,null);
                new SingleMediaScanner(this,tempFile);
                // Memory and disk caching are skipped, so the 60×60 thumbnail is read fresh from
                // the photo file.
                Glide.with(FeedBackActivity.this)
                        .load(tempFile)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .override(60, 60)
                        .into(img_addphoto_feedback);
            }
            isAttachFile = true;
        } else if (requestCode == CHOOSE_PICTURE && resultCode == RESULT_OK && data != null) {

            Uri selectedImage = data.getData();
            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            // Resolves the picked Uri to a file path through the DATA column.
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            // A missing cursor, an absent column or an empty result returns silently. tempFile and
            // isAttachFile then keep their earlier values.
            if (cursor == null) {
                return;
            }

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String path = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (path == null) {
                return;
            }
            picturePath = path;
            tempFile = new File(picturePath);
            Glide.with(this)
                    .load(picturePath)
                    .centerCrop()
                    .override(60, 60)
                    .into(img_addphoto_feedback);
            isAttachFile = true;
        }
    }


    @Override
    public void setPresenter(FeedBackPresenter presenter) {
        if (feedBackPresenter != presenter)
            feedBackPresenter = presenter;
    }

    @Override
    public void feedBackSuccess() {
        if (tipDialog!=null){
            tipDialog.cancel();
        }

        // Shows a success toast, then waits 1500 ms before cancelling it and closing the activity,
        // so the message is visible first.
        ToastUtil.makeToast(FeedBackActivity.this, 1, 0, getString(R.string.hint_feedback_success), 0);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (toastUtil != null)
                {
                    ToastUtil.cancle();
                }
                FeedBackActivity.this.finish();
            }
        }, 1500);

    }

    @Override
    public void feedBackFailed(String message) {
        if (tipDialog!=null){
            tipDialog.cancel();
        }

        Toast.makeText(FeedBackActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void uploadPicSuccess(String message) {

        // The string reported for the uploaded picture becomes the url of the text feedback. Text
        // validation can still refuse at this point and cancel the dialog.
        sendFeedback(message);
    }

    @Override
    public void uploadPicFailed(String message) {
        Toast.makeText(FeedBackActivity.this, message, Toast.LENGTH_SHORT).show();
        if (tipDialog != null) {
            tipDialog.cancel();
        }
    }

    @Override
    public void noInternetView() {

    }

    @Override
    public void serverNoRespView() {

    }

}
