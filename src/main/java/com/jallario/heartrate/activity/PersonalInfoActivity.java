/*
 * Shows the user's profile as a four-row list and lets the user change the avatar or the nickname,
 * or open the password screen. A tap on a row is routed by its tag. The avatar row opens a bottom
 * popup that starts the camera or the gallery. onActivityResult turns that result into a file and
 * launches CropAvatarActivity. A cropped path arriving later as a CropAvatarEvent is handed to the
 * presenter for upload. Nickname edits go from a reused dialog to the same presenter. Presenter
 * callbacks update the adapter and post RefreshAccountEvent on EventBus, which the activity joins
 * in init and leaves in onDestroy.
 */
package com.jallario.heartrate.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.adapter.PInfoAdapter;
import com.jallario.heartrate.event.ChangeUserEvent;
import com.jallario.heartrate.event.CropAvatarEvent;
import com.jallario.heartrate.event.GetCurrentUserEvent;
import com.jallario.heartrate.event.RefreshAccountEvent;
import com.jallario.heartrate.mvp.model.InfoModel;
import com.jallario.heartrate.mvp.model.TypedInfoModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.model.UserManager;
import com.jallario.heartrate.mvp.presenter.EditPersonalInfoPresenter;
import com.jallario.heartrate.mvp.view.EditPersonalInfoView;
import com.jallario.heartrate.util.DeviceInfoUtil;
import com.jallario.heartrate.util.SingleMediaScanner;

import fishychen.lib.fishyconsole.FlameConsole;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalInfoActivity extends BaseBackBarActivity implements EditPersonalInfoView {

    @BindView(R.id.infoRecyclerView) RecyclerView infoRecyclerView;
    @BindView(R.id.rootView) ViewGroup rootView;
    PInfoAdapter pInfoAdapter;
    UserManager mUserManager;

    /**
     * Request codes that onActivityResult branches on: 1 for the camera capture and 0 for the
     * gallery pick.
     */
    protected static final int TAKE_PICTURE = 1;
    protected static final int CHOOSE_PICTURE = 0;
    /**
     * Request code used whenever CropAvatarActivity is started from either branch of
     * onActivityResult.
     */
    protected final int CODE_CROP_AVATAR = 0x30;
    /**
     * The image being handled: the file handed to the camera, or the gallery file found by path
     * lookup. onSaveInstanceState saves it and onCreate restores it, so it survives recreation
     * while the camera app is in front.
     */
    protected File tempFile;
    PopupWindow dialogCAvatar;
    AlertDialog dialogCNick;
    EditPersonalInfoPresenter mPresenter;
    /**
     * Stays null until a ChangeUserEvent reaches getFirstUserInfo; noAvatar falls back to an empty
     * URL while it is null.
     */
    UserInfoExtra userInfoExtra;

    /**
     * Path segment placed between the fixed base URL and the image name in noAvatar.
     */
    final String AVATAR_USER_PATH = "/headImg";

    //onActivityResult()使用的参数
    private String picturePath;
    // 拍照临时图片的路径
    private String pathFolder = Environment.getExternalStorageDirectory()+"/gh/ring/avatar";


    /**
     * Start the screen through this method, because onCreate reads the UserManager back from the
     * nested Bundle stored under the key "bundle".
     */
    public static void newInstance(Context context,UserManager userManager) {
        Intent intent = new Intent();
        intent.setClass(context, PersonalInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("userManager",userManager);
        intent.putExtra("bundle",bundle);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target before anything else, so a capture result delivered after
        // recreation can still find the photo.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
        setContentView(R.layout.tri_activity_personal_info);
        setTitleText(getString(R.string.personal_info_title));
        setTitleTextColor(getResources().getColor(R.color.black));
        // Read before init, which needs mUserManager for the nickname and account rows and for the
        // avatar request; a launch without the "bundle" extra throws NullPointerException here.
        mUserManager = getIntent().getBundleExtra("bundle").getParcelable("userManager");
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @Subscribe
    public void onCropFinished(CropAvatarEvent event) {
        // The event's path is taken as the cropped image and sent with the account for upload; the
        // outcome returns through editAvatarSuccess or editAvatarFailed.
        String filePath = event.getPath();
        File avatarFile = new File(filePath);
        mPresenter.editAvatar(avatarFile,mUserManager.getUserAccount());
    }


    void init() {
        // Binding must come first, since the lines below use infoRecyclerView.
        ButterKnife.bind(this);
        pInfoAdapter = new PInfoAdapter(this,packageUserInfo());
        pInfoAdapter.setOnItemClickedListener(onItemClickedListener);
        infoRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.simple_soft_gray_divider));
        infoRecyclerView.addItemDecoration(itemDecoration);
        infoRecyclerView.setAdapter(pInfoAdapter);

        mPresenter = new EditPersonalInfoPresenter();
        mPresenter.bindView(this);
        // Requests the avatar at once; the answer arrives in getAvatarSuccess, getAvatarFailed or
        // noAvatar.
        mPresenter.getAvatarUrl(mUserManager.getUserAccount());
        // Registering before posting GetCurrentUserEvent lets a ChangeUserEvent sent in reply
        // reach getFirstUserInfo.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new GetCurrentUserEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what init acquired: the presenter's view reference and the EventBus
        // subscription.
        mPresenter.unbindView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void getFirstUserInfo(ChangeUserEvent event) {
        // Keeps only the event's first info entry; noAvatar later reads the image name from it.
        this.userInfoExtra = event.getFirstInfo();
    }


    /** 
     * 创建头像临时文件(目录不存在时先创建目录)
     * @return 头像文件
     */
    File createFile() {

        File dir = new File(pathFolder);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Every call returns the same path, pathFolder/accountAvatar.jpg, so each new photo
        // replaces the previous one.
        File saveFile = new File(pathFolder + "/accountAvatar.jpg");
        return saveFile;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera branch. When data is null, the URI is built from tempFile, the file given to the
        // camera as EXTRA_OUTPUT.
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            Uri tempFileUri = null;
            // 输出格式,如果缺省则data且Bitmap对象
            if (data == null) {
                tempFileUri = Uri.fromFile(tempFile);
            } else {
                tempFileUri = data.getData();
            }
            // The URI only decides whether to go on. Scanning and cropping use tempFile's path
            // even when data carried a different URI.
            if (tempFileUri != null) {

                //通知系统刷新媒体库
                MediaScannerConnection.scanFile(this,
                        new String[]{tempFile.getAbsolutePath()},
                        null,
                        null);

                //新建一个对象扫描文件(主要是媒体库有这个图片)
                SingleMediaScanner scanner = new SingleMediaScanner(this, tempFile);

                // The cropped path is then handled by onCropFinished once a CropAvatarEvent
                // arrives.
                startActivityForResult(CropAvatarActivity.newInstance(this,tempFile.getPath()), CODE_CROP_AVATAR);
            }
        }

        // Gallery branch; a cancelled pick or null data leaves everything unchanged.
        if (requestCode == CHOOSE_PICTURE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    // Queries the MediaStore DATA column to turn the content URI into the file
                    // path that CropAvatarActivity is given.
                    String[] proj = { MediaStore.Images.Media.DATA };
                    Cursor cursor = getContentResolver().query(uri, proj, null, null,
                            null);
                    if (cursor == null) {
                        return;
                    }
                    int colunm_index = cursor.getColumnIndex(proj[0]);

                    // Null when the cursor has no row or lacks the column; the method then returns
                    // without cropping.
                    picturePath = cursor.moveToFirst() && colunm_index >= 0 ? cursor.getString(colunm_index) : null;//获取图片路径

                    cursor.close();

                    if (picturePath == null) {
                        return;
                    }
                    // For a gallery pick, tempFile points at the chosen image itself rather than
                    // into the avatar folder.
                    tempFile = new File(picturePath);
                    startActivityForResult(CropAvatarActivity.newInstance(this,tempFile.getPath()), CODE_CROP_AVATAR);
                }
            }
        }
    }

    /**
     * Builds the four rows in display order with types 1 to 4. The last string of each InfoModel
     * is the tag that onItemClickedListener matches, so the tags here and there must stay in step.
     * Only the nickname and account rows carry a value, read from mUserManager.
     */
    List<TypedInfoModel> packageUserInfo() {

        List<TypedInfoModel> detailList = new ArrayList<>();
        detailList.add(new TypedInfoModel(1,
                new InfoModel(getString(R.string.info_description_avatar),"", "","PINFO_AVATAR")));

        detailList.add(new TypedInfoModel(2,
                new InfoModel(getString(R.string.info_description_nick),mUserManager.getNickName(), "","PINFO_NICK")));

        detailList.add(new TypedInfoModel(3,
                new InfoModel(getString(R.string.info_description_account),mUserManager.getUserAccount(), "","PINFO_ACCOUNT")));


        detailList.add(new TypedInfoModel(4,
                new InfoModel(getString(R.string.info_description_chang_pwd),"", "","PINFO_CHANGE_PWD")));

        return detailList;
    }

    void dialogChangeNike() {
        // The dialog and its EditText are built once and reused on later calls.
        if (dialogCNick == null) {
            // Padding is four times the device DPI scale, cut to an int; for example, a scale of
            // 3.0 gives 12 pixels.
            int padding = (int) (DeviceInfoUtil.getDeviceDpiScale(this) * 4f);
            final EditText editNick = new EditText(this);

            LinearLayout linearLayout = new LinearLayout(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setPadding(padding, padding, padding, padding);
            editNick.setTextSize(14f);
            // Caps a typed nickname at 16 characters.
            editNick.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.setMargins(padding, 0, padding, 0);
            editNick.setLayoutParams(linearLayoutParams);
            linearLayout.addView(editNick);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            dialogCNick = builder
                    .setMessage(getString(R.string.text_edit_nick))
                    .setView(linearLayout)
                    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the text as typed, an empty string included, along with the
                            // account. The result comes back through changeNickNameSuccess or
                            // changeNickNameFailed.
                            mPresenter.changeNickName(editNick.getText().toString(),mUserManager.getUserAccount());
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();

            dialogCNick.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clears the field on every dismissal, so the reused dialog opens empty.
                    editNick.setText("");
                }
            });
        }

        dialogCNick.show();
    }


    void dialogChangeAvatar() {

        // Built on the first call only; later calls just show it again.
        if (dialogCAvatar == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.tri_bottom_popmenu, null);
            View maskView = contentView.findViewById(R.id.maskView);
            TextView btnTab1 = (TextView) contentView.findViewById(R.id.btnTab1);
            TextView btnTab2 = (TextView) contentView.findViewById(R.id.btnTab2);
            TextView btnCancel = (TextView) contentView.findViewById(R.id.btnCancel);

            btnTab1.setOnClickListener(dialogBtnClickListener);
            btnTab2.setOnClickListener(dialogBtnClickListener);
            btnCancel.setOnClickListener(dialogBtnClickListener);
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            dialogCAvatar = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            // A focusable popup receives key and touch events. Outside touches do not dismiss it,
            // so taps on the mask view are handled below.
            dialogCAvatar.setFocusable(true);
            dialogCAvatar.setOutsideTouchable(false);


            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogCAvatar != null) {
                        dialogCAvatar.dismiss();
                    }
                }
            });


            dialogCAvatar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }

        // Anchored to the decor view, the popup sits at the bottom, centred, at full width.
        dialogCAvatar.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    View.OnClickListener dialogBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnTab1:
                    //相机
                    // 指定调用相机拍照后照片的储存路径
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Fixes the output file before the camera starts, so onActivityResult can fall
                    // back to it when the result has no data.
                    tempFile = createFile();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                    startActivityForResult(intent, TAKE_PICTURE);
                    dialogCAvatar.dismiss();
                    break;

                case R.id.btnTab2:
                    //图库
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, CHOOSE_PICTURE);
                    dialogCAvatar.dismiss();
                    break;

                case R.id.btnCancel:
                    if (dialogCAvatar != null && dialogCAvatar.isShowing()) {
                        dialogCAvatar.dismiss();
                    }
                    break;

            }
        }
    };


    PInfoAdapter.OnItemClickedListener onItemClickedListener = new PInfoAdapter.OnItemClickedListener() {
        @Override
        public void onClicked(View v,InfoModel infoModel) {
            // The account row's branch is empty, so tapping it does nothing; a tag matching none
            // of the four does nothing either.
            String tag = infoModel.getTag();
            if (tag.equals("PINFO_AVATAR")) {
                dialogChangeAvatar();
            }

            if (tag.equals("PINFO_NICK")) {
                dialogChangeNike();
            }

            if (tag.equals("PINFO_ACCOUNT")) {
            }

            if (tag.equals("PINFO_CHANGE_PWD")) {
                Intent intent = new Intent(PersonalInfoActivity.this,ChangePwdActivity.class);
                startActivity(intent);
            }
        }
    };


    @Override
    public void setPresenter(EditPersonalInfoPresenter presenter) {
        // Replaces the presenter only when a different instance is passed.
        if (mPresenter != presenter) {
            mPresenter = presenter;
        }
    }

    @Override
    public void changeNickNameSuccess(String nickName) {
        // Updates the list row and the shared UserManager before posting, so RefreshAccountEvent
        // subscribers receive the new nickname.
        pInfoAdapter.updateNickName(nickName);
        mUserManager.setNickName(nickName);
        // 更新userManager 的 nickName
        EventBus.getDefault().post(new RefreshAccountEvent(mUserManager));
    }

    @Override
    public void changeNickNameFailed(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * On a successful upload, the adapter shows the local file and RefreshAccountEvent carries the
     * same path for other subscribers; the path is then logged.
     */
    @Override
    public void editAvatarSuccess(File avatarFile) {
        // 更新头像Imageview
        pInfoAdapter.updateAvatar(avatarFile);
        // 更新头像大image
        EventBus.getDefault().post(new RefreshAccountEvent(mUserManager,avatarFile.getPath()));
        FlameConsole.print("editAccountAvatarSuccess-->" + avatarFile.getPath());
    }

    @Override
    public void editAvatarFailed(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void serverNoRespView() {

    }

    @Override
    public void getAvatarSuccess(String avatarUrl) {
        pInfoAdapter.getAvatarSuccess(avatarUrl);
    }

    @Override
    public void getAvatarFailed(String avatarFailed) {
        Toast.makeText(this, avatarFailed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void noAvatar() {
        // userInfoExtra is still null if no ChangeUserEvent has arrived; an empty URL is passed in
        // that case.
        if(this.userInfoExtra == null) {
            pInfoAdapter.getAvatarSuccess("");
            return;
        }
        String software = this.userInfoExtra.getUserImg();
        // Builds base + AVATAR_USER_PATH + "/" + image name, so an image name of a.jpg gives a URL
        // ending in /headImg/a.jpg. An empty or null name gives an empty URL instead.
        String url = "http://203.0.113.10:8011/tmp/qmjkRing" + AVATAR_USER_PATH
                + "/" + software;
        if (!TextUtils.isEmpty(software)) {
            pInfoAdapter.getAvatarSuccess(url);
        } else {
            pInfoAdapter.getAvatarSuccess("");
        }
    }

    @Override
    public void noInternetView() {

    }

}
