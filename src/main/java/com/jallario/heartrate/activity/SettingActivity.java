/*
 * Lets the user view the app version, check for and download an update, toggle sound effects, pick
 * one of two monitor modes, open the terms page and log out. init binds the views, wires the click
 * listeners and loads the saved mode and sound flag from SettingPref. The update check runs
 * through MainTabPresenter, which calls back into hintNeedUpdate or hintNoUpdate. The update
 * dialog, the exit dialog and the mode popup are each built on first use and then reused, so their
 * fields stay null until first opened. Logging out clears stored credentials, drops the BLE link,
 * closes the activities and starts the relogin screen.
 */
package com.jallario.heartrate.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.config.SettingPref;
import com.jallario.heartrate.event.ReflashHM10Status;
import com.jallario.heartrate.event.ReflushDeviceStatus;
import com.jallario.heartrate.manager.AcManager;
import com.jallario.heartrate.mvp.model.VersionInfo;
import com.jallario.heartrate.mvp.presenter.MainTabPresenter;
import com.jallario.heartrate.mvp.view.MainTabView;
import com.jallario.heartrate.sdkbinder.QMJKCloudUtil;
import com.jallario.heartrate.util.DrawableTintUtil;
import com.jallario.heartrate.dialog.TipDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面
 */
public class SettingActivity extends BaseBackBarActivity implements MainTabView, BaseBackBarActivity.OnTitleLongPressLisener {

    /**
     * Filled by ButterKnife.bind in init and null until then, so no bound view may be touched
     * before init runs.
     */
    @BindView(R.id.tvCVersion)
    TextView tvCVersion;
    @BindView(R.id.btnCheckUpdate)
    Button btnCheckUpdate;
    @BindView(R.id.btnExitLogin)
    Button btnExitLogin;
    @BindView(R.id.tvMode)
    TextView tvMode;
    @BindView(R.id.switchSound)
    SwitchCompat switchSound;

    @BindView(R.id.layoutMode)
    ViewGroup layoutMode;
    @BindView(R.id.layoutTOS)
    ViewGroup layoutTos;

    /**
     * Built lazily in hintNeedUpdate; tvUpdateContent belongs to its layout and is reused each
     * time the dialog is shown again.
     */
    Dialog updateDialog;
    MainTabPresenter updatePresenter;
    TextView tvUpdateContent;

    /**
     * Created once in dialogExit and kept for reuse; onDestroy cancels it if it was ever built.
     */
    TipDialog dialogExit;

    /**
     * Mode picker created on the first openPop call; imgModeN and imgModeP are its two check
     * marks, and their visibility is the only record of the pending choice until Confirm is
     * pressed.
     */
    PopupWindow modePop;
    ImageView imgModeN;
    ImageView imgModeP;

     /**
      * Assigned only inside loginOut.
      */
     QMJKCloudUtil qmjkCloudUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tri_activity_setting);
        setTitleText(getString(R.string.setting_activity_title));
        // A long press on the title opens VersionActivity through onTitleLongPressed.
        setOnTitleLongPressLisener(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exit dialog exists only after the user has tapped log out at least once, hence the
        // null check.
        if (dialogExit != null)
            dialogExit.cancel();
    }

    /**
     * Reads versionName from the package manager; if this package cannot be found, the stack trace
     * is printed and a localized error text is returned instead, so the caller always gets a
     * string to display.
     */
    String getCurrentVersion() {
        PackageManager pm = getPackageManager();
        String version;
        try {
            version = pm.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = getString(R.string.error_version_info);
        }
        return version;
    }

    private void init() {
        // Must run first, because every bound field used below is null until this call.
        ButterKnife.bind(this);
        tvCVersion.setText(getString(R.string.hint_current_version) + getCurrentVersion());

        int blueThumb = getResources().getColor(R.color.switch_blue_thumb);
        int grayThumb = getResources().getColor(R.color.switch_gray_thumb);
        int blueTrack = getResources().getColor(R.color.switch_blue_track);
        int grayTrack = getResources().getColor(R.color.switch_gray_track);
        // The first entry of each array is the blue colour and the second the gray, passed for the
        // thumb and the track respectively.
        DrawableTintUtil.setSwitchColor(switchSound, new int[]{blueThumb, grayThumb},
                new int[]{blueTrack, grayTrack});


        // Binding the presenter to this view routes checkUpdate results back through
        // hintNeedUpdate, hintNoUpdate or checkError.
        updatePresenter = new MainTabPresenter(this);
        updatePresenter.bindView(this);
        btnCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePresenter.checkUpdate();
            }
        });

        btnExitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogExit();
            }
        });

        layoutTos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceTipActivity.newInstance(SettingActivity.this, false, null, false);
            }
        });

        layoutMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPop();
            }
        });

        // Mode 1 shows setting_mode_one and mode 3 shows setting_mode_five; any other stored value
        // has no case and leaves the text the layout gave tvMode.
        int mode = SettingPref.getMonitorTime(this);
        boolean isPlayEffect = SettingPref.isPlaySoundEffect(this);

        switch (mode) {
            case 1:
                tvMode.setText(getString(R.string.setting_mode_one));
                break;
            case 3:
                tvMode.setText(getString(R.string.setting_mode_five));
                break;
        }

        // The saved state is applied before the listener is attached, so restoring it does not
        // write the same value back to SettingPref.
        switchSound.setChecked(isPlayEffect);
        switchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingPref.setPlaySoundEffect(GlobleApplication.context, isChecked);
            }
        });
    }

    private void dialogExit() {
        // Built only once; later taps show the same dialog again.
        if (dialogExit == null) {
            dialogExit = new TipDialog.Builder(this)
                    .setMessage(getString(R.string.hint_confirm_exit_login))
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    loginOut();
                                }
                            }).setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel only closes the dialog; nothing is cleared.
                                    dialogExit.cancel();
                                }
                            }).create();
        }

        dialogExit.show();
    }

    /**
     * Swaps in the given presenter only when it is a different instance.
     */
    @Override
    public void setPresenter(MainTabPresenter presenter) {
        if (updatePresenter != presenter)
            updatePresenter = presenter;
    }

    @Override
    public void hintNeedUpdate(VersionInfo info) {
        // Inflated and wired only on the first update hint; later hints reuse the dialog and
        // refresh only the content text.
        if (updateDialog == null) {
            View view = LayoutInflater.from(SettingActivity.this).inflate(R.layout.tri_dialog_update, null);
            tvUpdateContent = (TextView) view.findViewById(R.id.updateContent);
            Button btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
            Button btnCancel = (Button) view.findViewById(R.id.btnCancel);

            btnConfirm.setOnClickListener(dialogClickLisener);
            btnCancel.setOnClickListener(dialogClickLisener);

            updateDialog = new Dialog(SettingActivity.this);
            updateDialog.setContentView(view);
        }
        // Runs on every call, so a reused dialog shows the latest version content.
        tvUpdateContent.setText(info.getVersionContent());
        updateDialog.show();
    }

    @Override
    public void hintNoUpdate() {
        Toast.makeText(SettingActivity.this, getString(R.string.hint_no_update_content), Toast.LENGTH_SHORT).show();
    }


    /**
     * Errors and connectivity failures from the presenter are not shown to the user here, and the
     * two query callbacks below are ignored as well.
     */
    @Override
    public void checkError(String msg) {

    }

    @Override
    public void noInternetView() {

    }

    @Override
    public void serverNoRespView() {

    }

    @Override
    public void queryNotCompleteUserSuccess(boolean isNotComplete) {

    }

    @Override
    public void queryNotCompleteUserFailed(String msg) {

    }


    /**
     * Shared by both buttons of the update dialog, which are told apart by view id: Confirm starts
     * the APK download through the presenter, and Cancel dismisses the dialog if it is showing.
     */
    View.OnClickListener dialogClickLisener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnConfirm:
                    updatePresenter.downloadAPK(SettingActivity.this);
                    break;
                case R.id.btnCancel:
                    if (updateDialog != null && updateDialog.isShowing())
                        updateDialog.dismiss();

                    break;
            }
        }
    };

    /**
     * Empties the stored account and password first. Then, only if a BLE device is connected, it
     * disconnects the device and clears the saved device address and name.
     */
    private void loginOut() {
        Preferences.getInstance().setPassword("");
        Preferences.getInstance().setUseraccount("");

        qmjkCloudUtil=QMJKCloudUtil.getInstance(this);
        //断开设备连接
        if (qmjkCloudUtil.getDeviceManager().isBleconnected()){
            qmjkCloudUtil.disconnectBleDevice();
            Preferences.getInstance().setConnectedBleAdress("");
            Preferences.getInstance().setConnectedBleName("");
        }

        // Both events carry false so that listening screens can update their device status.
        EventBus.getDefault().post(new ReflushDeviceStatus(false));
        EventBus.getDefault().post(new ReflashHM10Status(false));
        qmjkCloudUtil.setReadIdSuccess(1);

        //关闭所有的activity实例
        AcManager.getInstance().finishActivitys();
        // Every activity tracked by AcManager is finished, and this one too, so the screen started
        // below becomes the only one left.
        finish();
        //清除alias和jpush别名的绑定
        JPushInterface.deleteAlias(this,0);
        //前往登录页
        Intent loginIntent = new Intent();
        // Implicit intent resolved by action and default category; the autoLogin extra set to
        // false is handed to the target screen.
        loginIntent.setAction("com.jallario.heartrate.RELOGIN");
        loginIntent.addCategory("android.intent.category.DEFAULT");
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginIntent.putExtra("autoLogin", false);
        startActivity(loginIntent);
    }

    @Override
    public void onTitleLongPressed(TextView tvTitle) {
        Intent intent = new Intent(SettingActivity.this, VersionActivity.class);
        startActivity(intent);
    }

    /**
     * Turns the popup's check marks into a mode. Only N visible saves 1 and shows
     * setting_mode_one; only P visible saves 3 and shows setting_mode_five. Any other combination,
     * such as both visible, throws IllegalArgumentException.
     */
    void changeMode() {
        if (imgModeN.getVisibility() == View.VISIBLE && imgModeP.getVisibility() == View.INVISIBLE) {
            tvMode.setText(R.string.setting_mode_one);
            SettingPref.setMonitorTime(GlobleApplication.context, 1);
        } else if (imgModeN.getVisibility() == View.INVISIBLE && imgModeP.getVisibility() == View.VISIBLE) {
            tvMode.setText(R.string.setting_mode_five);
            SettingPref.setMonitorTime(GlobleApplication.context, 3);
        } else {
            throw new IllegalArgumentException("mode is incorrect!!");
        }
    }

    /**
     * Creates the popup on the first call. Each call then sets the check marks from the saved mode
     * before showing the popup at the bottom of the window.
     */
    void openPop() {
        if (modePop == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.setting_bottom_popup, null);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);

            View maskView = view.findViewById(R.id.maskView);
            ViewGroup layoutModeN = (ViewGroup) view.findViewById(R.id.layoutModeN);
            ViewGroup layoutModeP = (ViewGroup) view.findViewById(R.id.layoutModeP);
            imgModeN = (ImageView) view.findViewById(R.id.imgModeN);
            imgModeP = (ImageView) view.findViewById(R.id.imgModeP);
            Button btnConfirm = (Button) view.findViewById(R.id.btnConfirm);

            layoutModeN.setOnClickListener(modePopClickListener);
            layoutModeP.setOnClickListener(modePopClickListener);
            btnConfirm.setOnClickListener(modePopClickListener);

            modePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable, with outside touches disabled; tapping the mask view inside the layout is
            // what dismisses it.
            modePop.setFocusable(true);
            modePop.setOutsideTouchable(false);

            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (modePop != null)
                        modePop.dismiss();
                }
            });
        }

        // A saved mode other than 1 or 3 leaves the check marks as they were the last time the
        // popup was open.
        int mode = SettingPref.getMonitorTime(this);
        if (mode == 1) {
            imgModeN.setVisibility(View.VISIBLE);
            imgModeP.setVisibility(View.INVISIBLE);
        } else if (mode == 3) {
            imgModeN.setVisibility(View.INVISIBLE);
            imgModeP.setVisibility(View.VISIBLE);
        }

        // Anchored to the decor view so the popup sits at the bottom of the whole window.
        modePop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Tapping a mode row only moves the check mark, and nothing is saved until Confirm runs
     * changeMode and closes the popup. Dismissing without Confirm keeps the stored mode, and for
     * mode 1 or 3 the marks are set from it again on the next openPop.
     */
    View.OnClickListener modePopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layoutModeN: {
                    imgModeN.setVisibility(View.VISIBLE);
                    imgModeP.setVisibility(View.INVISIBLE);
                }
                break;
                case R.id.layoutModeP: {
                    imgModeN.setVisibility(View.INVISIBLE);
                    imgModeP.setVisibility(View.VISIBLE);
                }
                break;
                case R.id.btnConfirm: {
                    changeMode();
                    modePop.dismiss();
                }
                break;
            }
        }
    };

}
