/*
 * Hosts the app's four main tabs (status, device, tool and mine) as fragments in one container and
 * switches between them by showing one fragment and hiding the rest. onCreate reads the
 * UserManager from the launching intent before the fragments are built, then binds views and the
 * presenter, attaches to the SDK util as a listener and selects tab 0. The presenter checks for an
 * app update and asks whether some user profile is incomplete, which drives a dot on the mine tab
 * icon. EventBus events swap the stored UserManager, answer requests for it and defer a switch to
 * the device tab until onStart. A home-key receiver starts QmjkService, and back2FrgOp stops it.
 */
package com.jallario.heartrate.activity;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseAlphaActivity;
import com.jallario.heartrate.activity.base.IHomeKeyListener;
import com.jallario.heartrate.aidl.AIDLBridgeConn;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.dialog.PressuerTipDialog;
import com.jallario.heartrate.dialog.TipDialog;
import com.jallario.heartrate.event.ChangeToDeviceFragmentEvent;
import com.jallario.heartrate.event.GetUserManagerEvent;
import com.jallario.heartrate.event.ReflashHM10Status;
import com.jallario.heartrate.event.RefreshAccountEvent;
import com.jallario.heartrate.event.SendUserManagerEvent;
import com.jallario.heartrate.fragment.BaseUnoverlapFragment;
import com.jallario.heartrate.fragment.DeviceFragment;
import com.jallario.heartrate.fragment.MineFragment;
import com.jallario.heartrate.fragment.StatusFragment;
import com.jallario.heartrate.fragment.ToolFragment;
import com.jallario.heartrate.manager.AcManager;
import com.jallario.heartrate.mvp.model.CloudNetOpBean;
import com.jallario.heartrate.mvp.model.UserManager;
import com.jallario.heartrate.mvp.model.VersionInfo;
import com.jallario.heartrate.mvp.presenter.MainTabPresenter;
import com.jallario.heartrate.mvp.view.MainTabView;
import com.jallario.heartrate.receiver.HomeKeyReceiver;
import com.jallario.heartrate.sdkbinder.NewUIRespListener;
import com.jallario.heartrate.sdkbinder.QMJKCloudUtil;
import com.jallario.heartrate.service.QmjkService;
import com.jallario.heartrate.view.PointImageView;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.mimeren.qmjkcloud.entity.BluetoothDeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainTabActivity extends BaseAlphaActivity implements MainTabView, NewUIRespListener,IHomeKeyListener {


    //fragments area start
    List<BaseUnoverlapFragment> fragments;
    /**
     * Index of the tab shown now. onCreate sets it to -1 before the first chooseTab(0); without
     * that, the default 0 would equal the requested index and the first tab would never be added.
     */
    int lastChoosePostion;
    /**
     * Each tag is passed to setSelfTag only when a new fragment is created, not when one is reused
     * from the fragment manager.
     */
    String tagStatus = "tag_status";
    String tagDevice = "tag_device";
    String tagMine = "tag_mine";
    String tagTool = "tag_tool";
    //fragments area end

    @BindView(R.id.imgStatus)
    ImageView imgStatus;
    @BindView(R.id.imgDevice)
    ImageView imgDevice;
    @BindView(R.id.imgTool)
    ImageView imgTool;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvDevice)
    TextView tvDevice;
    @BindView(R.id.tvMine)
    TextView tvMine;
    @BindView(R.id.tvTool)
    TextView tvTool;
    @BindView(R.id.layoutDevice)
    ViewGroup layoutDevice;
    @BindView(R.id.layoutMine)
    ViewGroup layoutMine;
    @BindView(R.id.layoutStatus)
    ViewGroup layoutStatus;
    @BindView(R.id.layoutTool)
    ViewGroup layoutTool;
    @BindView(R.id.imgMine)
    PointImageView imgMine;
    /**
     * Set by the incomplete-user query results and read by changeSelectedTab, so that switching
     * tabs keeps the dot on the mine icon in step with the last query.
     */
    boolean flagShowNotCompleteUser;

    MainTabPresenter mPresenter;

    final String TAG_BUNDLE = "bundle";
    /**
     * Not read anywhere in this class; onNewInstance and onCreate use their own string literals
     * for the bundle keys.
     */
    final String TAG_USER_MANAGER = "bundle";

    //dialog area start
    TextView tvUpdateContent;
    Dialog updateDialog;
    PressuerTipDialog dialog;
    //dialog area end

    UserManager mUserManager;

    /**
     * Passed to setMaskAlpha in onCreate before the views are bound.
     */
    int defaultMaskAlpha = 0;

    /**
     * Times in milliseconds for the double-press-to-exit check in onBackPressed; the window is
     * 2000 ms.
     */
    long lastWantExitTime = 0, exitDuration = 2 * 1000;

    /**
     * Delegates to getStatusBarHeight, passing this activity as the context.
     */
    public int provideStatusHeight() {
        return getStatusBarHeight(this);
    }

    Activity activity;

    /**
     * Starts this activity with FLAG_ACTIVITY_CLEAR_TOP, which drops any activities stacked above
     * an existing instance. The UserManager goes into a nested Bundle under the extra "bundle"
     * with the key "userManager", and onCreate reads it back with the same two keys, so the
     * literals must stay in step.
     */
    public static void onNewInstance(UserManager userManager, Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putParcelable("userManager", userManager);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tri_activity_main_tab);
        // The bundle is null when the activity is started without onNewInstance. mUserManager then
        // stays null, and null is what the fragments receive and what toSendUserManager posts.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mUserManager = bundle.getParcelable("userManager");
        }
        // The mask alpha and light icons are set before initView binds the views.
        setMaskAlpha(defaultMaskAlpha);
        setUseLightIcon(true);
        // initFragments must come after mUserManager is read, because three of the fragment
        // factories take it. chooseTab must come after initFragments, because it indexes into the
        // list.
        initView();
        initFragments();
        initSDK();
        lastChoosePostion = -1;
        chooseTab(0);
        // The receiver listens for ACTION_CLOSE_SYSTEM_DIALOGS and calls back onHomeKeyPressed
        // through bindListener. It is unregistered in onDetachedFromWindow.
        homeKeyReceiver = new HomeKeyReceiver();
        homeKeyReceiver.bindListener(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, intentFilter);
        AcManager.getInstance().back2MainAc();
    }

    @Override
    public void onDetachedFromWindow() {
        // Pairs with the registerReceiver call in onCreate.
        super.onDetachedFromWindow();
        unregisterReceiver(homeKeyReceiver);
    }

    /**
     * Set by the device-tab event and consumed in onStart, so the switch to tab 1 happens the next
     * time the activity becomes visible, not when the event arrives.
     */
    boolean isMakeChage;

    @Subscribe
    public void changeToDevoiceFragment(ChangeToDeviceFragmentEvent changeToDeviceFragmentEvent) {
        // An event carrying false leaves any earlier pending request in place rather than clearing
        // it.
        if (changeToDeviceFragmentEvent.isChangeToDeviceFragment()) {
            isMakeChage = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Switches to the device tab once and then clears the flag so that later restarts keep the
        // user's tab.
        if (isMakeChage) {
            chooseTab(1);
            isMakeChage = false;
        }
        // Runs on every start, so the dot on the mine tab is refreshed each time the activity
        // comes back to the foreground.
        mPresenter.queryNotCompleteInfoUser(Preferences.getInstance().getManagerId());
    }

    @Override
    protected void onDestroy() {
        // Tears down what onCreate set up: the SDK util, the presenter binding and the EventBus
        // registration made in initView.
        super.onDestroy();
        if (qmjkCloudUtil != null) {
            qmjkCloudUtil.quit();
        }
        mPresenter.unbindView();
        EventBus.getDefault().unregister(this);
        qmjkCloudUtil.removeNewUILisener(this);
        Log.e("finish", "finish");
    }

    /**
     * Stops QmjkService, the counterpart of onHomeKeyPressed starting it.
     */
    @Override
    public void back2FrgOp() {
        destoryService();
    }

    @Override
    protected Mode chooseAlphaMode() {
        return Mode.IMAGE_TOOLBAR;
    }

    /**
     * Needs two presses within exitDuration to leave. For example, a press at 10000 ms shows the
     * toast and stores 10000; a press at 11500 ms gives 1500 < 2000 and exits; a press at 12500 ms
     * gives 2500, so the toast shows again and the timestamp becomes 12500.
     */
    @Override
    public void onBackPressed() {
        if (!isFinishing() ) {
            long nowTime = System.currentTimeMillis();
            if ((nowTime - lastWantExitTime) < exitDuration) {
                super.onBackPressed();
            } else {
                Toast.makeText(this, getString(R.string.hint_to_exit), Toast.LENGTH_SHORT).show();
                lastWantExitTime = nowTime;
            }
        }
    }

    /**
     * Answers a GetUserManagerEvent by posting the current mUserManager, which may be null, in a
     * SendUserManagerEvent.
     */
    @Subscribe
    public void toSendUserManager(GetUserManagerEvent getUserManagerEvent) {
        EventBus.getDefault().post(new SendUserManagerEvent(mUserManager));
    }

    /**
     * Replaces only the reference held here; the fragments keep whatever they received from their
     * factories in initFragments.
     */
    @Subscribe
    public void accountUpdate(RefreshAccountEvent refreshAccountEvent) {
        mUserManager = refreshAccountEvent.getNewUserManager();
    }

    void initView() {
        ButterKnife.bind(this);
        layoutStatus.setOnClickListener(tabChangeListener);
        layoutDevice.setOnClickListener(tabChangeListener);
        layoutMine.setOnClickListener(tabChangeListener);
        layoutTool.setOnClickListener(tabChangeListener);
        mPresenter = new MainTabPresenter();
        mPresenter.bindView(this);
        mPresenter.checkUpdate();
        EventBus.getDefault().register(this);
        // Reports the account saved in Preferences to the AIDL bridge as logged in.
        AIDLBridgeConn.newInstance().loginSuccess(Preferences.getInstance().getUseraccount());
    }


    /**
     * Reuses fragments that the fragment manager already holds, for example after the activity is
     * recreated, so that no second copy is added to the container. Only fragments still missing
     * are created. The size check keeps a repeated call from appending a second set of four.
     */
    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        List<Fragment> fs = getSupportFragmentManager().getFragments();
        StatusFragment statusFragment = null;
        DeviceFragment deviceFragment = null;
        ToolFragment toolFragment = null;
        MineFragment mineFragment = null;
        // If the manager holds two fragments of the same class, the last one found wins.
        for (Fragment f : fs) {
            if (f instanceof StatusFragment) {
                statusFragment = (StatusFragment) f;
            }
            if (f instanceof DeviceFragment) {
                deviceFragment = (DeviceFragment) f;
            }
            if (f instanceof ToolFragment) {
                toolFragment = (ToolFragment) f;
            }
            if (f instanceof MineFragment) {
                mineFragment = (MineFragment) f;
            }
        }
        if (statusFragment == null) {
            statusFragment = StatusFragment.newInstance(mUserManager);
            statusFragment.setSelfTag(tagStatus);
        }
        if (deviceFragment == null) {
            deviceFragment = new DeviceFragment();
            deviceFragment.setSelfTag(tagDevice);
        }
        if (toolFragment == null) {
            toolFragment = ToolFragment.newInstance(mUserManager);
            toolFragment.setSelfTag(tagTool);
        }
        if (mineFragment == null) {
            mineFragment = MineFragment.newInstance(mUserManager);
            mineFragment.setSelfTag(tagMine);
        }
        if (fragments.size() < 4) {
            fragments.add(statusFragment);
            fragments.add(deviceFragment);
            fragments.add(toolFragment);
            fragments.add(mineFragment);
        }
    }

    /**
     * Does nothing when the requested index is the current one. An index past the list end shows
     * nothing but is still recorded. For example, with 4 fragments, chooseTab(4) fails 4 >= 5, yet
     * lastChoosePostion becomes 4.
     */
    void chooseTab(int chooseIndex) {
        if (lastChoosePostion != chooseIndex) {
            if (fragments.size() >= chooseIndex + 1) {
                changeSelectedFragment(fragments.get(chooseIndex));
                changeSelectedTab(chooseIndex);
            }
            lastChoosePostion = chooseIndex;
        }

    }

    /**
     * Builds one transaction: the chosen fragment is added to layoutContent on its first selection
     * and shown on later ones, and every other added fragment is hidden. Because fragments are
     * never removed, their state survives tab switches.
     */
    private void changeSelectedFragment(Fragment changeFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            if (f == changeFragment) {
                if (f.isAdded()) {
                    fragmentTransaction.show(f);
                } else {
                    fragmentTransaction.add(R.id.layoutContent, f);
                }
            } else {
                if (f.isAdded()) {
                    fragmentTransaction.hide(f);
                }
            }
        }
        fragmentTransaction.commit();
    }

    void changeSelectedTab(int chooseIndex) {
        // The selected colour is the same theme orange for icons and labels; unselected icons use
        // soft gray, while unselected labels use gray.
        int orange = getResources().getColor(R.color.main_theme_orange);
        int gray = getResources().getColor(R.color.main_theme_gray);
        int orangeI = getResources().getColor(R.color.main_theme_orange);
        int grayI = getResources().getColor(R.color.main_theme_soft_gray);
        // Restores the dot from the stored flag first. Case 3 then closes it again, because the
        // dot is not shown while the mine tab itself is selected.
        if (flagShowNotCompleteUser) {
            imgMine.openPoint();
        } else {
            imgMine.closePoint();
        }
        // Each case index matches a position in fragments and a case in tabChangeListener; any
        // other index changes no colours.
        switch (chooseIndex) {
            case 0:
                imgStatus.setColorFilter(orangeI);
                imgDevice.setColorFilter(grayI);
                imgMine.setColorFilter(grayI);
                imgTool.setColorFilter(grayI);
                tvStatus.setTextColor(orange);
                tvDevice.setTextColor(gray);
                tvMine.setTextColor(gray);
                tvTool.setTextColor(gray);
                break;
            case 1:
                imgStatus.setColorFilter(grayI);
                imgDevice.setColorFilter(orangeI);
                imgMine.setColorFilter(grayI);
                imgTool.setColorFilter(grayI);
                tvStatus.setTextColor(gray);
                tvDevice.setTextColor(orange);
                tvMine.setTextColor(gray);
                tvTool.setTextColor(gray);
                break;
            case 2:
                imgStatus.setColorFilter(grayI);
                imgDevice.setColorFilter(grayI);
                imgMine.setColorFilter(grayI);
                imgTool.setColorFilter(orangeI);

                tvStatus.setTextColor(gray);
                tvDevice.setTextColor(gray);
                tvMine.setTextColor(gray);
                tvTool.setTextColor(orange);
                break;
            case 3:

                imgStatus.setColorFilter(grayI);
                imgDevice.setColorFilter(grayI);
                imgMine.setColorFilter(orangeI);
                imgTool.setColorFilter(grayI);
                tvStatus.setTextColor(gray);
                tvDevice.setTextColor(gray);
                tvMine.setTextColor(orange);
                tvTool.setTextColor(gray);
                imgMine.closePoint();
                break;
        }
    }

    public boolean isFlagShowNotCompleteUser() {
        return flagShowNotCompleteUser;
    }

    /**
     * Replaces the presenter only when a different instance is passed; the same instance is left
     * as is.
     */
    @Override
    public void setPresenter(MainTabPresenter mPresenter) {
        if (this.mPresenter != mPresenter) {
            this.mPresenter = mPresenter;
        }
    }

    /**
     * Maps each tab layout's id to its index in fragments; clicks on any other view are ignored.
     */
    View.OnClickListener tabChangeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.layoutStatus:
                    chooseTab(0);
                    break;
                case R.id.layoutDevice:
                    chooseTab(1);
                    break;
                case R.id.layoutTool:
                    chooseTab(2);
                    break;
                case R.id.layoutMine:
                    chooseTab(3);
                    break;
            }
        }
    };

    /**
     * Started from onHomeKeyPressed and stopped through back2FrgOp.
     */
    void activeService()
    {
        Intent intent=new Intent(this, QmjkService.class);
        startService(intent);
    }
    void destoryService()
    {
        Intent intent=new Intent(this, QmjkService.class);
        stopService(intent);
    }

    /**
     * Confirm starts the APK download through the presenter and leaves the dialog open; cancel
     * dismisses the dialog only if it exists and is showing.
     */
    View.OnClickListener dialogClickLisener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.btnConfirm:
                    mPresenter.downloadAPK(MainTabActivity.this);
                    break;
                case R.id.btnCancel:
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Builds the update dialog on the first call only and reuses it afterwards. tvUpdateContent is
     * assigned in that same branch, so each later call just replaces the text before showing the
     * dialog again.
     */
    @Override
    public void hintNeedUpdate(VersionInfo versionInfo) {
        if (updateDialog == null) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.tri_dialog_update, null);
            tvUpdateContent = dialogView.findViewById(R.id.updateContent);
            Button btnConfirm = dialogView.findViewById(R.id.btnConfirm);
            Button btnCancel = dialogView.findViewById(R.id.btnCancel);
            btnConfirm.setOnClickListener(dialogClickLisener);
            btnCancel.setOnClickListener(dialogClickLisener);
            updateDialog = new Dialog(this);
            updateDialog.setContentView(dialogView);
        }
        tvUpdateContent.setText(versionInfo.getVersionContent());
        updateDialog.show();
    }

    @Override
    public void checkError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Casts fragments.get(3) to MineFragment, which relies on initFragments putting the mine
     * fragment last. When show is true, the tip is shown in the fragment, but the dot on the icon
     * opens only if the mine tab is not the one selected.
     */
    @Override
    public void queryNotCompleteUserSuccess(boolean show) {
        MineFragment mineFragment = (MineFragment) fragments.get(3);
        if (show) {
            if (lastChoosePostion != 3) {
                imgMine.openPoint();
            }
            flagShowNotCompleteUser = true;
            mineFragment.showUserTip(true);
        } else {
            imgMine.closePoint();
            flagShowNotCompleteUser = false;
            mineFragment.showUserTip(false);
        }
    }

    /**
     * A failed query is treated as "nothing to show": the dot is closed and the flag is cleared,
     * while the fragment's tip is left unchanged.
     */
    @Override
    public void queryNotCompleteUserFailed(String errorMsg) {
        imgMine.closePoint();
        flagShowNotCompleteUser = false;
    }

    //sdk callbacks
    @Override
    public void batteryIsLoading(HashMap<String, String> hashMap) {

    }

    /**
     * Among the listener callbacks that follow, up to onHomeKeyPressed, only registerAppFailed,
     * the three readId callbacks, hintHttpException and onDevicePlugOut have bodies; all the
     * others are empty.
     */
    @Override
    public void battery2Low2Test(HashMap<String, String> hashMap) {

    }

    /**
     * Set in initSDK from onCreate and used by the readId callbacks and onDestroy, so it is
     * non-null from onCreate onward.
     */
    private QMJKCloudUtil qmjkCloudUtil;

    /**
     * Registers this activity as a listener before checkBatery runs. The matching removal happens
     * in onDestroy.
     */
    private void initSDK() {
        qmjkCloudUtil = QMJKCloudUtil.getInstance(this);
        qmjkCloudUtil.addNewUILisener(this);
        checkBatery();
    }

    /**
     * Runs once, from onCreate. It shows a tip dialog only when BLE is connected and the device
     * manager reports a battery value of exactly 1, and the dialog's single button just dismisses
     * it.
     */
    private void checkBatery() {
        if (qmjkCloudUtil.getDeviceManager().isBleconnected()) {
            if (qmjkCloudUtil.getDeviceManager().getBattery() == 1) {
                new TipDialog.Builder(this).setMessage("电量过低,请更换电池")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .create().show();
            }
        }

    }

    //sdk callbacks start
    @Override
    public void unsupportDFUUp(HashMap<String, String> arg0) {

    }

    @Override
    public void unknowBle(HashMap<String, String> arg0) {

    }

    @Override
    public void unknowUSB(HashMap<String, String> arg0) {

    }

    @Override
    public void unLogin(HashMap<String, String> arg0) {

    }

    @Override
    public void pulseFormatterError(HashMap<String, String> arg0) {

    }

    @Override
    public void pulseCheckFailed(HashMap<String, String> arg0) {

    }

    @Override
    public void phontNotSupportBle(HashMap<String, String> arg0) {

    }

    @Override
    public void phoneUncheked(HashMap<String, String> arg0) {

    }

    @Override
    public void phoneNotSupport(HashMap<String, String> arg0) {
    }

    @Override
    public void phoneNotFile(HashMap<String, String> arg0) {
    }

    @Override
    public void phoneFit(HashMap<String, String> arg0) {
    }

    @Override
    public void onRecentAppPressed() {

    }

    @Override
    public void noRecordPermission(HashMap<String, String> arg0) {

    }

    @Override
    public void notLocationAuth(HashMap<String, String> arg0) {

    }

    @Override
    public void monitorStart(HashMap<String, String> arg0) {

    }

    @Override
    public void firmwareVersionGetSuccess(HashMap<String, String> arg0) {
    }

    @Override
    public void firmwareVersionIsNewest(HashMap<String, String> arg0) {
    }

    @Override
    public void firmwareStartDownload(HashMap<String, String> arg0) {
    }

    @Override
    public void firmwareCheckError(HashMap<String, String> arg0) {
    }

    @Override
    public void forbidScanWhenConnected(HashMap<String, String> arg0) {
    }

    @Override
    public void disConnectByUnknowReason(HashMap<String, String> arg0) {
    }

    @Override
    public void buildModelSuccess(HashMap<String, String> arg0) {
    }

    @Override
    public void bleStartConnect(HashMap<String, String> arg0) {
    }

    @Override
    public void bleInnerError(HashMap<String, String> arg0) {
    }

    @Override
    public void bleDisabled(HashMap<String, String> arg0) {
    }

    @Override
    public void bleServiceDiscoverSuccess(HashMap<String, String> arg0) {
    }

    @Override
    public void bleConnectTimeOut(HashMap<String, String> arg0) {
    }

    @Override
    public void bleConnectSuccess(HashMap<String, String> arg0) {
    }

    @Override
    public void onError(String message, int code, int recommendCode, String recommendMsg) {

    }

    @Override
    public void onBleSwitchChanged(int state) {

    }

    @Override
    public void onBleBondStateChanged(int bondState) {

    }

    @Override
    public void onBleBattery(int battery) {

    }

    @Override
    public void onResultBleDevices(List<BluetoothDevice> devices) {

    }

    @Override
    public void onResultUSBDevices(List<UsbSerialPort> devices) {
    }

    @Override
    public void onResultBleDevicesDetail(List<BluetoothDeviceBean> devices) {
    }

    @Override
    public void onProgressChanged(String arg0, int arg1, float arg2, float arg3,
                                  int arg4, int arg5) {

    }

    @Override
    public void onDfuProcessStarting(String arg0) {
    }

    @Override
    public void onDfuCompleted(String arg0) {

    }

    @Override
    public void addUserInfo(CloudNetOpBean arg0) {
    }

    @Override
    public void updateUserInfo(CloudNetOpBean arg0) {

    }

    @Override
    public void loginSuccess(CloudNetOpBean arg0) {

    }

    @Override
    public void noInternetView() {
    }

    @Override
    public void serverNoRespView() {
    }

    @Override
    public void registerAppSuccess(HashMap<String, String> map) {

    }

    /**
     * Responds to a failed registration by calling registerAPP again on the device manager,
     * fetched through getInstance rather than the stored field.
     */
    @Override
    public void registerAppFailed(HashMap<String, String> map) {
        Log.e("registerAppInMain", "");
        QMJKCloudUtil.getInstance(this).getDeviceManager().registerAPP();
    }

    /**
     * The three readId callbacks record their outcome in the shared util: 0 when reading starts, 1
     * on timeout and 2 on success. Success and timeout also post ReflashHM10Status with true or
     * false so that subscribers can refresh.
     */
    @Override
    public void readIdStart(HashMap<String, String> map) {
        qmjkCloudUtil.setReadIdSuccess(0);
    }

    @Override
    public void readIdSuccess(HashMap<String, String> map) {
        qmjkCloudUtil.setReadIdSuccess(2);
        EventBus.getDefault().post(new ReflashHM10Status(true));
    }

    @Override
    public void readIdTimeOut(HashMap<String, String> map) {
        qmjkCloudUtil.setReadIdSuccess(1);
        EventBus.getDefault().post(new ReflashHM10Status(false));
    }

    @Override
    public void hintNoUpdate() {

    }

    @Override
    public void hintIrRedQCDGood(HashMap<String, String> map) {

    }

    @Override
    public void hintIrRedQCDBad(HashMap<String, String> map) {

    }

    /**
     * Expects the map to hold a "msg" entry, which it appends to the class name in the log.
     */
    @Override
    public void hintHttpException(HashMap<String, String> map) {
        Log.e("Exception", "MainTabActivity" + map.get("msg").toString());
    }

    @Override
    public void hintFirmwareNeedUp(HashMap<String, String> arg0) {

    }

    @Override
    public void hintFingerInDevice(HashMap<String, String> map) {

    }

    @Override
    public void onDataChanged(double[] bloodPressure) {

    }

    @Override
    public void cloudNoNet(HashMap<String, String> map) {
    }

    @Override
    public void calculateAll7200Success(HashMap<String, String> map) {

    }

    @Override
    public void calculateAll7200Fail(HashMap<String, String> hm) {

    }

    @Override
    public void calculateAll36000Success(HashMap<String, String> hm) {

    }

    @Override
    public void calculateAll36000Fail(HashMap<String, String> hm) {

    }

    @Override
    public void disConnectAudio(HashMap<String, String> map) {

    }

    @Override
    public void disConnectBle(HashMap<String, String> map) {

    }

    @Override
    public void deviceNotConn(HashMap<String, String> map) {

    }

    @Override
    public void IRREDWaveQualityBad(HashMap<String, String> map) {
    }

    @Override
    public void IRREDZeroValueOver(HashMap<String, String> map) {
    }

    @Override
    public void IRREDPointLack(HashMap<String, String> map) {
    }

    @Override
    public void IRREDValidWaveLower(HashMap<String, String> map) {
    }

    @Override
    public void IRREDNotFinger(HashMap<String, String> map) {
    }

    @Override
    public void networkErrorOther(String errorMsg) {

    }

    @Override
    public void networkErrorTimeOut(String errorMsg) {

    }

    @Override
    public void fingerOutOnProcess(HashMap<String, String> hashMap) {

    }

    @Override
    public void startReconnect(HashMap<String, String> hashMap) {

    }

    @Override
    public void volumuNotMax(HashMap<String, String> hashMap) {

    }

    //sdk callbacks end


    @Override
    public void SDKErrorVersionBle(HashMap<String, String> arg0) {

    }

    @Override
    public void SDKErrorVersionAudio(HashMap<String, String> arg0) {

    }

    @Override
    public void SDKErrorVersionUsb(HashMap<String, String> arg0) {

    }

    @Override
    public void serviceDiscoverTimeOut(HashMap<String, String> map) {

    }

    @Override
    public void readsVersionTimeOut(HashMap<String, String> map) {

    }

    @Override
    public void readBatteryTimeOut(HashMap<String, String> map) {

    }

    @Override
    public void pulseIrFileNotFound(HashMap<String, String> map) {

    }

    @Override
    public void pulseRedFileNotFound(HashMap<String, String> map) {

    }

    @Override
    public void onDevicePlugIn() {

    }

    /**
     * Unplugging the device posts the same false ReflashHM10Status as a readId timeout.
     */
    @Override
    public void onDevicePlugOut() {
        EventBus.getDefault().post(new ReflashHM10Status(false));
    }

    @Override
    public void onBleConnectStateChanged(int arg0, int arg1) {

    }

    @Override
    public void failedOnLigthTest(HashMap<String, String> arg0) {

    }

    @Override
    public void DFUDownloadSuccess(HashMap<String, String> arg0) {

    }

    @Override
    public void DFUUpTimeOut(HashMap<String, String> arg0) {

    }

    @Override
    public void DFUUpMD5VerifyFailed(HashMap<String, String> arg0) {

    }

    @Override
    public void DFUUpNoNet(HashMap<String, String> arg0) {

    }

    @Override
    public void DFUUpFailedNoExistDevice(HashMap<String, String> arg0) {

    }

    @Override
    public void DFUUpBatteryLowest(HashMap<String, String> arg0) {

    }

    @Override
    public void startDiscoverService(HashMap<String, String> hashMap) {

    }

    @Override
    public void startBleRenotify(HashMap<String, String> hashMap) {

    }

    @Override
    public void USBPluginOut(HashMap<String, String> hashMap) {

    }

    @Override
    public void USBPluginIn(HashMap<String, String> hashMap) {

    }

    @Override
    public void USBInitSuccess(HashMap<String, String> hashMap) {

    }

    @Override
    public void USBInitFailed(HashMap<String, String> hashMap) {

    }

    @Override
    public void USBConnectSuccess(HashMap<String, String> hashMap) {

    }

    @Override
    public void USBConnectFailed(HashMap<String, String> hashMap) {

    }

    /**
     * Called by homeKeyReceiver whenever the system-dialog-close broadcast arrives, and starts
     * QmjkService each time.
     */
    @Override
    public void onHomeKeyPressed() {
        activeService();
    }
    /**
     * Created and registered in onCreate and unregistered in onDetachedFromWindow.
     */
    HomeKeyReceiver homeKeyReceiver;
}
