package com.jallario.heartrate.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.AppHelper;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.ActionCallback;
import com.jallario.heartrate.DateSelectListener;
import com.jallario.heartrate.DeviceDataCallback;
import com.jallario.heartrate.DeviceStateListener;
import com.jallario.heartrate.MonitorDataListener;
import com.jallario.heartrate.MonitorStateCallback;
import com.jallario.heartrate.R;
import com.jallario.heartrate.adapter.MemberSelectListener;
import com.jallario.heartrate.api.MessageApi;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.db.MemberDao;
import com.jallario.heartrate.data.FileDataLoader;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.model.FatRateData;
import com.jallario.heartrate.model.HealthRecord;
import com.jallario.heartrate.model.MemberBean;
import com.jallario.heartrate.model.MemberItem;
import com.jallario.heartrate.model.SportRecord2;
import com.jallario.heartrate.util.AppCleaner;
import com.jallario.heartrate.util.BodyFatCalculator;
import com.jallario.heartrate.util.CalendarPicker;
import com.jallario.heartrate.util.DataCalculator;
import com.jallario.heartrate.util.DeviceInitializer;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.util.ImageLoader;
import com.jallario.heartrate.util.MonitorManager;
import com.jallario.heartrate.util.MusicPlayer;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.util.NotificationUtil;
import com.jallario.heartrate.util.ScoreSystem;
import com.jallario.heartrate.view.GraphDraw;
import com.jallario.heartrate.view.LoadingDialog;
import com.jallario.heartrate.view.MonitorTasksCompletedView;
import com.jallario.heartrate.view.MyCharacterSpinner;
import com.jallario.heartrate.view.SportTasksCompletedView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends GlobalActivity
{
    /**
     * This is static, so it is shared across instances. It is set in prepareMonitoring and
     * onActivityResult, and cleared in onCreate and resetMonitorView.
     */
    public static boolean isMonitoring = false;

    private AppCleaner appCleaner;
    DataCalculator dataCalculator;
    MonitorManager mm;
    DeviceManager deviceManager;
    AlertDialog stopDialog;
    ScoreSystem scoreS;
    LoadingDialog loadingDialog;

    /**用户相关*/
    TextView infoUsernameTv;
    ImageView infoTakePhotoImg;
    ArrayList mDQBeans;
    Button userGridOkBtn;
    ImageView userGridCloseImg;
    GridView userGridView;
    private ImageLoader imageLoader;
    List userList;
    List recordList;
    List historyList;
    UserGridAdapter userGridAdapter;
    MyCharacterSpinner userSpinner;

    PopupWindow choosePicturePopup;

    HealthRecord dataRecord;
    CalendarPicker calendarHelper;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    int currentTab = 1;
    boolean isRefresh = false;
    boolean isStopping = false;

    String todayDate = "";
    String sportDate = "";
    String startTime = "";
    String endTime = "";
    int monitorCount = 0;
    int rateCount = 0;
    int oxygenCount = 0;
    int lowCount = 0;
    int highCount = 0;
    int sustainCount = 0;

    int maxRate = 100;
    int maxOxygen = 100;

    /**页面显示用变量*/
    String resultRate = "";
    String resultOxygen = "";

    int sportSteps = 0;
    int sportDistance = 0;
    int sportCalorie = 0;
    double latitude = 0.0;
    double longitude = 0.0;

    String spareText1;
    String spareText2;
    String spareText3;
    String spareText4;

    int mutiResult;
    int rateResult;
    int oxygenResult;
    int bpResult;

    int monitorType = 1;

    Dialog fingerTipDialog;
    Dialog tipDialog;

    boolean isCancelling = false;
    boolean isNavigating = false;

    /**
     * This is the monitor kind in use, one of 1, 3, 4, 5 or 6. It is set in selectMonitorKind and
     * sent with each daily-data request.
     */
    int monitorKind = 1;

    List monitorValues = new ArrayList();
    int receivedCount = 0;

    /**
     * This maps an account id to a map from monitor kind to a number. resetMonitorView reads it to
     * pick the welcome view or the last result.
     */
    Map resultMap = new HashMap();

    int messageCount;

    /**
     * UI元素*/
    TextView moniRateTv;
    TextView moniOxygenTv;
    TextView moniLowTv;
    TextView moniHighTv;
    TextView moniPiTv;
    TextView moniBreathTv;
    TextView sportCalTv;
    TextView sportDisTv;
    TextView sportTimeTv;
    TextView doneResTv;
    TextView donePlmTypeTv;
    TextView doneResTypeTv;
    TextView doneRateTv;
    TextView doneOxygenTv;
    TextView doneLowTv;
    TextView doneHighTv;
    TextView monitorMutiTv;
    TextView monitorRateTv;
    TextView monitorOxygenTv;
    TextView monitorBpTv;
    TextView monitorSustainTv;
    TextView messageNumberTv;
    ImageView roleImg;
    TextView roleNameTv;
    ImageView monitorMutiImg;
    ImageView monitorRateImg;
    ImageView monitorOxygenImg;
    ImageView monitorBpImg;
    ImageView monitorSustainImg;
    Button monitorClickBtn;
    Button sportClickBtn;
    GraphDraw graphDraw;

    LinearLayout musicLayout;
    LinearLayout monitorRunningLayout;

    TextView homeWelcomeTv;

    Button monitorCancelBtn;

    ImageView compassBg;

    LinearLayout sportDetailLayout;
    TextView sportDetail1Tv;
    TextView sportDetail2Tv;

    LinearLayout homePageLayout;
    private LinearLayout exeRateLayout;
    private LinearLayout exeOxygenLayout;
    private LinearLayout exePressureLayout;
    private LinearLayout exeMutiLayout;
    private LinearLayout exeSustainLayout;
    LinearLayout monitorFunctionLayout;
    LinearLayout resLastLayout;

    RelativeLayout rightIntroduceLayout;
    RelativeLayout homeMoniBgLayout;
    private RelativeLayout topbarLayout;
    ImageView weatherImg;
    TextView weatherFormerTv;
    TextView weatherLaterTv;
    TextView weatherContentTv;
    TextView weatherErrorTv;
    LinearLayout weatherSuccessLayout;
    LinearLayout resRateLayout;
    LinearLayout resOxygenLayout;
    LinearLayout resLowLayout;
    LinearLayout resHighLayout;
    ImageView monitorUnderlineImg;
    ImageView sportUnderlineImg;
    ImageView menuUnderlineImg;
    private Button monitorDoneBtn;
    SportTasksCompletedView sportTasksView;
    MonitorTasksCompletedView monitorTasksView;

    LinearLayout monitorDoneLayout;
    LinearLayout monitorDoneBot;

    private LinearLayout historyRecordLayout;
    private LinearLayout diseaseSearchLayout;
    LinearLayout doneRateLayout;
    LinearLayout doneOxygenLayout;
    LinearLayout doneLowLayout;
    LinearLayout doneHighLayout;

    private LinearLayout calendarOpenLayout;
    public RelativeLayout calendarLayout;

    LinearLayout pibreathLayout;
    LinearLayout rateOxygenLayout;
    LinearLayout highLowLayout;

    LinearLayout tipRateLayout;
    LinearLayout tipOxygenLayout;
    private LinearLayout tipLowLayout;
    private LinearLayout tipHighLayout;

    LinearLayout tipHint1Layout;
    private TextView tipTitle1Tv;
    LinearLayout tipHint2Layout;
    private TextView tipTitle2Tv;
    LinearLayout tipHint3Layout;
    private TextView tipTitle3Tv;
    LinearLayout tipHint4Layout;
    private TextView tipTitle4Tv;
    LinearLayout tipHint5Layout;
    private TextView tipTitle5Tv;
    LinearLayout tipHint6Layout;
    private TextView tipTitle6Tv;
    private ImageView tipCloseImg;

    TextView noMedalTv;
    LinearLayout medalList;

    FrameLayout introduceLayout;

    TextView monitorShareTv;
    private TextView monitorBackTv;
    TextView resSummeryTv;
    TextView resRateTv;
    TextView resOxygenTv;
    TextView resLowTv;
    TextView resHighTv;
    private Button resSuggestBtn;
    private Button resClickBtn;

    FrameLayout sportPageFrame;
    FrameLayout monitorPageFrame;
    FrameLayout menuPageFrame;

    private LinearLayout monitorPageLayout;
    private LinearLayout sportPageLayout;
    private LinearLayout menuPageLayout;
    TextView monitorPageTxt;
    TextView sportPageTxt;
    TextView menuPageTxt;

    private LinearLayout sportFunctionLayout;
    private LinearLayout sportSetupLayout;
    private LinearLayout sportCalorieLayout;
    private ImageView sportStepBtn;
    private ImageView sportDisBtn;
    private ImageView sportCalBtn;

    ImageView backIconImg;
    RelativeLayout roleLayout;
    private ImageView roleChangeImg;
    private ImageView shareImg;
    private ImageView explainImg;
    private TextView middleTitleTv;

    RelativeLayout monitorPartLayout;

    private Button musicPreviousBtn;
    private Button musicPlayBtn;
    private Button musicNextBtn;
    private Button musicMenuBtn;

    /**
     * 个人信息*/
    private Button choosePhotoBtn;
    Toast toast;
    private Button takePhotoBtn;
    private ImageView userinfoInvisibleImg;
    private RelativeLayout llInfo;

    private LinearLayout llSetup;
    private LinearLayout llCalorie;
    private LinearLayout llMember;
    private LinearLayout llWeight;
    private LinearLayout llMessage;
    private LinearLayout llFile;
    private LinearLayout llHealthyFile;
    private LinearLayout llSportFile;

    private PendingIntent smsSentIntent;
    private PendingIntent smsDeliveredIntent;

    /**
     * 标题栏点击监听器*/
    private View.OnClickListener topbarClickListener = new TopbarClickListener(this);
    private BroadcastReceiver receiver;
    private View.OnClickListener mainClickListener;
    Runnable refreshRunnable;
    Handler mainHandler;
    private DeviceStateListener deviceStateListener;
    boolean deviceConnected;
    Runnable pendingRunnable;
    private DateSelectListener calendarListener;
    MonitorStateCallback monitorCallback;
    MonitorDataListener dataListener;
    Handler statusHandler;
    private View.OnClickListener musicClickListener;
    Handler deviceHandler;
    private DeviceDataCallback trackerListener;
    private long lastBackTime;
    private boolean isFirstBack;
    private View.OnClickListener clickListener;
    List gridUserList;
    List gridCheckedList;
    View.OnClickListener gridClickListener;
    boolean isGridConfirmed;
    ActionCallback dialogListener;
    Handler messageHandler;
    private MemberSelectListener spinnerListener;
    ResponseCallback dataCallback;

    /**
     * Each listener and handler is built once per instance and holds this activity.
     */
    public HomeActivity()
    {
        new MiscListener(this);
        receiver = new HomeReceiver(this);
        mainClickListener = new MainClickListener(this);
        refreshRunnable = new RefreshRunnable(this);
        mainHandler = new MainHandler(this);
        deviceStateListener = new HomeDeviceStateListener(this);
        deviceConnected = false;
        pendingRunnable = new PendingRunnable(this);
        calendarListener = new HomeDateSelectListener(this);
        monitorCallback = new HomeMonitorStateCallback(this);
        dataListener = new HomeMonitorDataListener(this);
        statusHandler = new StatusHandler(this);
        musicClickListener = new MusicClickListener(this);
        deviceHandler = new DeviceHandler(this);
        trackerListener = new HomeDeviceDataCallback(this);
        lastBackTime = 0L;
        isFirstBack = true;
        clickListener = new MenuClickListener(this);
        new MiscHandler(this);
        gridUserList = new ArrayList();
        gridCheckedList = new ArrayList();
        gridClickListener = new UserGridClickListener(this);
        new MiscCallback(this);
        isGridConfirmed = false;
        dialogListener = new HomeActionCallback(this);
        messageHandler = new MessageHandler(this);
        spinnerListener = new HomeMemberSelectListener(this);
        dataCallback = new MessageResponseCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        /**
         * This page does not have title*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);

        // When AppHelper.isAppInForeground returns true, NotificationUtil is told to suppress its notifications.
        if (AppHelper.isAppInForeground(this))
        {
            NotificationUtil.getInstance(getApplicationContext()).suppressed = true;
        }

        // The logout action uses the same receiver that the SMS actions register further down.
        registerReceiver(receiver, new IntentFilter("com.jallario.heartrate.dologout"));

        // isMonitoring is static and outlives any instance, so each new home screen starts it at
        // false.
        isMonitoring = false;
        todayDate = dateFormat.format(new Date());
        sportDate = todayDate;

        scoreS = new ScoreSystem(getApplicationContext());
        dataCalculator = new DataCalculator(this);

        monitorRunningLayout = (LinearLayout) findViewById(R.id.monitor_running_layout);
        monitorCancelBtn = (Button) findViewById(R.id.monitor_cancle);
        homeWelcomeTv = (TextView) findViewById(R.id.home_welcome);
        backIconImg = (ImageView) findViewById(R.id.back_icon);
        roleLayout = (RelativeLayout) findViewById(R.id.home_role_rl);
        roleLayout.setOnClickListener(clickListener);
        roleImg = (ImageView) findViewById(R.id.home_role_iv);
        roleNameTv = (TextView) findViewById(R.id.home_role_name);
        String roleImgUrl = UserManager.getInstance(this).getCurrentUserId();
        String roleName = UserManager.getInstance(this).getCurrentUserName();
        // The current user id is passed as the image argument of loadRoleAvatar.
        loadRoleAvatar(roleImgUrl, roleName, roleImg, roleNameTv);
        // The stored name is set here so that onResume has a name to compare with the view text.
        UserManager.getInstance(this).setUserName(roleName);

        setupUserSpinner();

        roleChangeImg = (ImageView) findViewById(R.id.home_role_change);
        shareImg = (ImageView) findViewById(R.id.home_share);
        explainImg = (ImageView) findViewById(R.id.home_explain);
        middleTitleTv = (TextView) findViewById(R.id.home_middle);
        topbarLayout = (RelativeLayout) findViewById(R.id.home_topbar);
        monitorPartLayout = (RelativeLayout) findViewById(R.id.monitor_part);

        backIconImg.setOnClickListener(topbarClickListener);
        roleChangeImg.setOnClickListener(topbarClickListener);
        shareImg.setOnClickListener(topbarClickListener);
        explainImg.setOnClickListener(topbarClickListener);

        weatherImg = (ImageView) findViewById(R.id.weather_former_img);
        findViewById(R.id.weather_later_img);
        weatherFormerTv = (TextView) findViewById(R.id.weather_former_tv);
        weatherLaterTv = (TextView) findViewById(R.id.weather_later_tv);
        weatherContentTv = (TextView) findViewById(R.id.weather_content);
        weatherErrorTv = (TextView) findViewById(R.id.weather_error);
        weatherSuccessLayout = (LinearLayout) findViewById(R.id.weather_success);
        monitorMutiTv = (TextView) findViewById(R.id.monitor_muti_tv);
        monitorRateTv = (TextView) findViewById(R.id.monitor_rate_tv);
        monitorOxygenTv = (TextView) findViewById(R.id.monitor_oxygen_tv);
        monitorBpTv = (TextView) findViewById(R.id.monitor_bp_tv);
        monitorSustainTv = (TextView) findViewById(R.id.monitor_sustain_tv);
        monitorMutiImg = (ImageView) findViewById(R.id.monitor_muti_img);
        monitorRateImg = (ImageView) findViewById(R.id.monitor_rate_img);
        monitorOxygenImg = (ImageView) findViewById(R.id.monitor_oxygen_img);
        monitorBpImg = (ImageView) findViewById(R.id.monitor_bp_img);
        monitorSustainImg = (ImageView) findViewById(R.id.monitor_sustain_img);

        sportStepBtn = (ImageView) findViewById(R.id.sport_step_btn);
        sportDisBtn = (ImageView) findViewById(R.id.sport_dis_btn);
        sportCalBtn = (ImageView) findViewById(R.id.sport_cal_btn);

        sportStepBtn.setOnClickListener(mainClickListener);
        sportDisBtn.setOnClickListener(mainClickListener);
        sportCalBtn.setOnClickListener(mainClickListener);

        homePageLayout = (LinearLayout) findViewById(R.id.home_page);
        exeRateLayout = (LinearLayout) findViewById(R.id.monitor_exerate);
        exeOxygenLayout = (LinearLayout) findViewById(R.id.monitor_exeoxygen);
        exePressureLayout = (LinearLayout) findViewById(R.id.monitor_exepressure);
        exeMutiLayout = (LinearLayout) findViewById(R.id.monitor_exemuti);
        exeSustainLayout = (LinearLayout) findViewById(R.id.monitor_exesustain);
        monitorFunctionLayout = (LinearLayout) findViewById(R.id.monitor_function);
        resLastLayout = (LinearLayout) findViewById(R.id.res_last);
        rightIntroduceLayout = (RelativeLayout) findViewById(R.id.right_introduce);
        homeMoniBgLayout = (RelativeLayout) findViewById(R.id.home_moni_bg);

        resRateLayout = (LinearLayout) findViewById(R.id.res_ll_rate);
        resOxygenLayout = (LinearLayout) findViewById(R.id.res_ll_oxygen);
        resLowLayout = (LinearLayout) findViewById(R.id.res_ll_low);
        resHighLayout = (LinearLayout) findViewById(R.id.res_ll_high);
        findViewById(R.id.tip_pi);
        findViewById(R.id.tip_breath);
        findViewById(R.id.tip_rate);
        findViewById(R.id.tip_oxygen);
        findViewById(R.id.tip_low);
        findViewById(R.id.tip_high);

        exeRateLayout.setOnClickListener(mainClickListener);
        exeOxygenLayout.setOnClickListener(mainClickListener);
        exePressureLayout.setOnClickListener(mainClickListener);
        exeMutiLayout.setOnClickListener(mainClickListener);
        exeSustainLayout.setOnClickListener(mainClickListener);

        monitorShareTv = (TextView) findViewById(R.id.monitor_share_tv);
        monitorBackTv = (TextView) findViewById(R.id.monitor_back_tv);

        monitorShareTv.setOnClickListener(mainClickListener);
        monitorBackTv.setOnClickListener(mainClickListener);

        monitorDoneLayout = (LinearLayout) findViewById(R.id.monitor_done_ll);
        monitorDoneBot = (LinearLayout) findViewById(R.id.monitor_done_bot);
        doneResTv = (TextView) findViewById(R.id.done_res);
        donePlmTypeTv = (TextView) findViewById(R.id.done_plm_type);
        doneResTypeTv = (TextView) findViewById(R.id.done_res_type);
        doneRateTv = (TextView) findViewById(R.id.done_rate);
        doneOxygenTv = (TextView) findViewById(R.id.done_oxygen);
        doneLowTv = (TextView) findViewById(R.id.done_low);
        doneHighTv = (TextView) findViewById(R.id.done_high);
        resSummeryTv = (TextView) findViewById(R.id.res_summery);
        resRateTv = (TextView) findViewById(R.id.res_rate);
        resOxygenTv = (TextView) findViewById(R.id.res_oxygen);
        resLowTv = (TextView) findViewById(R.id.res_low);
        resHighTv = (TextView) findViewById(R.id.res_high);
        resSuggestBtn = (Button) findViewById(R.id.res_suggest);
        resClickBtn = (Button) findViewById(R.id.res_click);
        resSuggestBtn.setOnClickListener(mainClickListener);
        resClickBtn.setOnClickListener(mainClickListener);

        monitorPageLayout = (LinearLayout) findViewById(R.id.monitor_page_layout);
        sportPageLayout = (LinearLayout) findViewById(R.id.sport_page_layout);
        menuPageLayout = (LinearLayout) findViewById(R.id.menu_page_layout);
        monitorPageTxt = (TextView) findViewById(R.id.monitor_page_txt);
        sportPageTxt = (TextView) findViewById(R.id.sport_page_txt);
        menuPageTxt = (TextView) findViewById(R.id.menu_page_txt);

        moniRateTv = (TextView) findViewById(R.id.moni_rate);
        moniOxygenTv = (TextView) findViewById(R.id.moni_oxygen);
        moniLowTv = (TextView) findViewById(R.id.moni_low);
        moniHighTv = (TextView) findViewById(R.id.moni_high);
        moniPiTv = (TextView) findViewById(R.id.moni_pi);
        moniBreathTv = (TextView) findViewById(R.id.moni_breath);
        pibreathLayout = (LinearLayout) findViewById(R.id.page_pibreath);
        rateOxygenLayout = (LinearLayout) findViewById(R.id.page_rateoxygen);
        highLowLayout = (LinearLayout) findViewById(R.id.page_highlow);
        doneRateLayout = (LinearLayout) findViewById(R.id.done_rate_ll);
        doneOxygenLayout = (LinearLayout) findViewById(R.id.done_oxygen_ll);
        doneLowLayout = (LinearLayout) findViewById(R.id.done_low_ll);
        doneHighLayout = (LinearLayout) findViewById(R.id.done_high_ll);

        tipRateLayout = (LinearLayout) findViewById(R.id.tip_rate);
        tipOxygenLayout = (LinearLayout) findViewById(R.id.tip_oxygen);
        tipLowLayout = (LinearLayout) findViewById(R.id.tip_low);
        tipHighLayout = (LinearLayout) findViewById(R.id.tip_high);

        sportCalTv = (TextView) findViewById(R.id.sport_cal);
        sportDisTv = (TextView) findViewById(R.id.sport_dis);
        findViewById(R.id.sport_speed);
        findViewById(R.id.sport_step);
        sportTimeTv = (TextView) findViewById(R.id.sport_time);
        noMedalTv = (TextView) findViewById(R.id.no_medal_tv);
        medalList = (LinearLayout) findViewById(R.id.list_medal);
        monitorUnderlineImg = (ImageView) findViewById(R.id.monitor_underline_img);
        sportUnderlineImg = (ImageView) findViewById(R.id.sport_underline_img);
        menuUnderlineImg = (ImageView) findViewById(R.id.menu_underline_img);
        monitorClickBtn = (Button) findViewById(R.id.moni_click);
        sportClickBtn = (Button) findViewById(R.id.sport_click);
        sportSetupLayout = (LinearLayout) findViewById(R.id.sport_setup);
        sportCalorieLayout = (LinearLayout) findViewById(R.id.sport_calorie);
        sportFunctionLayout = (LinearLayout) findViewById(R.id.sport_function);
        historyRecordLayout = (LinearLayout) findViewById(R.id.monitor_history_record_ll);
        diseaseSearchLayout = (LinearLayout) findViewById(R.id.monitor_diease_search_ll);
        historyRecordLayout.setOnClickListener(clickListener);
        diseaseSearchLayout.setOnClickListener(clickListener);

        sportPageFrame = (FrameLayout) findViewById(R.id.homefrag_sport);
        monitorPageFrame = (FrameLayout) findViewById(R.id.homefrag_moni);
        menuPageFrame = (FrameLayout) findViewById(R.id.homefrag_menu);

        sportTasksView = (SportTasksCompletedView) findViewById(R.id.home_sport_view);
        monitorTasksView = (MonitorTasksCompletedView) findViewById(R.id.home_monitor_view);

        new LoadingDialog(this, getString(R.string.network_loading_data));

        graphDraw = (GraphDraw) findViewById(R.id.monitor_draw);
        graphDraw.setDrawEnabled(true);

        monitorDoneBtn = (Button) findViewById(R.id.monitor_done);
        mm = MonitorManager.getInstance();

        calendarOpenLayout = (LinearLayout) findViewById(R.id.calendar_open);
        calendarLayout = (RelativeLayout) findViewById(R.id.calendar_layout);
        calendarHelper = new CalendarPicker();
        calendarHelper.attach(this, calendarLayout);
        calendarHelper.setOnDateSelectListener(calendarListener);

        findViewById(R.id.moni_compass);
        findViewById(R.id.compass);

        findViewById(R.id.compass_click_1);
        findViewById(R.id.compass_click_2);
        findViewById(R.id.compass_click_3);
        findViewById(R.id.compass_click_4);

        compassBg = (ImageView) findViewById(R.id.compass_bg);

        sportDetailLayout = (LinearLayout) findViewById(R.id.sport_detail);
        sportDetail1Tv = (TextView) findViewById(R.id.sport_detail_1);
        sportDetail2Tv = (TextView) findViewById(R.id.sport_detail_2);

        // The cleaner is registered and then started. onDestroy unregisters it and then stops it.
        appCleaner = AppCleaner.getInstance();
        appCleaner.register(getApplicationContext());
        AppCleaner.start(getApplicationContext());

        monitorPageLayout.setOnClickListener(mainClickListener);
        sportPageLayout.setOnClickListener(mainClickListener);
        menuPageLayout.setOnClickListener(mainClickListener);

        tipRateLayout.setOnClickListener(mainClickListener);
        tipOxygenLayout.setOnClickListener(mainClickListener);
        tipLowLayout.setOnClickListener(mainClickListener);
        tipHighLayout.setOnClickListener(mainClickListener);

        calendarOpenLayout.setOnClickListener(mainClickListener);

        monitorClickBtn.setOnClickListener(mainClickListener);
        sportClickBtn.setOnClickListener(mainClickListener);
        monitorDoneBtn.setOnClickListener(mainClickListener);
        sportSetupLayout.setOnClickListener(mainClickListener);
        sportCalorieLayout.setOnClickListener(mainClickListener);
        monitorCancelBtn.setOnClickListener(mainClickListener);

        messageNumberTv = (TextView) findViewById(R.id.messagenumber_tv);

        showTab(1);

        findViewById(R.id.test_rate);
        findViewById(R.id.test_oxygen);
        findViewById(R.id.test_low);
        findViewById(R.id.test_high);

        deviceManager = DeviceManager.getInstance();
        // The listeners go onto the shared DeviceManager instance, and onDestroy releases it.
        deviceManager.setDeviceStateListener(deviceStateListener);
        deviceManager.setDeviceDataCallback(trackerListener);

        llInfo = (RelativeLayout) findViewById(R.id.ll_info);
        llHealthyFile = (LinearLayout) findViewById(R.id.ll_healthy_file);
        llSportFile = (LinearLayout) findViewById(R.id.ll_sport_file);
        llFile = (LinearLayout) findViewById(R.id.ll_file);
        llSetup = (LinearLayout) findViewById(R.id.ll_setup);
        llCalorie = (LinearLayout) findViewById(R.id.ll_calorie);

        llMember = (LinearLayout) findViewById(R.id.ll_member);
        llWeight = (LinearLayout) findViewById(R.id.ll_weight);
        llMessage = (LinearLayout) findViewById(R.id.ll_message);
        infoTakePhotoImg = (ImageView) findViewById(R.id.info_takephoto);
        takePhotoBtn = (Button) findViewById(R.id.action_take_photo);
        choosePhotoBtn = (Button) findViewById(R.id.action_choose_photo);
        userinfoInvisibleImg = (ImageView) findViewById(R.id.userinfo_invisible_ll);
        infoUsernameTv = (TextView) findViewById(R.id.info_username);

        llInfo.setOnClickListener(clickListener);
        llHealthyFile.setOnClickListener(clickListener);

        llSportFile.setOnClickListener(clickListener);
        llFile.setOnClickListener(clickListener);

        llSetup.setOnClickListener(clickListener);
        llCalorie.setOnClickListener(clickListener);
        llMember.setOnClickListener(clickListener);
        llWeight.setOnClickListener(clickListener);
        llMessage.setOnClickListener(clickListener);
        infoTakePhotoImg.setOnClickListener(clickListener);
        takePhotoBtn.setOnClickListener(clickListener);
        choosePhotoBtn.setOnClickListener(clickListener);
        userinfoInvisibleImg.setOnClickListener(clickListener);

        LayoutInflater lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View choosePictureView = lf.inflate(R.layout.post_daily_picture_choose_dialog, null);
        TextView takePictureText = (TextView) choosePictureView.findViewById(R.id.textview_dialog_take_picture);
        TextView chooseAlbumBtn = (TextView) choosePictureView.findViewById(R.id.textview_dialog_album);
        TextView chooseCancelBtn = (TextView) choosePictureView.findViewById(R.id.textview_dialog_cancel);
        TextView chooseLoginBtn = (TextView) choosePictureView.findViewById(R.id.textview_login);

        // Only the cancel and login entries stay visible in this popup.
        takePictureText.setVisibility(View.GONE);
        chooseAlbumBtn.setVisibility(View.GONE);

        choosePicturePopup = new PopupWindow(choosePictureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        choosePicturePopup.setFocusable(true);
        choosePicturePopup.update();
        // A background drawable, even with a null bitmap, lets the popup react to outside touches
        // and be dismissed by them.
        choosePicturePopup.setBackgroundDrawable(new BitmapDrawable(this.getResources(), (Bitmap) null));

        /**
         * Click outside of the dialog to dismiss it automatically */
        choosePicturePopup.setOutsideTouchable(true);

        takePictureText.setOnClickListener(clickListener);
        chooseAlbumBtn.setOnClickListener(clickListener);
        chooseCancelBtn.setOnClickListener(clickListener);
        chooseLoginBtn.setOnClickListener(clickListener);
        UserManager.getInstance(getApplicationContext()).loadUserInfo();
        // Member, weight and message rows are shown only to a logged-in user. Otherwise they keep
        // their layout visibility.
        if (UserManager.getInstance(getApplicationContext()).isLoggedIn())
        {
            llMember.setVisibility(View.VISIBLE);
            llWeight.setVisibility(View.VISIBLE);
            llMessage.setVisibility(View.VISIBLE);
        }
        AppCleaner.bindImage(roleImg);
        AppCleaner.bindImage(infoTakePhotoImg);

        DeviceInitializer.init(getApplicationContext());

        this.musicLayout = (LinearLayout) findViewById(R.id.music_layout);

        View musicLayout2 = LayoutInflater.from(this).inflate(R.layout.music_player, null);
        musicPreviousBtn = (Button) musicLayout2.findViewById(R.id.playing_previous);
        musicPlayBtn = (Button) musicLayout2.findViewById(R.id.playing_play);
        musicNextBtn = (Button) musicLayout2.findViewById(R.id.playing_next);
        musicMenuBtn = (Button) musicLayout2.findViewById(R.id.playing_menu);
        musicLayout2.findViewById(R.id.playing_title);
        musicLayout2.findViewById(R.id.playing_name);
        musicLayout2.findViewById(R.id.playing_img);

        musicPreviousBtn.setOnClickListener(musicClickListener);
        musicPlayBtn.setOnClickListener(musicClickListener);
        musicNextBtn.setOnClickListener(musicClickListener);
        musicMenuBtn.setOnClickListener(musicClickListener);

        musicLayout.addView(musicLayout2);

        // The static field on MyMusicActivity gets the shared player here.
        MyMusicActivity.musicManager = MusicPlayer.getInstance(getApplicationContext());

        // Device type 2 has no music controls on this screen.
        if (DeviceManager.deviceType == 2)
            this.musicLayout.setVisibility(View.GONE);

        Intent sentIntent = new Intent("SENT_SMS_ACTION");
        // These broadcasts report SMS sending and delivery back to this activity's receiver.
        this.smsSentIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, sentIntent, 0);
        this.registerReceiver(this.receiver, new IntentFilter("SENT_SMS_ACTION"));

        Intent deliveredIntent = new Intent("DELIVERED_SMS_ACTION");
        this.smsDeliveredIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, deliveredIntent, 0);
        this.registerReceiver(this.receiver, new IntentFilter("DELIVERED_SMS_ACTION"));

        View tipDialogLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tip_home, null);
        tipTitle1Tv = (TextView) tipDialogLayout.findViewById(R.id.tip_title_1);
        tipHint1Layout = (LinearLayout) tipDialogLayout.findViewById(R.id.tip_hint_1);
        tipTitle2Tv = (TextView) tipDialogLayout.findViewById(R.id.tip_title_2);
        tipHint2Layout = (LinearLayout) tipDialogLayout.findViewById(R.id.tip_hint_2);
        tipTitle3Tv = (TextView) tipDialogLayout.findViewById(R.id.tip_title_3);
        tipHint3Layout = (LinearLayout) tipDialogLayout.findViewById(R.id.tip_hint_3);
        tipTitle4Tv = (TextView) tipDialogLayout.findViewById(R.id.tip_title_4);
        tipHint4Layout = (LinearLayout) tipDialogLayout.findViewById(R.id.tip_hint_4);
        tipTitle5Tv = (TextView) tipDialogLayout.findViewById(R.id.tip_title_5);
        tipHint5Layout = (LinearLayout) tipDialogLayout.findViewById(R.id.tip_hint_5);
        tipTitle6Tv = (TextView) tipDialogLayout.findViewById(R.id.tip_title_6);
        tipHint6Layout = (LinearLayout) tipDialogLayout.findViewById(R.id.tip_hint_6);
        tipCloseImg = (ImageView) tipDialogLayout.findViewById(R.id.tip_close);

        View.OnClickListener clickListener = new TipClickListener(this);
        tipTitle1Tv.setOnClickListener(clickListener);
        tipTitle2Tv.setOnClickListener(clickListener);
        tipTitle3Tv.setOnClickListener(clickListener);
        tipTitle4Tv.setOnClickListener(clickListener);
        tipTitle5Tv.setOnClickListener(clickListener);
        tipTitle6Tv.setOnClickListener(clickListener);
        tipCloseImg.setOnClickListener(clickListener);

        tipDialog = new Dialog(this, R.style.circle_corner);
        tipDialog.setContentView(tipDialogLayout);

        WindowManager.LayoutParams params = tipDialog.getWindow().getAttributes();

        // The dialog is 70% of what AppHelper.getScreenWidth and AppHelper.getScreenHeight return, truncated to int. For example, 1080 gives
        // 756.
        params.width = (int) ((AppHelper.getScreenWidth(getApplicationContext())) * 0.7);
        params.height = (int) ((AppHelper.getScreenHeight(getApplicationContext())) * 0.7);
        tipDialog.getWindow().setAttributes(params);

        updateLastResultView();

        introduceLayout = (FrameLayout) findViewById(R.id.introduce_ll_monitor);
        introduceLayout.setOnClickListener(new IntroduceClickListener(this));

        // The guide is shown while the stored guide version is below AppHelper.getVersionCode(this). Only the other
        // branch stores the current value.
        if (UserManager.getInstance(this).getGuideVersion() < AppHelper.getVersionCode(this))
            introduceLayout.setVisibility(View.VISIBLE);
        else
        {
            introduceLayout.setVisibility(View.GONE);
            UserManager.getInstance(this).setGuideVersion(AppHelper.getVersionCode(this));
        }

        // StartupRunnable runs off the UI thread, so onCreate does not wait for it.
        new Thread(new StartupRunnable(this)).start();

        // null loads today's data for the default kind 1.
        loadDailyData(null);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // The receiver is unregistered once, after super.onDestroy.
        unregisterReceiver(this.receiver);

        // A failure here is only logged, so the device release and monitor stop below still run.
        try
        {
            appCleaner.unregister(getApplicationContext());
        } catch (Exception e)
        {
            Log.e("HomeActivity", e.toString());
        }

        if (this.deviceManager != null)
            this.deviceManager.release();

        // The monitor and graph stop after the device is released.
        stopMonitoring();
        AppCleaner.stop(this);
    }

    /**
     * Switch to the sport page*/
    static void showSportPage(HomeActivity activity)
    {
        // resetMonitorView stops any running measurement and itself calls showTab(1), so
        // showTab(2) must come after it or the monitor title would stay.
        activity.resetMonitorView();
        activity.showTab(2);
        activity.sportPageFrame.setVisibility(View.VISIBLE);
        activity.monitorPageFrame.setVisibility(View.GONE);
        activity.menuPageFrame.setVisibility(View.GONE);
        activity.monitorClickBtn.setVisibility(View.VISIBLE);
        activity.monitorCancelBtn.setVisibility(View.GONE);
        activity.monitorRunningLayout.setVisibility(View.GONE);
        activity.monitorFunctionLayout.setVisibility(View.VISIBLE);
        // The chosen tab gets the highlight color, and the other two share the unselected color.
        activity.sportPageTxt.setTextColor(Color.parseColor("#00ae7b"));
        activity.monitorPageTxt.setTextColor(Color.parseColor("#848284"));
        activity.menuPageTxt.setTextColor(Color.parseColor("#848284"));
        activity.monitorUnderlineImg.setImageResource(R.drawable.home_monitor_selector_unclick);
        activity.sportUnderlineImg.setImageResource(R.drawable.home_sport_selector_click);
        activity.menuUnderlineImg.setImageResource(R.drawable.home_mine_selector_unclick);
    }

    /**
     * Ask the server for the messages sent to the logged-in user*/
    static void loadMessages(HomeActivity activity)
    {
        // If building the JSON fails, the error is logged and no request is sent.
        JSONObject params = new JSONObject();
        try
        {
            params.put("toUserId", UserManager.getInstance(activity).getAccountId());
            // MessageApi is initialised before each query. The reply goes to dataCallback.
            MessageApi.init(activity);
            MessageApi.queryMessages(params, activity.dataCallback);
        } catch (JSONException e)
        {
            Log.e("HomeActivity", e.toString());
        }
    }

    /**
     * Switch to the menu page*/
    static void showMenuPage(HomeActivity activity)
    {
        // resetMonitorView calls showTab(1) internally, so showTab(3) must follow it to hide the
        // top bar.
        activity.resetMonitorView();
        activity.showTab(3);
        activity.menuPageFrame.setVisibility(View.VISIBLE);
        activity.monitorPageFrame.setVisibility(View.GONE);
        activity.sportPageFrame.setVisibility(View.GONE);
        activity.monitorClickBtn.setVisibility(View.VISIBLE);
        activity.monitorCancelBtn.setVisibility(View.GONE);
        activity.monitorRunningLayout.setVisibility(View.GONE);
        activity.monitorFunctionLayout.setVisibility(View.VISIBLE);
        activity.menuPageTxt.setTextColor(Color.parseColor("#00ae7b"));
        activity.monitorPageTxt.setTextColor(Color.parseColor("#848284"));
        activity.sportPageTxt.setTextColor(Color.parseColor("#848284"));
        activity.monitorUnderlineImg.setImageResource(R.drawable.home_monitor_selector_unclick);
        activity.sportUnderlineImg.setImageResource(R.drawable.home_sport_selector_unclick);
        activity.menuUnderlineImg.setImageResource(R.drawable.home_mine_selector_click);
    }

    /**
     * 显示底部菜单相应的界面和标题栏*/
    private void showTab(int position)
    {
        // Tab 3 hides only the top bar and leaves monitorPartLayout as it was. Values other than 1
        // to 3 change nothing.
        switch (position)
        {
            case 1:
                topbarLayout.setVisibility(View.VISIBLE);
                monitorPartLayout.setVisibility(View.VISIBLE);
                middleTitleTv.setText(getString(R.string.title_monitor));
                break;
            case 2:
                topbarLayout.setVisibility(View.VISIBLE);
                monitorPartLayout.setVisibility(View.GONE);
                middleTitleTv.setText(getString(R.string.title_sport));
                break;
            case 3:
                topbarLayout.setVisibility(View.GONE);
                break;
        }
    }

    static void clearFingerTipDialog(HomeActivity activity, Dialog dialog)
    {
        // This only forgets the reference. It does not dismiss a dialog that is still showing.
        activity.fingerTipDialog = null;
    }

    /**
     * Start collecting data unless the monitoring is being stopped*/
    static void startMeasuring(HomeActivity activity, Context context)
    {
        // The status moves to 3 even when a stop is under way. Only the data collection below is
        // skipped in that case.
        activity.monitorTasksView.setState(3);
        // isStopping is cleared only by resetMonitorView, so once a stop begins no new collection
        // starts until the view is reset.
        if (!activity.isStopping)
        {
            activity.deviceManager.setWorkMode(2);
            activity.graphDraw.start();
            // startTime uses the yyyy-MM-dd HH:mm:ss pattern, and saveMonitorRecord later cuts the
            // day out of it.
            activity.startTime = activity.dateTimeFormat.format(new Date());
            // Both listeners are set before startMonitor so that the first events of the run reach
            // this activity.
            activity.mm.setDataListener(activity.dataListener);
            activity.mm.setStateCallback(activity.monitorCallback);
            activity.mm.startMonitor(activity.getApplicationContext(), 60, activity.monitorKind);
        }
    }

    static void showStopDialog(HomeActivity activity, String message)
    {
        activity.isCancelling = true;
        // Only one stop dialog is kept. If one is showing, no second one is built, but
        // isCancelling is still set above.
        if (activity.stopDialog == null || !activity.stopDialog.isShowing())
        {
            // Confirm sits on the negative button and cancel on the positive one. The listeners
            // follow that placement.
            activity.stopDialog = new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.monitor_stop_title)).setMessage(message)
                    .setNegativeButton(activity.getString(R.string.common_confirm),
                            new StopMonitorConfirmListener(activity))
                    .setPositiveButton(activity.getString(R.string.common_cancle),
                            new StopMonitorCancelListener(activity)).create();
            activity.stopDialog.setCanceledOnTouchOutside(false);
            activity.stopDialog.show();
        }
    }

    static void setGridConfirmed(HomeActivity activity, boolean confirmed)
    {
        activity.isGridConfirmed = true;
    }

    /**
     * Load the daily data, from the server when logged in, else from the local records
     * @param createTime day to load, today when empty
     */
    private void loadDailyData(String createTime)
    {
        // While a loading dialog is showing, a new request is dropped, not queued. Only the first
        // of several quick kind changes is loaded.
        if (loadingDialog == null || !loadingDialog.isShowing())
        {
            // Logged-in users get data from the server. Everyone else gets it from local records
            // on a background thread.
            if (UserManager.getInstance(getApplicationContext()).isLoggedIn())
            {
                if (NetworkUtil.isNetworkAvailable(getApplicationContext()))
                {
                    loadingDialog = new LoadingDialog(this, getString(R.string.network_loading_data));
                    loadingDialog.show();
                    // Get today's data
                    JSONObject params = new JSONObject();
                    try
                    {
                        // A null or empty createTime means today, formatted with the yyyy-MM-dd
                        // pattern.
                        params.put("createTime", TextUtils.isEmpty(createTime) ? dateFormat.format(new Date()) : createTime);
                        params.put("userId", UserManager.getInstance(getApplicationContext()).getAccountId());
                        // The request carries the kind chosen in selectMonitorKind, so the answer
                        // matches the highlighted kind.
                        params.put("monitorType", monitorKind);
                    } catch (JSONException e)
                    {
                        Log.e("HomeActivity", e.toString());
                    }
                    // The server reply arrives on mainHandler, which is expected to close the
                    // loading dialog.
                    NetworkUtil.post(getApplicationContext(), params, "getDataPerDay.do", mainHandler);
                } else
                {
                    // With no network no loading dialog is created, so the next call is not
                    // blocked.
                    Toast.makeText(getApplicationContext(), getString(R.string.common_no_network), Toast.LENGTH_SHORT).show();
                }
            } else
            {
                loadingDialog = new LoadingDialog(this, getString(R.string.network_loading_data));
                loadingDialog.show();
                // Use local records
                new Thread(new LocalDataLoader(this, createTime)).start();
            }
        }
    }

    /**
     * Use user's new avatar to reload user info area*/
    final void loadRoleAvatar(String newAvatarUrl, String newAvatarName, ImageView avatarUrl, TextView avatarName)
    {
        imageLoader = new ImageLoader();
        imageLoader.loadImage(newAvatarUrl, new AvatarLoadCallback(this, avatarUrl));
        avatarName.setText(newAvatarName);
    }

    static void dismissFingerTipDialog(HomeActivity activity)
    {
        // Drawing and monitoring resume only when the tip was actually showing. A pause made while
        // the tip was suppressed is not undone here.
        if (activity.fingerTipDialog != null && activity.fingerTipDialog.isShowing())
        {
            activity.fingerTipDialog.dismiss();
            activity.graphDraw.start();
            activity.mm.setPaused(false);
        }
    }

    /**
     * Build the dialog telling how to put on the device*/
    static void createFingerTipDialog(HomeActivity activity)
    {
        View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.finger_tip, null);
        ImageView tipImg = (ImageView) view.findViewById(R.id.device_tip_img);
        // Device types 1 and 2 each get their own image. Any other type keeps the image from the
        // layout.
        switch (DeviceManager.deviceType)
        {
            case 1:
                tipImg.setImageResource(R.drawable.erj_tip);
                break;
            case 2:
                tipImg.setImageResource(R.drawable.finger_tip);
                break;
            default:
                break;
        }
        // The dialog cannot be cancelled by the user. Only dismissFingerTipDialog closes it, and
        // that also resumes the measurement.
        activity.fingerTipDialog = new Dialog(activity, R.style.circle_corner);
        activity.fingerTipDialog.setContentView(view);
        activity.fingerTipDialog.setCanceledOnTouchOutside(false);
        activity.fingerTipDialog.setCancelable(false);
    }

    static void showFingerTipDialog(HomeActivity activity)
    {
        // The tip is not shown while a cancel or stop dialog is up, yet drawing and monitoring
        // still pause. createFingerTipDialog must have run first, or fingerTipDialog is null here.
        if (!activity.isCancelling)
        {
            activity.fingerTipDialog.show();
        }
        activity.graphDraw.stop();
        activity.mm.setPaused(true);
    }

    /**
     * Build the member spinner from the locally stored members*/
    final void setupUserSpinner()
    {
        if (userList != null)
        {
            userList.clear();
        }

        if (mDQBeans != null)
        {
            mDQBeans.clear();
        }
        // The old list is cleared before it is replaced, and the new one comes from MemberDao for
        // the current user.
        mDQBeans = MemberDao.getInstance(this).queryMembers(UserManager.getInstance(this).getCurrentUserId(), 0, null);

        Log.i("HomeActivity", "mDQBeans size = " + mDQBeans.size());
        // The spinner is built only when at least one member exists. With none, userList stays
        // cleared or null and userSpinner is not rebuilt.
        if (mDQBeans.size() > 0)
        {
            userList = new ArrayList();
            // Entry 0 is always the current user with the full profile. Each member after it
            // carries only its member id.
            MemberItem item1 = new MemberItem();
            UserManager user = UserManager.getInstance(this);
            Log.i("HomeActivity", "user name : " + user.getCurrentUserName());
            item1.setName(user.getCurrentUserName());
            item1.setUserId(user.getCurrentUserId());
            item1.setHeadUrl(user.getHeadUrl());
            item1.setSex(user.getSex());
            item1.setBirthday(user.getBirthday());
            item1.setHeight(user.getHeight());
            item1.setWeight(user.getWeight());
            userList.add(item1);
            for (int j = 0; j < mDQBeans.size(); j++)
            {
                MemberItem memberItem = new MemberItem();
                MemberBean dqBean = (MemberBean) mDQBeans.get(j);
                memberItem.setMemberId(dqBean.getId());
                userList.add(memberItem);
            }

            userSpinner = new MyCharacterSpinner(this);
            // Index 0 selects the current user first.
            userSpinner.setData(userList, 0);
            userSpinner.setMemberSelectListener(spinnerListener);
        }
    }

    /**
     * Highlight the chosen monitor kind and reload its data*/
    static void selectMonitorKind(HomeActivity activity, int monitorKind)
    {
        // The kind is stored first because loadDailyData at the end sends it with the request.
        activity.monitorKind = monitorKind;
        activity.resRateTv.setText("");
        activity.resOxygenTv.setText("");
        activity.resLowTv.setText("");
        activity.resHighTv.setText("");
        // All five labels go back to the reset color, then the chosen kind's label gets its own
        // color below.
        activity.monitorRateTv.setTextColor(activity.getResources()
                .getColor(R.color.default_home_backgournd_tv_color_reset));
        activity.monitorOxygenTv.setTextColor(activity.getResources()
                .getColor(R.color.default_home_backgournd_tv_color_reset));
        activity.monitorBpTv.setTextColor(activity.getResources()
                .getColor(R.color.default_home_backgournd_tv_color_reset));
        activity.monitorMutiTv.setTextColor(activity.getResources()
                .getColor(R.color.default_home_backgournd_tv_color_reset));
        activity.monitorSustainTv.setTextColor(activity.getResources()
                .getColor(R.color.default_home_backgournd_tv_color_reset));
        // Known kinds are 1, 3, 4, 5 and 6. Any other value only resets the labels and reloads the
        // data.
        switch (monitorKind)
        {
            case 1:
                activity.monitorMutiImg.setImageResource(R.drawable.monitor_select);
                activity.monitorRateImg.setImageResource(R.drawable.rate_unselect);
                activity.monitorOxygenImg.setImageResource(R.drawable.oxygen_unselect);
                activity.monitorBpImg.setImageResource(R.drawable.bp_unselect);
                activity.monitorSustainImg.setImageResource(R.drawable.sustain_unselect);
                activity.pibreathLayout.setVisibility(View.VISIBLE);
                activity.rateOxygenLayout.setVisibility(View.VISIBLE);
                activity.highLowLayout.setVisibility(View.VISIBLE);
                activity.tipRateLayout.setVisibility(View.VISIBLE);
                activity.tipOxygenLayout.setVisibility(View.VISIBLE);
                activity.monitorMutiTv.setTextColor(activity.getResources()
                        .getColor(R.color.default_home_backgournd_tv_color));
                break;
            case 3:
                activity.monitorRateImg.setImageResource(R.drawable.rate_select);
                activity.monitorMutiImg.setImageResource(R.drawable.monitor_unselect);
                activity.monitorOxygenImg.setImageResource(R.drawable.oxygen_unselect);
                activity.monitorBpImg.setImageResource(R.drawable.bp_unselect);
                activity.monitorSustainImg.setImageResource(R.drawable.sustain_unselect);
                activity.pibreathLayout.setVisibility(View.VISIBLE);
                activity.rateOxygenLayout.setVisibility(View.VISIBLE);
                activity.highLowLayout.setVisibility(View.GONE);
                activity.tipRateLayout.setVisibility(View.VISIBLE);
                activity.tipOxygenLayout.setVisibility(View.GONE);
                activity.monitorRateTv.setTextColor(activity.getResources()
                        .getColor(R.color.default_home_backgournd_tv_color1));
                break;
            case 4:
                activity.monitorOxygenImg.setImageResource(R.drawable.oxygen_select);
                activity.monitorMutiImg.setImageResource(R.drawable.monitor_unselect);
                activity.monitorRateImg.setImageResource(R.drawable.rate_unselect);
                activity.monitorBpImg.setImageResource(R.drawable.bp_unselect);
                activity.monitorSustainImg.setImageResource(R.drawable.sustain_unselect);
                activity.pibreathLayout.setVisibility(View.VISIBLE);
                activity.rateOxygenLayout.setVisibility(View.VISIBLE);
                activity.highLowLayout.setVisibility(View.GONE);
                activity.tipOxygenLayout.setVisibility(View.VISIBLE);
                activity.tipRateLayout.setVisibility(View.GONE);
                activity.monitorOxygenTv.setTextColor(activity.getResources()
                        .getColor(R.color.default_home_backgournd_tv_color2));
                break;
            // Kind 5 leaves tipRateLayout and tipOxygenLayout as the previous kind left them.
            case 5:
                activity.monitorBpImg.setImageResource(R.drawable.bp_select);
                activity.monitorMutiImg.setImageResource(R.drawable.monitor_unselect);
                activity.monitorRateImg.setImageResource(R.drawable.rate_unselect);
                activity.monitorOxygenImg.setImageResource(R.drawable.oxygen_unselect);
                activity.monitorSustainImg.setImageResource(R.drawable.sustain_unselect);
                activity.pibreathLayout.setVisibility(View.GONE);
                activity.rateOxygenLayout.setVisibility(View.GONE);
                activity.highLowLayout.setVisibility(View.VISIBLE);
                activity.monitorBpTv.setTextColor(activity.getResources()
                        .getColor(R.color.default_home_backgournd_tv_color3));
                break;
            case 6:
                activity.monitorMutiImg.setImageResource(R.drawable.monitor_unselect);
                activity.monitorRateImg.setImageResource(R.drawable.rate_unselect);
                activity.monitorOxygenImg.setImageResource(R.drawable.oxygen_unselect);
                activity.monitorBpImg.setImageResource(R.drawable.bp_unselect);
                activity.monitorSustainImg.setImageResource(R.drawable.sustain_select);
                activity.pibreathLayout.setVisibility(View.VISIBLE);
                activity.rateOxygenLayout.setVisibility(View.VISIBLE);
                activity.highLowLayout.setVisibility(View.VISIBLE);
                activity.tipRateLayout.setVisibility(View.VISIBLE);
                activity.tipOxygenLayout.setVisibility(View.VISIBLE);
                activity.monitorSustainTv.setTextColor(activity.getResources()
                        .getColor(R.color.default_home_backgournd_tv_color4));
                break;
            default:
                break;
        }
        activity.loadDailyData(null);
    }

    /**
     * Show a toast, replacing the one still on screen*/
    static void showToast(HomeActivity activity, String message)
    {
        // Cancelling the previous toast keeps messages from queueing up behind one another.
        if (activity.toast != null)
        {
            activity.toast.cancel();
            activity.toast = null;
        }
        activity.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        activity.toast.show();
    }

    static void saveMonitorRecord(HomeActivity activity)
    {
        // Records saved from this screen are of type 1.
        SportRecord2 record = new SportRecord2();
        record.setStartTime(activity.startTime);
        record.setEndTime(activity.endTime);
        // The record's date is the part of startTime before the space, the yyyy-MM-dd day. If no
        // run set startTime it is still "", and split returns one empty element, so the date
        // becomes "" without an exception.
        record.setDate(activity.startTime.split(" ")[0]);
        record.setType(1);
        record.setUserId(UserManager.getInstance(activity.getApplicationContext()).getCurrentUserId());
        FileDataLoader.saveRecord(activity.getApplicationContext(), record);
    }

    static void ignoreCallback(HomeActivity activity)
    {
    }

    static void dismissChoosePicturePopup(HomeActivity activity)
    {
        // This may be called when the popup was never shown or is already closed.
        if (activity.choosePicturePopup != null && activity.choosePicturePopup.isShowing())
        {
            activity.choosePicturePopup.dismiss();
        }
    }

    /**
     * Show the dialog for picking users from a grid*/
    static void showUserGridDialog(HomeActivity activity)
    {
        // The confirm flag starts false on every open, and gridClickListener may raise it.
        activity.isGridConfirmed = false;
        View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.message_user_grid, null);
        activity.userGridView = (GridView) view.findViewById(R.id.message_user_list);
        activity.userGridOkBtn = (Button) view.findViewById(R.id.message_user_ok);
        activity.userGridCloseImg = (ImageView) view.findViewById(R.id.message_close);
        activity.userGridOkBtn.setOnClickListener(activity.gridClickListener);
        activity.userGridCloseImg.setOnClickListener(activity.gridClickListener);
        if (activity.userGridAdapter == null)
        {
            activity.userGridAdapter = new UserGridAdapter(activity);
            activity.userGridView.setAdapter(activity.userGridAdapter);
            activity.userGridAdapter = null;
        }
        // This reuses the tipDialog field, so afterwards the field no longer refers to the tip
        // dialog built in onCreate.
        activity.tipDialog = new Dialog(activity, R.style.circle_corner);
        activity.tipDialog.setContentView(view);
        activity.tipDialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attributes = activity.tipDialog.getWindow().getAttributes();
        // The width is 70% and the height 55% of what AppHelper.getScreenWidth and AppHelper.getScreenHeight return, truncated. For example,
        // 1080 gives 756.
        attributes.width = (int) (AppHelper.getScreenWidth(activity.getApplicationContext()) * 0.7);
        attributes.height = (int) (AppHelper.getScreenHeight(activity.getApplicationContext()) * 0.55);
        activity.tipDialog.getWindow().setAttributes(attributes);
        activity.tipDialog.show();
    }

    final void updateProgressView()
    {

        int value = 0;
        // Kind 6 shows -1, and an unknown kind shows 0.
        switch (monitorKind)
        {
            case 1:
                value = mutiResult;
                break;
            case 3:
                value = rateResult;
                break;
            case 4:
                value = oxygenResult;
                break;
            case 5:
                value = bpResult;
                break;
            case 6:
                value = -1;
                break;
            default:
                break;
        }
        monitorTasksView.setScore(value);
        monitorTasksView.setProgressState(value, value, true, monitorKind);
    }

    static void reloadDailyData(HomeActivity activity, String createTime)
    {
        activity.loadDailyData(createTime);
    }

    private void updateLastResultView()
    {
        // A logged-out user, or a first use, sees the welcome text and start button instead of the
        // last result.
        if (UserManager.getInstance(getApplicationContext()).isLoggedIn())
        {
            if (!UserManager.getInstance(getApplicationContext()).isFirstUse())
            {
                homeWelcomeTv.setVisibility(View.GONE);
                resLastLayout.setVisibility(View.VISIBLE);
                monitorClickBtn.setVisibility(View.GONE);
            } else
            {
                homeWelcomeTv.setVisibility(View.VISIBLE);
                resLastLayout.setVisibility(View.GONE);
                monitorClickBtn.setVisibility(View.VISIBLE);
            }
        } else
        {
            homeWelcomeTv.setVisibility(View.VISIBLE);
            resLastLayout.setVisibility(View.GONE);
            monitorClickBtn.setVisibility(View.VISIBLE);
        }
    }

    static void clearMaxRate(HomeActivity activity, int value)
    {
        activity.maxRate = 0;
    }

    static void requestRefresh(HomeActivity activity, boolean refresh)
    {
        activity.isRefresh = true;
    }

    /**
     * Reset the monitor page to its idle state*/
    final void resetMonitorView()
    {
        // The sample count and the collected values are cleared, so a new run starts from zero.
        receivedCount = 0;

        moniRateTv.setText("--");
        moniOxygenTv.setText("--");
        moniLowTv.setText("--");
        moniHighTv.setText("--");
        moniPiTv.setText("--");
        moniBreathTv.setText("--");

        // Clearing both flags lets the next prepareMonitoring and startMeasuring begin a run.
        isMonitoring = false;
        isStopping = false;

        showTab(1);
        monitorTasksView.setState(0);
        updateProgressView();

        homePageLayout.setVisibility(View.VISIBLE);
        monitorCancelBtn.setVisibility(View.GONE);
        monitorRunningLayout.setVisibility(View.GONE);

        monitorFunctionLayout.setVisibility(View.VISIBLE);
        rightIntroduceLayout.setVisibility(View.VISIBLE);
        monitorDoneLayout.setVisibility(View.GONE);
        monitorDoneBot.setVisibility(View.GONE);

        homeMoniBgLayout.setVisibility(View.VISIBLE);
        backIconImg.setVisibility(View.GONE);

        // The graph is stopped while hidden, then shown again, empty and idle.
        graphDraw.setVisibility(View.GONE);
        stopMonitoring();
        graphDraw.setVisibility(View.VISIBLE);

        /**
         * Set result variable*/
        maxRate = 100;
        maxOxygen = 100;

        resultRate = "";
        resultOxygen = "";

        monitorValues.clear();

        updateLastResultView();

        // resultMap is keyed by account id, and each value is a map keyed by monitorKind. A stored
        // 0 for the current kind brings back the welcome text and start button. Any other value,
        // or no entry for the kind, shows the last result instead. With no entry for the account,
        // the outcome of updateLastResultView above stands.
        if (resultMap.get(UserManager.getInstance(getApplicationContext()).getAccountId()) != null)
        {
            if (((Map) resultMap.get(UserManager.getInstance(getApplicationContext()).getAccountId())).get(monitorKind) != null
                    && (Integer) ((Map) resultMap.get(UserManager.getInstance(getApplicationContext()).getAccountId()))
                    .get(monitorKind) == 0)
            {
                resLastLayout.setVisibility(View.GONE);
                homeWelcomeTv.setVisibility(View.VISIBLE);
                monitorClickBtn.setVisibility(View.VISIBLE);
            } else
            {
                resLastLayout.setVisibility(View.VISIBLE);
                homeWelcomeTv.setVisibility(View.GONE);
                monitorClickBtn.setVisibility(View.GONE);
            }
        }
    }

    static void clearCancelling(HomeActivity activity, boolean cancelling)
    {
        activity.isCancelling = false;
    }

    /**
     * Stop monitoring and the graph*/
    final void stopMonitoring()
    {
        // This stops the shared MonitorManager and the graph together, so no data is drawn after a
        // stop.
        mm.stop();
        graphDraw.stop();
    }

    /**
     * Show the medals given as dash-separated ids*/
    static void setupDummy(HomeActivity activity, String medals)
    {
        int[] medalImg;
        activity.medalList.removeAllViews();

        if (!TextUtils.isEmpty(medals))
        {
            // Ids are separated by dashes, so "2-6" gives two ids. A string of only dashes gives
            // no ids and takes the no-medal branch.
            String[] medalIds = medals.split("-");
            if (medalIds.length != 0)
            {
                activity.noMedalTv.setVisibility(View.GONE);
                activity.medalList.setVisibility(View.VISIBLE);

                medalImg = new int[medalIds.length];
                for (int i = 0; i < medalIds.length; i++)
                {
                    // Each id must be a whole number, or parseInt throws NumberFormatException. An
                    // id outside 1 to 11 leaves its entry at 0, which gives the item no background
                    // and no text.
                    switch (Integer.parseInt(medalIds[i]))
                    {
                        case 1:
                            medalImg[i] = (R.drawable.medal_fastest);
                            break;
                        case 2:
                            medalImg[i] = (R.drawable.medal_farest);
                            break;
                        case 3:
                            medalImg[i] = (R.drawable.medal_longest);
                            break;
                        case 4:
                            medalImg[i] = (R.drawable.medal_halfhour);
                            break;
                        case 5:
                            medalImg[i] = (R.drawable.medal_onehour);
                            break;
                        case 6:
                            medalImg[i] = (R.drawable.medal_5km);
                            break;
                        case 7:
                            medalImg[i] = (R.drawable.medal_10km);
                            break;
                        case 8:
                            medalImg[i] = (R.drawable.medal_15km);
                            break;
                        case 9:
                            medalImg[i] = (R.drawable.medal_21km);
                            break;
                        case 10:
                            medalImg[i] = (R.drawable.medal_30km);
                            break;
                        case 11:
                            medalImg[i] = (R.drawable.medal_43km);
                            break;
                    }
                }

                for (int i = 0; i < medalImg.length; i++)
                {
                    View medalItem = LayoutInflater.from(activity).inflate(R.layout.medal_item, activity.medalList, false);
                    TextView medalItemImg = (TextView) medalItem.findViewById(R.id.medal_item_img);

                    medalItemImg.setBackgroundResource(medalImg[i]);

                    // Only the fastest, farthest and longest medals carry a value. The others show
                    // the image alone.
                    switch (medalImg[i])
                    {
                        case R.drawable.medal_farest:
                            int userFartherest = UserManager.getInstance(activity).getFarthestDistance();
                            if (userFartherest != 0)
                            {
                                DecimalFormat medalFormat = new DecimalFormat("0.00");
                                // The distance is divided by 1000 and shown with two decimals, so
                                // 12340 becomes 12.34. A value of 0 leaves the text empty.
                                medalItemImg.setText(medalFormat.format((float) userFartherest / 1000f));
                            }
                            break;
                        case R.drawable.medal_fastest:
                            float userFastest = UserManager.getInstance(activity).getFastestSpeed();
                            if (userFastest != 0)
                                medalItemImg.setText(userFastest + "");
                            break;
                        case R.drawable.medal_longest:
                            long userLongest = UserManager.getInstance(activity).getLongestTime();
                            // Integer division by 1000 and then 60 drops the remainder: 5400000
                            // gives 90, and 119999 gives 1.
                            if (userLongest != 0)
                                medalItemImg.setText((userLongest / 1000 / 60) + "");
                            break;
                    }
                    activity.medalList.addView(medalItem);
                }
            } else
            {
                activity.noMedalTv.setVisibility(View.VISIBLE);
                activity.medalList.setVisibility(View.GONE);
            }
        } else
        {
            activity.noMedalTv.setVisibility(View.VISIBLE);
            activity.medalList.setVisibility(View.GONE);
        }
    }

    /**
     * Open the sport page once, even on repeated clicks*/
    static void startSport(HomeActivity activity)
    {
        // isNavigating blocks repeated clicks until onResume clears it when this activity comes
        // back to the front.
        if (!activity.isNavigating)
        {
            activity.isNavigating = true;
            activity.sportDate = activity.dateFormat.format(new Date());
            Intent intent = new Intent(activity, SportActivity.class);
            intent.putExtra("insertDeviceType", DeviceManager.deviceType);
            // Request code 2 is handled in onActivityResult, which reloads the daily data on
            // RESULT_OK.
            activity.startActivityForResult(intent, 2);
        }
    }

    /**
     * Show the weather icon and the sport tip matching the weather text*/
    static void showWeather(HomeActivity activity, String weather)
    {
        int icon = 0;
        String tip = "";
        // weather must not be null. The first matching keyword wins, so a text containing several
        // keywords gets the earliest one in this chain.
        if (weather.contains(activity.getString(R.string.weather_qing)))
        {
            icon = R.drawable.wea_qing;
            tip = activity.getString(R.string.sport_tip_fit_run);
        } else if (weather.contains(activity.getString(R.string.weather_daxue)))
        {
            icon = R.drawable.wea_daxue;
            tip = activity.getString(R.string.sport_tip_not_fit_run);
        } else if (weather.contains(activity.getString(R.string.weather_dayu)))
        {
            icon = R.drawable.wea_dayu;
            tip = activity.getString(R.string.sport_tip_not_fit_run);
        } else if (weather.contains(activity.getString(R.string.weather_duoyun)))
        {
            icon = R.drawable.wea_duoyun;
            tip = activity.getString(R.string.sport_tip_fit_run);
        } else if (weather.contains(activity.getString(R.string.weather_lei)))
        {
            icon = R.drawable.wea_lei;
            tip = activity.getString(R.string.sport_tip_not_fit_run);
        } else if (weather.contains(activity.getString(R.string.weather_wu)))
        {
            icon = R.drawable.wea_wu;
            tip = activity.getString(R.string.sport_tip_not_fit_run);
        } else if (weather.contains(activity.getString(R.string.weather_xiaoxue)))
        {
            icon = R.drawable.wea_xiaoxue;
            tip = activity.getString(R.string.sport_tip_not_fit_run);
        } else if (weather.contains(activity.getString(R.string.weather_xiaoyu)))
        {
            icon = R.drawable.wea_xiaoyu;
            tip = activity.getString(R.string.sport_tip_not_fit_run);
        } else if (weather.contains(activity.getString(R.string.weather_yin)))
        {
            icon = R.drawable.wea_yin;
            tip = activity.getString(R.string.sport_tip_fit_run);
        } else if (weather.contains(activity.getString(R.string.weather_yujiaxue)))
        {
            icon = R.drawable.wea_yujiaxue;
            tip = activity.getString(R.string.sport_tip_not_fit_run);
        } else if (weather.contains(activity.getString(R.string.weather_zhongxue)))
        {
            icon = R.drawable.wea_zhongxue;
            tip = activity.getString(R.string.sport_tip_not_fit_run);
        } else if (weather.contains(activity.getString(R.string.weather_zhongyu)))
        {
            icon = R.drawable.wea_zhongyu;
            tip = activity.getString(R.string.sport_tip_not_fit_run);
        }
        // With no match, icon stays 0, so the image is cleared and the tip is empty.
        activity.weatherImg.setImageResource(icon);
        activity.weatherContentTv.setText(tip);
    }

    /**
     * Start a monitoring run if a usable device is plugged in*/
    static void prepareMonitoring(HomeActivity activity)
    {
        // The reset runs before the plug check, so a previous run is stopped and the views are
        // idle even when no device is found.
        activity.resetMonitorView();
        if (DeviceManager.isPlugged)
        {
            // A plugged device of type 0 cannot measure. Only other types reach the branch that
            // starts a run.
            if (DeviceManager.deviceType == 0)
            {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.home_unable_check), Toast.LENGTH_SHORT).show();
            } else
            {
                // The static flag is raised before the views change, so other code reading it sees
                // the run as started.
                isMonitoring = true;
                activity.mm.bindView(activity.monitorTasksView);
                activity.monitorTasksView.setScore(100);
                activity.monitorTasksView.setMax(100);
                activity.monitorTasksView.setProgressValue(0, false);
                // Status goes 1 here, 3 once startMeasuring runs, and back to 0 in
                // resetMonitorView.
                activity.monitorTasksView.setState(1);
                // refreshRunnable runs on mainHandler three seconds after the run is prepared.
                activity.mainHandler.postDelayed(activity.refreshRunnable, 3000L);
                activity.homePageLayout.setVisibility(View.GONE);
                activity.homeWelcomeTv.setVisibility(View.GONE);
                activity.monitorClickBtn.setVisibility(View.GONE);
                activity.monitorCancelBtn.setVisibility(View.VISIBLE);
                activity.monitorRunningLayout.setVisibility(View.VISIBLE);
                activity.monitorFunctionLayout.setVisibility(View.GONE);
                activity.resLastLayout.setVisibility(View.GONE);
                activity.rightIntroduceLayout.setVisibility(View.GONE);
                activity.monitorPartLayout.setVisibility(View.GONE);
                activity.backIconImg.setVisibility(View.VISIBLE);
                // Kind 6 gets a stop label on the cancel button. All other kinds keep the cancel
                // label.
                if (activity.monitorKind == 6)
                {
                    activity.monitorCancelBtn.setText(activity.getString(R.string.common_stop));
                } else
                {
                    activity.monitorCancelBtn.setText(activity.getString(R.string.common_cancle));
                }
            }
        } else
        {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.home_no_plug), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switch to the monitor page*/
    static void showMonitorPage(HomeActivity activity)
    {
        // Switching tabs always goes through resetMonitorView, so leaving or re-entering the
        // monitor page ends any measurement in progress.
        activity.resetMonitorView();
        activity.showTab(1);
        activity.monitorPageFrame.setVisibility(View.VISIBLE);
        activity.sportPageFrame.setVisibility(View.GONE);
        activity.menuPageFrame.setVisibility(View.GONE);
        activity.monitorPageTxt.setTextColor(Color.parseColor("#00ae7b"));
        activity.sportPageTxt.setTextColor(Color.parseColor("#848284"));
        activity.menuPageTxt.setTextColor(Color.parseColor("#848284"));
        activity.monitorUnderlineImg.setImageResource(R.drawable.home_monitor_selector_click);
        activity.sportUnderlineImg.setImageResource(R.drawable.home_sport_selector_unclick);
        activity.menuUnderlineImg.setImageResource(R.drawable.home_mine_selector_unclick);
    }

    static void showCancelDialog(HomeActivity activity)
    {
        // isCancelling stays true until clearCancelling runs. While it is set, showFingerTipDialog
        // keeps the finger tip hidden.
        activity.isCancelling = true;
        // As in showStopDialog, confirm is the negative button and cancel the positive one.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.sport_cancle_moni_tip))
                .setNegativeButton(activity.getString(R.string.common_confirm), new CancelMonitorConfirmListener(activity))
                .setPositiveButton(activity.getString(R.string.common_cancle), new CancelMonitorDismissListener(activity))
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 隐藏日历*/
    public final void hideCalendar()
    {
        this.calendarLayout.setVisibility(View.GONE);
        sportFunctionLayout.setVisibility(View.VISIBLE);
    }


    public final void checkMusicSelected(int index, boolean isGoTo)
    {
        // -1 means no music is selected. The toast appears only when isGoTo is false.
        if (MyMusicActivity.selectedIndex == -1)
        {
            if (!isGoTo)
            {
                Toast.makeText(getApplicationContext(), getString(R.string.select_music), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Send an SMS, split into parts when too long
     * @param number
     * @param msg
     */
    public final void sendSmsMessage(String number, String msg)
    {
        SmsManager manager = SmsManager.getDefault();

        // divideMessage splits the text into parts that fit one SMS each.
        ArrayList<String> contents = manager.divideMessage(msg);
        for (String content : contents)
        {
            // Every part uses the same sent and delivered intents, so the receiver gets one
            // broadcast per part.
            manager.sendTextMessage(number, null, content, this.smsSentIntent, this.smsDeliveredIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK is handled. Other results only reach super.
        switch (resultCode)
        {
            case RESULT_OK:
                switch (requestCode)
                {
                    case 1:
                        // For request 1 with RESULT_OK, data and its extras must be present, since
                        // getExtras() is used without a check.
                        if (data.getExtras().getBoolean("back"))
                        {
                            resetMonitorView();
                        } else
                        {
                            isMonitoring = true;

                            int maxWeightScore = 0;
                            FatRateData fatRateData = (FatRateData) data.getExtras().get("fatrate");
                            // When no fatrate extra comes back, the score is computed from the
                            // profile and saved as the body score. A score computed from the
                            // returned data is not saved.
                            if (fatRateData != null)
                            {
                                maxWeightScore = new BodyFatCalculator().calculate(fatRateData);
                            } else
                            {
                                maxWeightScore = new BodyFatCalculator().calculateFromProfile(getApplicationContext());
                                UserManager.getInstance(getApplicationContext()).setBodyScore(maxWeightScore);
                            }
                            // The score is handed to ScoreSystem before the refresh is posted, so
                            // the refresh sees it.
                            scoreS.getActivityScore(maxWeightScore, getApplicationContext());
                            mainHandler.post(refreshRunnable);
                        }
                        break;
                    case 2:
                        // Passing true suppresses the "select music" toast.
                        checkMusicSelected(0, true);
                        loadDailyData(null);

                        break;
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        Log.i("HomeActivity", "on resume");

        // This clears the guard set in startSport, so the sport page can be opened again.
        isNavigating = false;
        String currentName = UserManager.getInstance(HomeActivity.this).getUserName();
        // isRefresh is raised through requestRefresh. The avatar and name are reloaded once, and
        // the flag is cleared.
        if (isRefresh)
        {
            Log.i("HomeActivity", "isrefresh true current name " + UserManager.getInstance(HomeActivity.this).getUserName());
            loadRoleAvatar(UserManager.getInstance(this).getAccountId(), currentName, infoTakePhotoImg, infoUsernameTv);
            isRefresh = false;
        }
        // The name view is updated only when its text differs from the stored user name.
        boolean bl = currentName.equals(infoUsernameTv.getText().toString());
        if (!bl)
        {
            infoUsernameTv.setText(currentName);
        }
    }

    /**
     * Press back twice within three seconds to quit*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // The first back press only starts a three-second window and shows the quit hint.
                if (isFirstBack)
                {
                    lastBackTime = System.currentTimeMillis();
                    isFirstBack = false;
                    Toast.makeText(HomeActivity.this, getString(R.string.common_quit), Toast.LENGTH_SHORT).show();
                } else
                {
                    // A second press within 3000 ms goes to super and leaves. A later press
                    // restarts the window and shows the hint again.
                    if (System.currentTimeMillis() - lastBackTime < 3000)
                    {
                        return super.onKeyDown(keyCode, event);
                    } else
                    {
                        lastBackTime = System.currentTimeMillis();
                        Toast.makeText(HomeActivity.this, getString(R.string.common_quit), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // A handled back press is not passed to super, so the activity stays open.
        return false;

    }

    @Override
    public void onStop()
    {
        super.onStop();
        AppHelper.log("alexk---onStop");
    }
}
