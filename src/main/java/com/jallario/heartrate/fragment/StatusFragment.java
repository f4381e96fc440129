/*
 * Shows the latest vital-sign readings of one chosen person and lets the viewer switch person,
 * start a monitoring session or open the history. After creation, init binds the views, seeds five
 * empty record rows and asks the presenter for the people under the account's manager id. The
 * presenter answers through the RecentRecordView callbacks: updateUserList picks the current
 * person (the remembered id if present, else the first), and changeCurrentUser then requests that
 * person's data and may show a blood-pressure calibration prompt. EventBus subscribers share the
 * current person and list with other screens and trigger reloads; registration is in onCreate and
 * removal in onDestroy.
 */
package com.jallario.heartrate.fragment;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.BpAdjustActivity;
import com.jallario.heartrate.activity.EditUserInfoActivity;
import com.jallario.heartrate.activity.HistoryActivity;
import com.jallario.heartrate.activity.MonitorActiviy;
import com.jallario.heartrate.adapter.MainRecordAdapter;
import com.jallario.heartrate.adapter.SimpleSeleteAdapter;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.config.SettingPref;
import com.jallario.heartrate.dialog.PressuerTipDialog;
import com.jallario.heartrate.dialog.TipDialog;
import com.jallario.heartrate.event.ChangeUserEvent;
import com.jallario.heartrate.event.GetCurrentUserEvent;
import com.jallario.heartrate.event.GetUserInfosEvent;
import com.jallario.heartrate.event.NewUserAddedEvent;
import com.jallario.heartrate.event.RefreshAccountEvent;
import com.jallario.heartrate.event.RefreshUserInfoEvent;
import com.jallario.heartrate.event.SendUserInfoListEvent;
import com.jallario.heartrate.mvp.model.PkgRecordModel;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.model.UserManager;
import com.jallario.heartrate.mvp.presenter.RecentRecordPresenter;
import com.jallario.heartrate.mvp.view.RecentRecordView;
import com.jallario.heartrate.support.behavior.StatusViewBehavior;
import com.jallario.heartrate.util.DeviceInfoUtil;
import com.jallario.heartrate.view.FriendLoadLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description:
 * 体征页
 */
public class StatusFragment extends BaseUnoverlapFragment implements RecentRecordView, FriendLoadLayout.onReloadListener {

    @BindView(R.id.layoutHeader)
    ViewGroup layoutHeader;
    @BindView(R.id.layoutUser)
    ViewGroup layoutUser;
    @BindView(R.id.tvCUserName)
    TextView tvCUserName;
    @BindView(R.id.tvHistory)
    TextView tvHistory;
    @BindView(R.id.btnMonitor)
    Button btnMonitor;
    @BindView(R.id.recordRecycler)
    RecyclerView recordRecycler;

    /**
     * Built lazily on the first dialogUserChoose call and reused afterwards, together with
     * userView, userChooseAdapter and friendLoadLayout.
     */
    PopupWindow userChooseDialog;
    RecyclerView userView;
    SimpleSeleteAdapter userChooseAdapter;

    /**
     * Stays null until a non-empty person list arrives or a person is picked; the monitor and
     * history buttons check for that.
     */
    UserInfoExtra currentInfo = null;
    int currentUserIndex = -1;
    /**
     * Preferred person id when a new list arrives; filled from Preferences in init, from
     * NewUserAddedEvent, and on every changeCurrentUser.
     */
    String lastUserId = null;

    RecentRecordPresenter mPresenter;
    UserManager mUserManager;

    FriendLoadLayout friendLoadLayout;

    MainRecordAdapter recordAdapter;

    TipDialog addUserDialog;  //友情提示

    /**
     * Null until the first list arrives or the popup is first opened; updateUserChooseView
     * replaces the reference with each new list.
     */
    List<UserInfoExtra> tmpUserInfoExtras; //全局的用户列表

    /**
     * Year-month-day pattern used by formateDataAfterMonths to read the stored calibration time.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Puts the manager under the key "userManager"; the setArguments override below reads it back
     * into mUserManager.
     */
    public static StatusFragment newInstance(UserManager userManager) {
        Bundle args = new Bundle();
        args.putParcelable("userManager", userManager);
        StatusFragment fragment = new StatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Copies the manager out as soon as arguments are set; a null args bundle would throw
        // here.
        this.mUserManager = args.getParcelable("userManager");
    }

    @Subscribe
    public void toSendCUserInfo(GetCurrentUserEvent event) {
        ChangeUserEvent event1 = new ChangeUserEvent();
        if (tmpUserInfoExtras == null || tmpUserInfoExtras.isEmpty()) {
            return;
        }
        event1.setmCurrentInfo(currentInfo);
        event1.setFirstInfo(tmpUserInfoExtras.get(0));
        EventBus.getDefault().post(event1);
    }

    @Subscribe
    public void toSendUserInfos(GetUserInfosEvent event) {
        // Posts the list reference as it is, which can still be null before any load.
        SendUserInfoListEvent event1 = new SendUserInfoListEvent(tmpUserInfoExtras);
        EventBus.getDefault().post(event1);
    }

    @Subscribe
    public void accountUpdate(RefreshAccountEvent event) {
        // Only swaps the manager; later reloads use its id, but no reload is started here.
        this.mUserManager = event.getNewUserManager();
    }

    @Subscribe
    public void updateUserInfos(RefreshUserInfoEvent event) {
        // Reloads the list for the current manager; the result comes back through updateUserList
        // or updateUserFailed.
        mPresenter.getUserByManageId(mUserManager.getId());
    }

    @Subscribe
    public void newUserAdded(NewUserAddedEvent event) {
        // Only remembers the id, so the new person becomes current once the next list containing
        // that id arrives.
        UserInfoExtra newInfo = event.getNewUser();
        if (newInfo != null) {
            this.lastUserId = newInfo.getUserId();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onCreateView, because init calls it.
        mPresenter = new RecentRecordPresenter();
        mPresenter.bindView(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();


        // Refreshes data on every return to the screen; skipped before a person has been chosen,
        // since the first load is started by changeCurrentUser.
        if (currentInfo != null) {
            mPresenter.getLastUserData(currentInfo.getUserId());  //获取最新数据
            mPresenter.getUserData(currentInfo.getUserId());
        }
    }

    /**
     * Scrolls to the first row and resets the list's top margin to 240 scaled by the device
     * factor, e.g. factor 2.0 gives 480 px; the cast requires a CoordinatorLayout parent.
     */
    void scrollToTop() {
        recordRecycler.scrollToPosition(0);
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) recordRecycler.getLayoutParams();
        layoutParams.topMargin = (int) (240 * DeviceInfoUtil.getDeviceDpiScale(context));
        recordRecycler.setLayoutParams(layoutParams);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with onCreate, so the presenter and bus stay attached across onStop and view
        // recreation.
        mPresenter.unbindView();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tri_fragment_status, container, false);
        init(rootView);
        return rootView;
    }

    /**
     * Wires the buttons, builds the record list and header behavior, then starts loading the
     * person list.
     */
    private void init(View view) {
        ButterKnife.bind(this, view);
        btnMonitor.setOnClickListener(onClickListener);
        tvHistory.setOnClickListener(onClickListener);
        layoutUser.setOnClickListener(onClickListener);
        // Read before the list request so the first result can reselect the previously chosen
        // person.
        lastUserId = Preferences.getInstance(context).getLastChooseUserId();

        recordRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Five placeholder rows in fixed order; the adapter fills them later via updateRecentData
        // and updateLastValue.
        List<PkgRecordModel> recordModels = createInitData();
        recordAdapter = new MainRecordAdapter(recordModels, context);
        recordRecycler.setAdapter(recordAdapter);
        CoordinatorLayout.LayoutParams param = (CoordinatorLayout.LayoutParams) layoutHeader.getLayoutParams();
        param.setBehavior(new StatusViewBehavior(context));
        layoutHeader.setLayoutParams(param);
        // Entry point of the loading chain described above; mUserManager must already be set by
        // setArguments.
        mPresenter.getUserByManageId(mUserManager.getId());
    }

    /**
     * 到期时提示血压校准
     */
    private void checkUserNeedUpdateBP(UserInfoExtra userInfoExtra) {
        // BMI is weight divided by height in metres squared, e.g. 70 and 175 give 70 / 1.75 / 1.75
        // ≈ 22.9; a height of 0 yields Infinity, which counts as above 24.
        Date nowDate = Calendar.getInstance().getTime();   //当前时间
        if (tmpUserInfoExtras != null) {
            double bmi = userInfoExtra.getWeight() * 1.0 / (userInfoExtra.getHeight() * 1.0 / 100) / (userInfoExtra.getHeight() * 1.0 / 100);
            // With no calibration time, the calibration prompt is shown only when neither InfoHigh
            // nor InfoLow is -1.
            if (userInfoExtra.getCalibrationTimeBP() == null) {
                if (userInfoExtra.getInfoHigh() != -1 && userInfoExtra.getInfoLow() != -1) {
                    showPressureProffreadDialog(userInfoExtra);
                }

            } else {
                // An empty calibration time disables the prompt; any other value must parse with
                // the date pattern.
                if (!userInfoExtra.getCalibrationTimeBP().equals("")) {
                    updateBP(userInfoExtra, nowDate, bmi);
                }
            }
        }
    }

    /**
     * Checks three independent due dates; more than one may match, but showPressureProffreadDialog
     * shows its dialog only once.
     */
    private void updateBP(UserInfoExtra userInfoExtra, Date nowDate, double bmi) {
        // Due dates are the stored calibration time plus 3, 6 and 12 months.
        Date calibrationBPDate1 = formateDataAfterMonths(userInfoExtra.getCalibrationTimeBP(), 3);
        Date calibrationBPDate2 = formateDataAfterMonths(userInfoExtra.getCalibrationTimeBP(), 6);
        Date calibrationBPDate3 = formateDataAfterMonths(userInfoExtra.getCalibrationTimeBP(), 12);
        Log.e("calibrationBPDate", calibrationBPDate1.toString() + "\n" + calibrationBPDate2.toString() + "\n" + calibrationBPDate3.toString());
        if (userInfoExtra.getHealthHypertension() != 1) {
            // A 3000 ms margin past the due date is required before prompting.
            if (nowDate.getTime() >= calibrationBPDate1.getTime() + 3000) {
                showPressureProffreadDialog(userInfoExtra);
            }
        }
        // Six months applies when any risk holds: diabetes value not 3, heart disease value not 2,
        // or BMI above 24.
        if (userInfoExtra.getHealthDiabetes() != 3 || userInfoExtra.getHealthHeartDisease() != 2 || bmi > 24) {
            if (nowDate.getTime() >= calibrationBPDate2.getTime() + 3000) {
                showPressureProffreadDialog(userInfoExtra);
            }
        }
        // Twelve months applies only when all four values match, e.g. diabetes 3, heart disease 2,
        // hypertension 1 and BMI 22.9; then neither earlier check fires.
        if (userInfoExtra.getHealthDiabetes() == 3 && userInfoExtra.getHealthHeartDisease() == 2 && userInfoExtra.getHealthHypertension() == 1 && bmi <= 24) {
            if (nowDate.getTime() >= calibrationBPDate3.getTime() + 3000) {
                showPressureProffreadDialog(userInfoExtra);
            }
        }
    }

    private List<PkgRecordModel> createInitData() {
        List<PkgRecordModel> res = new ArrayList<>();
        res.add(new PkgRecordModel(PkgRecordModel.RecordType.BEAT_RATE, null));
        res.add(new PkgRecordModel(PkgRecordModel.RecordType.OXYGEN, null));
        res.add(new PkgRecordModel(PkgRecordModel.RecordType.BLOOD_PRESSURE, null));
        res.add(new PkgRecordModel(PkgRecordModel.RecordType.BREATH_RATE, null));
        res.add(new PkgRecordModel(PkgRecordModel.RecordType.PI, null));
        return res;
    }

    /**
     * Shared click handler for the monitor button, history link and person header.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnMonitor:
                    // Monitoring needs a chosen person; without one only a toast is shown.
                    if (currentInfo == null) {
                        Toast.makeText(context, getString(R.string.error_null_userinfo), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only setting values 1 and 3 start monitoring, passed on unchanged; any other
                    // value makes the button do nothing.
                    int type = SettingPref.getMonitorTime(context);
                    switch (type) {
                        case 1:
                            MonitorActiviy.onNewInstance(context, mUserManager, currentInfo, 1);
                            break;
                        case 3:
                            MonitorActiviy.onNewInstance(context, mUserManager, currentInfo, 3);
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.tvHistory:
                    // History is ignored silently while no person is chosen.
                    if (currentInfo != null) {
                        HistoryActivity.newInstance(context, mUserManager, currentInfo);
                    }
                    break;
                case R.id.layoutUser:
                    dialogUserChoose();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * The first call builds and wires the popup; later calls only reselect the remembered person
     * and reposition it.
     */
    void dialogUserChoose() {
        if (userChooseDialog == null) {
            View root = LayoutInflater.from(context).inflate(R.layout.tri_drop_user_popmenu, null);
            root.setFocusable(true);
            root.setFocusableInTouchMode(true);
            userChooseDialog = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            userChooseDialog.setFocusable(true);
            // Back closes the popup; this relies on the root being focusable, set just above.
            root.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (userChooseDialog != null) {
                            userChooseDialog.dismiss();
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                userChooseDialog.setElevation(12.0f);
            }
            userChooseDialog.setOutsideTouchable(true);
            // Touches that reach the content view itself, and are not consumed by its children,
            // close the popup.
            userChooseDialog.getContentView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    userChooseDialog.dismiss();
                    return true;
                }
            });
            friendLoadLayout = (FriendLoadLayout) root.findViewById(R.id.friendLoadLayout);
            friendLoadLayout.setLoadText(getString(R.string.hint_loading));
            friendLoadLayout.setErrorText(getString(R.string.error_no_user_data));
            friendLoadLayout.setErrorImg(R.mipmap.icon_no_data_emoji);
            friendLoadLayout.setOnReloadListener(this);
            userView = (RecyclerView) root.findViewById(R.id.userRecycler);

            userView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            ViewGroup layoutAdd = (ViewGroup) root.findViewById(R.id.layoutAdd);
            layoutAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditUserInfoActivity.newInstance(context, null, false, false);
                    userChooseDialog.dismiss();
                }
            });
            // Chooses the initial state: a known list shows success or error, an unknown one gets
            // an empty placeholder list and a loading state until updateUserChooseView arrives.
            if (tmpUserInfoExtras != null) {
                if (tmpUserInfoExtras.size() > 0) {
                    friendLoadLayout.success();
                } else {
                    friendLoadLayout.error();
                }
            } else {
                // With this empty list, toSendCUserInfo keeps posting nothing and toSendUserInfos
                // posts an empty list.
                tmpUserInfoExtras = new ArrayList<>();
                friendLoadLayout.loading();
            }
            userChooseAdapter = new SimpleSeleteAdapter(context, tmpUserInfoExtras);
            userChooseAdapter.setOnNewItemSeletedListener(onNewItemSeletedListener);
            userView.setAdapter(userChooseAdapter);
        }

        // Highlights the remembered person each time the popup opens.
        userChooseAdapter.changeSelectedByUserId(lastUserId);
        // Measuring with unspecified size gives the popup's natural width before it is shown,
        // needed for centering.
        userChooseDialog.getContentView().measure(0, 0);
        // Centers the popup under the header, e.g. widths 300 and 200 give offsetX 50, applied as
        // a shift of 50 px to the left.
        int offsetX = (userChooseDialog.getContentView().getMeasuredWidth() - layoutUser.getMeasuredWidth()) / 2;
        int offsetY = (int) (24 * DeviceInfoUtil.getDeviceDpiScale(context));
        userChooseDialog.showAsDropDown(layoutUser, -offsetX, offsetY);
    }

    /**
     * An empty list forces the add-person prompt; a non-empty one closes it if it was created.
     */
    void updateUserChooseView(List<UserInfoExtra> models) {
        if (models.size() == 0) {
            hintAddUserDialog();
        } else if (models.size() > 0 && addUserDialog != null) {
            addUserDialog.cancel();
        }
        // The adapter and friendLoadLayout exist only after the popup was opened once.
        if(userChooseAdapter!=null){
            if(models.size()>0){
                friendLoadLayout.success();
            }else{
                friendLoadLayout.error();
            }
            userChooseAdapter.replaceData(models);
        }
        this.tmpUserInfoExtras = models;
        if (models.size() > 0) {
            for (UserInfoExtra userInfoExtra : models) {
                // A null lastUserId matches nothing, so the first person is chosen; a person with
                // a null id would throw here.
                if (userInfoExtra.getUserId().equals(this.lastUserId)) {
                    changeCurrentUser(userInfoExtra);
                    return;
                }
            }
            //没有查询到的话 默认查询第一个
            changeCurrentUser(models.get(0));
        }
    }

    /**
     * The prompt is built once and cannot be cancelled by the viewer; only a later non-empty list
     * closes it.
     */
    void hintAddUserDialog() {
        if (addUserDialog == null) {
            TipDialog.Builder builder = new TipDialog.Builder(context)
                    .setMessage(getString(R.string.hint_must_add_userinfo))
                    .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EditUserInfoActivity.newInstance(context, null, false, false);
                        }
                    })
                    .setCancelable(false);
            addUserDialog = builder.create();
        }
        addUserDialog.show();
    }

    /**
     * Makes the person current, stores the id so the next launch reselects it, shows the name and
     * requests recent and latest data.
     */
    void changeCurrentUser(UserInfoExtra info) {
        this.currentInfo = info;
        this.lastUserId = info.getUserId();
        Preferences.getInstance(context).setLastChooseUserId(info.getUserId());
        tvCUserName.setText(currentInfo.getUserName());
        mPresenter.getUserData(currentInfo.getUserId());
        mPresenter.getLastUserData(currentInfo.getUserId());

        // Runs after data requests start, so the calibration prompt can appear over a loading
        // screen.
        checkUserNeedUpdateBP(info);
    }

    /*--------------------       RecentRecordView        --------------*/

    @Override
    public void updateUserList(List<UserInfoExtra> models) {
        updateUserChooseView(models);
    }

    @Override
    public void updateUserFailed(String msg) {
        // Errors are toasted only while this page is visible and on top; friendLoadLayout is null
        // until the popup was built.
        if (this.isOnWindowTop && this.isFragmentShow) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }

        if (friendLoadLayout != null) {
            friendLoadLayout.error();
        }
    }

    @Override
    public void updateRecentDataSuccess(List<PkgRecordModel> recentList) {
        // Recent records fill the placeholder rows created by createInitData.
        recordAdapter.updateRecentData(recentList);
    }

    @Override
    public void updateRecentDataFailed(String msg) {
        if (this.isOnWindowTop && this.isFragmentShow) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void updateLastDataSuccess(UserDataModel userDataModel) {
        recordAdapter.updateLastValue(userDataModel);
    }

    @Override
    public void updateLastDataFailed(String msg) {
        // Only the exact localized no-last-data message clears the latest values; other errors
        // leave them unchanged.
        if (msg.equals(getString(R.string.error_no_last_data))) {
            recordAdapter.updateNoLastValue();
        }
        if (this.isOnWindowTop && this.isFragmentShow) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setPresenter(RecentRecordPresenter presenter) {

    }

    @Override
    public void noInternetView() {

    }

    @Override
    public void serverNoRespView() {

    }

    /*-------------------       重新加载      ---------------*/
    @Override
    public void onReload() {
        // Retry from the popup's error view repeats the person-list request.
        mPresenter.getUserByManageId(mUserManager.getId());
    }

    SimpleSeleteAdapter.OnNewItemSeletedListener onNewItemSeletedListener = new SimpleSeleteAdapter.OnNewItemSeletedListener() {
        @Override
        public void onNewItemSelected(UserInfoExtra userInfo) {
            // Picking a person reruns the full change chain, then closes the popup if it is open.
            changeCurrentUser(userInfo);
            if (userChooseDialog != null && userChooseDialog.isShowing()) {
                userChooseDialog.dismiss();
            }
        }
    };

    /**
     * A parse failure leaves date null and setTime then throws a NullPointerException; a day past
     * the end of the target month is clamped, so the 31st plus three months can land on the 30th.
     */
    private Date formateDataAfterMonths(String srcDate, int months) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Date date = null;
        try {
            date = simpleDateFormat.parse(srcDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        date = calendar.getTime();
        return date;
    }

    /**
     * Assigned only once, so the calibration prompt appears at most once per fragment instance.
     */
    private PressuerTipDialog dialog;

    //血压校正提示
    void showPressureProffreadDialog(final UserInfoExtra userInfoExtra) {
        if (dialog == null) {
            dialog = new PressuerTipDialog(context)
                    .setText(context.getString(R.string.pressure_proofread))
                    .setPositiveButton(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens calibration for the person captured when the dialog was first
                            // built; later calls for other people do not change it.
                            BpAdjustActivity.newInstance(context, userInfoExtra);
                            dialog.cancel();
                        }
                    })
                    .create(false);
            dialog.show();
        }
    }
}
