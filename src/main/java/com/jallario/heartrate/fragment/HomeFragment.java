/*
 * Drives the home screen, which switches between a heart-rate monitoring tab and a sport tab and
 * also hosts a date picker and a small music player bar. Views are looked up and wired in
 * onActivityCreated, once onCreateView has inflated rootView, and onResume then reloads the day's
 * data and attaches the device callbacks. Starting a measurement needs a plugged headset, and then
 * either a logged-in user or a filled-in profile form. The resulting score is posted to
 * dataHandler through scoreUpdater. Many helpers are static and take the fragment as an argument,
 * so the listener and handler classes built in the field initializers can call them.
 */
package com.jallario.heartrate.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.DateSelectListener;
import com.jallario.heartrate.DeviceDataCallback;
import com.jallario.heartrate.DeviceStateListener;
import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.MainActivity;
import com.jallario.heartrate.activity.MyMusicActivity;
import com.jallario.heartrate.activity.SportActivity;
import com.jallario.heartrate.activity.UserinfoActivity_v2;
import com.jallario.heartrate.data.FileDataLoader;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.model.FatRateData;
import com.jallario.heartrate.model.SportRecord;
import com.jallario.heartrate.util.AppCleaner;
import com.jallario.heartrate.util.BodyFatCalculator;
import com.jallario.heartrate.util.CalendarPicker;
import com.jallario.heartrate.util.DeviceInitializer;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.util.MonitorManager;
import com.jallario.heartrate.util.MusicPlayer;
import com.jallario.heartrate.util.NetworkUtil;
import com.jallario.heartrate.util.ScoreSystem;
import com.jallario.heartrate.view.CompassView;
import com.jallario.heartrate.view.GraphDraw;
import com.jallario.heartrate.view.HomeStatusView;
import com.jallario.heartrate.view.MonitorTasksCompletedView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    /**
     * Request code for the sport screen; onActivityResult updates the music controls when it
     * returns.
     */
    private static final int PLAYING_REQUEST = 2;

    /**
     * Request code for the profile form opened by startMonitor when no user is logged in.
     */
    private static final int USERINFO_REQUEST = 1;

    MainActivity mainActivity;

    /**
     * Static flag that is set whenever a new score is calculated and cleared when the views are
     * created again in onActivityCreated.
     */
    public static boolean dataChanged = false;

    /** True while a measurement of the home screen runs (read by the step notification). */
    public static boolean monitorActive = false;

    List pendingList;
    List historyList;

    FrameLayout moniLayout;
    FrameLayout sportLayout;

    Button monitorDone;
    TextView moniRate;
    TextView moniOxygen;
    TextView moniLow;
    TextView moniHigh;

    ImageView moniClick;
    TextView sportCal;
    TextView sportDis;
    TextView sportSpeed;

    private TextView tipRateText;
    private TextView tipOxygenText;
    private TextView tipLowText;
    private TextView tipHighText;

    /**
     * Day-only format used to build today's date and the default startTime sent to the server.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * Gates startMonitor: without a plugged headset only a toast is shown.
     */
    boolean headsetPlugged = false;

    int mode = 1;

    /**
     * Keeps startMonitor from opening the profile form twice; cleared in onResume and when the
     * form returns data.
     */
    boolean userInfoShown = false;

    boolean started = false;

    String today = "";
    String selectedDate = "";

    MonitorManager monitorManager;

    String startTime = "";
    String endTime = "";

    int sportCounterT = 0;
    int sportCounterU = 0;
    int sportCounterV = 0;
    int sportCounterW = 0;

    int score = 0;
    ScoreSystem scoreSystem = new ScoreSystem();

    /**
     * Both values are set back to 100 by resetMonitor.
     */
    int monitorProgress = 100;
    int monitorTarget = 100;

    int lowCount = 0;
    int highCount = 0;

    double sportDistance = 0.0;
    double sportCalories = 0.0;
    public RelativeLayout calendarLayout;
    LinearLayout calendarOpen;
    GraphDraw graphDraw;
    RelativeLayout graphDrawLayout;
    ImageView sportUnderline;
    ImageView monitorUnderline;
    TextView monitorPageLayout;
    TextView sportPageLayout;
    private TextView menuPageLayout;
    LinearLayout sportDetail;
    TextView sportDetail1;
    TextView sportDetail2;
    private View rootView;
    private ImageView sportSetup;
    private RelativeLayout compassClick1;
    private RelativeLayout compassClick2;
    private RelativeLayout compassClick3;
    private RelativeLayout compassClick4;
    CompassView compass;
    ImageView compassBg;
    CalendarPicker calendarHelper;
    TextView sportClick;
    TextView sportStepText;

    private Button musicPreviousButton;
    private Button musicPlayButton;
    private Button musicNextButton;
    private Button musicMenuButton;
    LinearLayout musicLayout;
    private MonitorTasksCompletedView monitorView;

    private DeviceManager deviceManager;
    private AppCleaner connectionManager;

    /**
     * Kept as a field so showStopMonitorDialog can see whether its dialog is already on screen.
     */
    AlertDialog stopDialog;

    /**
     * Cleared when the sport screen returns RESULT_OK; onMusicControl only toggles playback while
     * this is false.
     */
    private boolean playing = true;

    private BroadcastReceiver headsetReceiver = new HeadsetReceiver(this);

    private View.OnTouchListener compassTouchListener = new CompassTouchListener(this);

    private View.OnClickListener clickListener = new HomeClickListener(this);

    public HomeFragment() {
        new HomeFragmentHook(this);
        new HomeFragmentTask(this);
        new HomeFragmentWatcher(this);
        new HomeFragmentObserver(this);
    }

    static HomeStatusView getStatusView(HomeFragment fragment) {
        return null;
    }

    /**
     * Binds the monitor view to the shared MonitorManager, then derives a body fat rate from the
     * returned form data or, when data is null, from the stored profile. It saves that rate on the
     * user and turns it into the score via ScoreSystem.
     */
    private int calculateScore(FatRateData data) {
        int fatRate = 0;
        monitorManager.bindView(monitorView);
        if (data != null) {
            fatRate = new BodyFatCalculator().calculate(data);
        } else {
            fatRate = new BodyFatCalculator().calculateFromProfile(getActivity());
        }
        UserManager.getInstance(getActivity()).setFatRate(fatRate);
        return ScoreSystem.getActivityScore(fatRate, getActivity());
    }

    static void traceContext(HomeFragment fragment, Context context) {
    }

    /**
     * Builds a new dialog only when none is showing, so repeated stop events do not stack dialogs.
     * The negative button carries the confirm label and the positive button the cancel label, each
     * with its own listener.
     */
    static void showStopMonitorDialog(HomeFragment fragment, String message) {
        if (fragment.stopDialog == null || !fragment.stopDialog.isShowing()) {
            fragment.stopDialog = new AlertDialog.Builder(fragment.getActivity())
                    .setTitle(fragment.getString(R.string.monitor_stop_title))
                    .setMessage(message)
                    .setNegativeButton(fragment.getString(R.string.common_confirm),
                            new StopMonitorConfirmListener(fragment))
                    .setPositiveButton(fragment.getString(R.string.common_cancle),
                            new StopMonitorCancelListener(fragment))
                    .create();
            // The user must pick a button; touching outside does not dismiss the dialog.
            fragment.stopDialog.setCanceledOnTouchOutside(false);
            fragment.stopDialog.show();
        }
    }

    static void traceMessage(HomeFragment fragment, String first, String second) {
    }

    /**
     * Receives the server response for the day data request made in loadDayData.
     */
    Handler dataHandler = new DayDataHandler(this);

    /**
     * Logged-in users fetch the day's data from the server and the response goes to dataHandler.
     * Otherwise LocalDayDataLoader reads it on a background thread. If the user is logged in but
     * offline, only a toast appears and nothing is loaded.
     */
    private void loadDayData(String startTime) {
        if (UserManager.getInstance(getActivity()).isLogin()) {
            if (!NetworkUtil.isNetworkAvailable(getActivity()))
                Toast.makeText(getActivity(),
                        getString(R.string.common_no_network),
                        Toast.LENGTH_SHORT).show();
            else {
                JSONObject params = new JSONObject();
                try {
                    // A null or empty startTime falls back to today, so onResume's
                    // loadDayData(null) asks for the current day.
                    params.put("startTime",
                            TextUtils.isEmpty(startTime) ? dayFormat
                                    .format(new Date()) : startTime);
                    params.put("userId", UserManager.getInstance(getActivity()).getUserId());
                } catch (JSONException e) {
                    // A JSON failure is only printed; the request is still posted with whatever
                    // fields were set.
                    e.printStackTrace();
                }
                NetworkUtil.postRequest(getActivity(), params, "getDataPerDay.do",
                        dataHandler);
            }
        } else {
            new Thread(new LocalDayDataLoader(this, startTime)).start();
        }
    }

    /**
     * Puts the monitor tab back to its idle state: start icon, the done button hidden, an empty
     * graph, zero progress and a score of 100.
     */
    final void resetMonitor() {
        monitorView.setMax(100);
        moniClick.setImageResource(R.drawable.moni_start);
        monitorDone.setVisibility(View.GONE);
        graphDrawLayout.setVisibility(View.VISIBLE);
        // The graph is hidden while its points are cleared and then shown again, so it redraws
        // from an empty state.
        graphDraw.setVisibility(View.GONE);
        resetGraph();
        graphDraw.setVisibility(View.VISIBLE);
        monitorView.setProgressValue(0, false);
        monitorView.setScore(100);
        monitorProgress = 100;
        monitorTarget = 100;
    }

    /**
     * Clears the shared MonitorManager and the graph points together, so the stored data and the
     * drawing stay in step.
     */
    final void resetGraph() {
        monitorManager.reset();
        graphDraw.clearPoints();
    }

    static void requestDayData(HomeFragment fragment, String startTime) {
        fragment.loadDayData(startTime);
    }

    static void openSport(HomeFragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(),
                SportActivity.class), PLAYING_REQUEST);
    }

    /**
     * Always resets first. With a headset and a logged-in user, it computes the score from the
     * profile and posts scoreUpdater. With a headset but no login, it opens the profile form once
     * (type 3), and onActivityResult then finishes the scoring. The pause icon is set in both of
     * these cases.
     */
    static void startMonitor(HomeFragment fragment) {
        fragment.resetMonitor();
        if (fragment.headsetPlugged) {
            if (UserManager.getInstance(fragment.getActivity()).isLogin()) {
                dataChanged = true;
                fragment.score = fragment.calculateScore(null);
                fragment.dataHandler.post(fragment.scoreUpdater);
            } else if (!fragment.userInfoShown) {
                fragment.userInfoShown = true;
                Intent intent = new Intent(fragment.getActivity(),
                        UserinfoActivity_v2.class);
                intent.putExtra("type", 3);
                fragment.startActivityForResult(intent, USERINFO_REQUEST);
            }
            fragment.moniClick.setImageResource(R.drawable.moni_pause);
        } else {
            Toast.makeText(fragment.getActivity(),
                    fragment.getString(R.string.home_no_plug),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the monitor tab, highlights its title and underline, and resets the measurement.
     */
    static void showMonitorPage(HomeFragment fragment) {
        fragment.resetMonitor();
        fragment.moniLayout.setVisibility(View.VISIBLE);
        fragment.sportLayout.setVisibility(View.GONE);
        fragment.monitorPageLayout.setTextColor(Color.parseColor("#94baef"));
        fragment.sportPageLayout.setTextColor(Color.WHITE);
        fragment.monitorUnderline.setVisibility(View.VISIBLE);
        fragment.sportUnderline.setVisibility(View.GONE);
    }

    /**
     * Unlike showStopMonitorDialog, this builds a new dialog on every call, and touching outside
     * does not close it.
     */
    static void showCancelMonitorDialog(HomeFragment fragment) {
        AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity())
                .setMessage(fragment.getString(R.string.sport_cancle_moni_tip))
                .setNegativeButton(fragment.getString(R.string.common_confirm),
                        new CancelMonitorConfirmListener(fragment))
                .setPositiveButton(fragment.getString(R.string.common_cancle),
                        new CancelMonitorCancelListener(fragment))
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows the sport tab and clears and hides the heart-rate graph, which only belongs to the
     * monitor tab.
     */
    static void showSportPage(HomeFragment fragment) {
        fragment.resetGraph();
        fragment.sportLayout.setVisibility(View.VISIBLE);
        fragment.moniLayout.setVisibility(View.GONE);
        fragment.graphDrawLayout.setVisibility(View.GONE);
        fragment.graphDraw.setVisibility(View.GONE);
        fragment.sportPageLayout.setTextColor(Color.parseColor("#94baef"));
        fragment.monitorPageLayout.setTextColor(Color.WHITE);
        fragment.sportUnderline.setVisibility(View.VISIBLE);
        fragment.monitorUnderline.setVisibility(View.GONE);
    }

    static LinearLayout getHintLayout(HomeFragment fragment) {
        return null;
    }

    /**
     * Stores a type-1 record for the current user from startTime and endTime. The date is the part
     * of startTime before the first space, so "yyyy-MM-dd HH:mm:ss" gives the day. An empty
     * startTime gives an empty date.
     */
    static void saveSportRecord(HomeFragment fragment) {
        SportRecord record = new SportRecord();
        record.setStartTime(fragment.startTime);
        record.setEndTime(fragment.endTime);
        record.setDate(fragment.startTime.split(" ")[0]);
        record.setType(1);
        record.setUserId(UserManager.getInstance(fragment.getActivity()).getUserId());
        FileDataLoader.insertRecord(fragment.getActivity(), record);
    }

    Runnable scoreUpdater = new ScoreUpdater(this);

    private View.OnClickListener musicClickListener = new MusicClickListener(this);

    Handler playerHandler = new PlayerHandler(this);

    /**
     * A selectedIndex of -1 means no track is chosen. It shows a toast unless reset is true, so
     * calls made by code stay silent. Only the play button id toggles playback, and only while
     * playing is false. Any other id, such as the 0 passed from onActivityResult, just refreshes
     * the button.
     */
    public final void onMusicControl(int id, boolean reset) {
        if (MyMusicActivity.selectedIndex == -1) {
            if (!reset) {
                Toast.makeText(getActivity(),
                        getString(R.string.select_music), Toast.LENGTH_SHORT)
                        .show();
                return;
            } else
                return;
        }
        switch (id) {
        case R.id.playing_play:
            if (!this.playing)
                MyMusicActivity.musicManager.togglePlay();
            break;
        }
        updateMusicButton();
    }

    /**
     * Shows the pause image while the shared player is playing and the play image otherwise.
     * Nothing changes when no track is selected.
     */
    final void updateMusicButton() {
        if (MyMusicActivity.selectedIndex == -1)
            return;
        if (MyMusicActivity.musicManager.isPlaying()) {
            this.musicPlayButton
                    .setBackgroundResource(R.drawable.btn_music_pause_selector);
        } else {
            this.musicPlayButton
                    .setBackgroundResource(R.drawable.btn_music_play_selector);
        }
    }

    Handler uiHandler = new UiHandler(this);

    private DeviceDataCallback heartRateCallback = new HomeDeviceDataCallback(this);

    private DeviceStateListener sportCallback = new HomeDeviceStateListener(this);
    private DateSelectListener monitorCallback = new HomeDateSelectListener(this);

    /**
     * Hides the calendar picker and shows the calendar toggle and the sport detail rows again.
     */
    public final void showCalendar() {
        this.calendarLayout.setVisibility(View.GONE);
        this.calendarOpen.setVisibility(View.VISIBLE);
        this.sportDetail.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        dataChanged = false;

        // selectedDate and today start out equal, as today's date in dayFormat.
        selectedDate = this.today = dayFormat.format(new Date());

        // Listens for headset plug changes and for audio becoming noisy, with the highest priority
        // so this receiver is called early among ordered receivers. It is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.AUDIO_BECOMING_NOISY");
        filter.addAction("android.intent.action.HEADSET_PLUG");
        filter.setPriority(Integer.MAX_VALUE);
        getActivity().registerReceiver(this.headsetReceiver,
                filter);

        monitorPageLayout = (TextView) this.rootView
                .findViewById(R.id.monitor_page_layout);
        sportPageLayout = (TextView) this.rootView
                .findViewById(R.id.sport_page_layout);
        this.menuPageLayout = ((TextView) this.rootView
                .findViewById(R.id.menu_page_layout));
        moniRate = (TextView) this.rootView.findViewById(R.id.moni_rate);
        moniOxygen = (TextView) this.rootView.findViewById(R.id.moni_oxygen);
        moniLow = (TextView) this.rootView.findViewById(R.id.moni_low);
        moniHigh = (TextView) this.rootView.findViewById(R.id.moni_high);

        this.tipRateText = ((TextView) this.rootView
                .findViewById(R.id.tip_rate));
        this.tipOxygenText = ((TextView) this.rootView
                .findViewById(R.id.tip_oxygen));
        this.tipLowText = ((TextView) this.rootView
                .findViewById(R.id.tip_low));
        this.tipHighText = ((TextView) this.rootView
                .findViewById(R.id.tip_high));

        sportCal = (TextView) this.rootView.findViewById(R.id.sport_cal);
        sportDis = (TextView) this.rootView.findViewById(R.id.sport_dis);
        sportSpeed = (TextView) this.rootView.findViewById(R.id.sport_speed);
        sportStepText = (TextView) this.rootView.findViewById(R.id.sport_step);
        monitorUnderline = (ImageView) this.rootView
                .findViewById(R.id.monitor_underline_img);
        sportUnderline = (ImageView) this.rootView
                .findViewById(R.id.sport_underline_img);
        moniClick = (ImageView) this.rootView.findViewById(R.id.moni_click);
        sportClick = (TextView) this.rootView.findViewById(R.id.sport_click);
        sportSetup = (ImageView) this.rootView.findViewById(R.id.sport_setup);
        sportLayout = (FrameLayout) this.rootView
                .findViewById(R.id.homefrag_sport);
        moniLayout = (FrameLayout) this.rootView
                .findViewById(R.id.homefrag_moni);
        this.rootView.findViewById(R.id.home_sport_view);
        this.monitorView = ((MonitorTasksCompletedView) this.rootView
                .findViewById(R.id.home_monitor_view));
        this.graphDrawLayout = ((RelativeLayout) this.rootView
                .findViewById(R.id.graph_draw_layout));
        this.graphDraw = ((GraphDraw) this.rootView
                .findViewById(R.id.monitor_draw));
        this.graphDraw.setDrawEnabled(true);
        monitorDone = (Button) this.rootView.findViewById(R.id.monitor_done);
        monitorManager = MonitorManager.getInstance();
        calendarOpen = (LinearLayout) this.rootView
                .findViewById(R.id.calendar_open);
        this.calendarLayout = ((RelativeLayout) this.rootView
                .findViewById(R.id.calendar_layout));
        calendarHelper = new CalendarPicker();
        calendarHelper.init(getActivity(), calendarLayout);
        // Date choices in the picker reach monitorCallback.
        calendarHelper.setOnDateSelectListener(monitorCallback);
        this.rootView.findViewById(R.id.moni_compass);

        this.compass = ((CompassView) this.rootView
                .findViewById(R.id.compass));
        this.compassClick1 = ((RelativeLayout) this.rootView
                .findViewById(R.id.compass_click_1));
        this.compassClick2 = ((RelativeLayout) this.rootView
                .findViewById(R.id.compass_click_2));
        this.compassClick3 = ((RelativeLayout) this.rootView
                .findViewById(R.id.compass_click_3));
        this.compassClick4 = ((RelativeLayout) this.rootView
                .findViewById(R.id.compass_click_4));

        this.compassBg = ((ImageView) this.rootView
                .findViewById(R.id.compass_bg));

        sportDetail = (LinearLayout) this.rootView
                .findViewById(R.id.sport_detail);
        sportDetail1 = (TextView) this.rootView
                .findViewById(R.id.sport_detail_1);
        sportDetail2 = (TextView) this.rootView
                .findViewById(R.id.sport_detail_2);

        // The shared AppCleaner is started here and stopped in onDestroy.
        connectionManager = AppCleaner.getInstance();
        connectionManager.start(getActivity());

        AppCleaner.clean(getActivity());

        monitorPageLayout.setOnClickListener(clickListener);
        sportPageLayout.setOnClickListener(clickListener);
        this.menuPageLayout.setOnClickListener(clickListener);
        this.tipRateText.setOnClickListener(clickListener);
        this.tipOxygenText.setOnClickListener(clickListener);
        this.tipLowText.setOnClickListener(clickListener);
        this.tipHighText.setOnClickListener(clickListener);
        this.calendarOpen.setOnClickListener(clickListener);
        moniClick.setOnClickListener(clickListener);
        sportClick.setOnClickListener(clickListener);
        monitorDone.setOnClickListener(clickListener);
        sportSetup.setOnClickListener(clickListener);
        this.compassClick1.setOnTouchListener(compassTouchListener);
        this.compassClick2.setOnTouchListener(compassTouchListener);
        this.compassClick3.setOnTouchListener(compassTouchListener);
        this.compassClick4.setOnTouchListener(compassTouchListener);

        DeviceInitializer.init(getActivity());

        this.musicLayout = ((LinearLayout) this.rootView
                .findViewById(R.id.music_layout));

        // The player bar is inflated on its own with no parent and then added to musicLayout, so
        // its buttons come from this view and not from rootView.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.music_player, null);

        this.musicPreviousButton = (Button) view
                .findViewById(R.id.playing_previous);
        this.musicPlayButton = (Button) view.findViewById(R.id.playing_play);
        this.musicNextButton = (Button) view.findViewById(R.id.playing_next);
        this.musicMenuButton = (Button) view.findViewById(R.id.playing_menu);
        view.findViewById(R.id.playing_title);
        view.findViewById(R.id.playing_name);
        view.findViewById(R.id.playing_img);

        this.musicPreviousButton.setOnClickListener(musicClickListener);
        this.musicPlayButton.setOnClickListener(musicClickListener);
        this.musicNextButton.setOnClickListener(musicClickListener);
        this.musicMenuButton.setOnClickListener(musicClickListener);

        this.musicLayout.addView(view);

        // Stores the player singleton in MyMusicActivity's static field, which onMusicControl and
        // updateMusicButton read.
        MyMusicActivity.musicManager = MusicPlayer.getInstance(getActivity());
        if (MyMusicActivity.musicManager.isPlaying()) {
        	updateMusicButton();
        	
        } else {
        	if (MyMusicActivity.selectedIndex != -1)
        		updateMusicButton();
        	
        }
        

        // Registers this fragment's listener on the shared player so playback changes can reach
        // the home screen.
        MusicStateListener playerListener = new MusicStateListener(this);
        MyMusicActivity.musicManager.setListener(playerListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case USERINFO_REQUEST:
            // When the form comes back with "back" set, the measurement is abandoned. Otherwise
            // the returned fat rate data is scored, just as startMonitor does for logged-in users.
            if (resultCode == Activity.RESULT_OK) {
                // Assumes the form always returns extras with RESULT_OK; with no extras this line
                // would throw.
                boolean isBackPressed = data.getExtras().getBoolean("back");
                if (isBackPressed) {
                    resetMonitor();
                } else {
                    dataChanged = true;
                    userInfoShown = false;
                    FatRateData fatRate = (FatRateData) data.getExtras().get(
                            "fatrate");
                    score = calculateScore(fatRate);
                    dataHandler.post(scoreUpdater);
                }
            }
            break;
        case PLAYING_REQUEST:
            // -1 is Activity.RESULT_OK. Passing reset true keeps onMusicControl from showing the
            // no-track toast.
            if (-1 == resultCode) {
                playing = false;
                onMusicControl(0, true);
            }
            break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to be a MainActivity.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent; the views are looked up later, in onActivityCreated.
        rootView = inflater
                .inflate(R.layout.fragment_home_v4, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onActivityCreated. The device manager exists only after
        // onResume has run, hence the null check.
        getActivity().unregisterReceiver(headsetReceiver);
        connectionManager.stop(getActivity());
        if (deviceManager != null)
            deviceManager.release();
        resetGraph();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the profile form, reloads today's data and re-attaches the device callbacks
        // each time the screen returns.
        userInfoShown = false;
        loadDayData(null);
        updateMusicButton();

        deviceManager = DeviceManager.getInstance();
        deviceManager.setStateListener(sportCallback);
        deviceManager.setDataCallback(heartRateCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        android.support.v4.app.AppHelper.log("jdoe---onStop");
    }
}
