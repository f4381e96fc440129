/*
 * Shows a user's history records in three tabbed fragments and lets the user pick which month to
 * load. onCreate reads the user objects from the intent, and initView builds the pager and tabs,
 * then asks HistoryRecordPresenter for the list of months that have data and for page 1 of the
 * current month. Results come back through the HistoryRecordView callbacks. updateUserData sorts
 * each record into three accumulated lists and posts them over EventBus. The calendar popup sets
 * chooseDate and resets the lists and pager. It then posts UpdateHistoryRecordEvent, which this
 * class handles itself to request the next page. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy.
 */
package com.jallario.heartrate.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.adapter.HistoryViewpagerAdapter;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.dialog.SimpleProgressDialog;
import com.jallario.heartrate.event.BasicIndeticatorEvent;
import com.jallario.heartrate.event.BloodDataEvent;
import com.jallario.heartrate.event.PrefernationDataEvent;
import com.jallario.heartrate.event.UpdateHistoryRecordEvent;
import com.jallario.heartrate.event.UpdateHistoryRecordPagerEvent;
import com.jallario.heartrate.fragment.BaseUnoverlapFragment;
import com.jallario.heartrate.fragment.BasicIndeticalsFragment;
import com.jallario.heartrate.fragment.PermentfilityFragment;
import com.jallario.heartrate.fragment.StressFatigueFragment;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.model.UserManager;
import com.jallario.heartrate.mvp.model.YearMonthModel;
import com.jallario.heartrate.mvp.presenter.HistoryRecordPresenter;
import com.jallario.heartrate.mvp.view.HistoryRecordView;
import com.jallario.heartrate.view.loopview.LoopView;
import com.jallario.heartrate.view.loopview.OnItemSelectedListener;

import fishychen.lib.fishyconsole.FlameConsole;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HistoryActivity extends BaseBackBarActivity implements HistoryRecordView, BaseBackBarActivity.OnMenuItemClickLisener {
    private TabLayout tab_history;
    private ViewPager viewPager_history;
    private HistoryViewpagerAdapter viewpagerAdapter;
    /**
     * The order matches the tabs added in initTab (0 basic, 1 stress, 2 permentfility), because
     * tab selection moves the pager to the same index.
     */
    private List<BaseUnoverlapFragment> fragments;
    private BasicIndeticalsFragment basicIndeticalsFragment;
    private StressFatigueFragment stressFatigueFragment;
    private PermentfilityFragment permentfilityFragment;

    private UserManager mUserManager;
    private UserInfoExtra mUserInfoExtra;

    private HistoryRecordPresenter presenter;
    /**
     * These lists build up across pages because each updateUserData call appends to them.
     * Confirming a new date replaces them. The whole lists are reposted each time, not just the
     * newest page.
     */
    private List<UserDataModel> list_userdataModel = new ArrayList<>();
    /**
     * Holds mode 1 records with a positive HRV, mental, physical or balance value. A record can
     * also be in list_blood.
     */
    private List<UserDataModel> list_deep = new ArrayList<>();
    private List<UserDataModel> list_blood = new ArrayList<>();

    /**
     * Raw entries from the server, read as "yyyy-MM". The year is the text before "-" and the
     * month is characters 5 to 6.
     */
    private List<String> yearMonth = new ArrayList<>();
    /**
     * Distinct years in the order they first appear, used as the left wheel's items.
     */
    private List<String> year =new ArrayList<>();
    /**
     * The same list instance is cleared and refilled by createMon and handed to the right wheel.
     * Each item is a two-digit month followed by the localized month suffix.
     */
    private List<String> month =new ArrayList<>();
    List<UserDataModel> list_chooseDate = new ArrayList<>();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");


    /**
     * Overwritten by createMon before it is read.
     */
    String selectItem = "2019";

    private PopupWindow popLoopDialog;

    private LoopView leftLoopView;
    private LoopView rightLoopView;

    SimpleProgressDialog simpleProgressDialog;

    final String TAG_CALENDAR = "calendar";

    /**
     * Set to true when the popup closes through the fill area or confirm, and to false on cancel.
     */
    boolean isBackPressed = false;
    /**
     * Pixel threshold used by isSoftKeyboardOpen.
     */
    final int SOFT_KEY_BOARD_MIN_HEIGHT = 300;
    /**
     * The last page requested. It starts at 1 because initView asks for page 1 directly.
     * UpdateHistoryRecord increments it before each request, so the first event fetches page 2.
     */
    int pager = 1;

    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * The month passed to the paging requests. It starts as the current month and is replaced by
     * the month picked in the calendar popup.
     */
    String chooseDate = simpleDateFormat.format(calendar.getTime());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tri_activity_history_3_2);
        // Registration has to happen before any post this activity handles. onDestroy undoes it.
        EventBus.getDefault().register(this);

        setTitleText(getString(R.string.history_record_title));
        setTitleTextColor(getResources().getColor(R.color.black));
        // add calendar item
        BackBarMenu menu = new BackBarMenu(R.mipmap.ic_calendar,24);
        // The tag is set on the item, but onMenuItemClicked does not check it.
        menu.setTag(TAG_CALENDAR);
        addMenuItem(menu);
        // The calendar stays hidden until getYearMonthSuccess receives at least one month.
        hideMenuView();
        setOnMenuItemClickLisener(this);

        // These keys match the ones newInstance writes.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mUserManager = bundle.getParcelable("userManager");
            mUserInfoExtra = bundle.getParcelable("userInfo");
        }
        // Runs after the extras are read because initView uses the user id.
        initView();


    }
    /**
     * Puts both parcelables into a nested bundle stored under "bundle" and starts this activity
     * from the given context.
     */
    public static void newInstance(Context context,
                                   UserManager userManager,
                                   UserInfoExtra userInfoExtra) {
        Intent intent = new Intent();
        intent.setClass(context, HistoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("userManager", userManager);
        bundle.putParcelable("userInfo", userInfoExtra);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    private void initView() {
        tab_history = (TabLayout) findViewById(R.id.tab_history);
        viewPager_history = (ViewPager) findViewById(R.id.viewpager_history);
        basicIndeticalsFragment = new BasicIndeticalsFragment();
        stressFatigueFragment = new StressFatigueFragment();
        permentfilityFragment = new PermentfilityFragment();
        fragments = new ArrayList<>();
        fragments.add(basicIndeticalsFragment);
        fragments.add(stressFatigueFragment);
        fragments.add(permentfilityFragment);
        viewpagerAdapter = new HistoryViewpagerAdapter(this, fragments, getSupportFragmentManager());
        // With three pages, a limit of 2 keeps every page attached, so none is destroyed while
        // swiping.
        viewPager_history.setOffscreenPageLimit(2);

        viewPager_history.setAdapter(viewpagerAdapter);
        tab_history.setupWithViewPager(viewPager_history);
        // setupWithViewPager creates tabs from the adapter. They are removed here so initTab can
        // add three tabs with resource titles.
        tab_history.removeAllTabs();
        initTab();
        // Added after the tabs are rebuilt so that a tap moves the pager to the matching page.
        tab_history.addOnTabSelectedListener(tabSelectListener);


        presenter = new HistoryRecordPresenter();
        presenter.bindView(this);
        FlameConsole.print("getYearStart" + mUserInfoExtra.getUserId());
        // The year-month list fills the calendar wheels. The data request that follows loads page
        // 1 of the current month as "yyyy-MM".
        presenter.getYearMonth(mUserInfoExtra.getUserId());


        presenter.getUserData(mUserInfoExtra.getUserId(), 1, dateFormat.format(new Date()));



    }

    private void initTab() {
        tab_history.addTab(tab_history.newTab().setText("" + getResources().getString(R.string.basic_indicators)));
        tab_history.addTab(tab_history.newTab().setText("" + getResources().getString(R.string.stress_faitgue)));
        tab_history.addTab(tab_history.newTab().setText("" + getResources().getString(R.string.permertfility)));
        // Fixed mode spreads the three tabs evenly. Unselected text is gray, and selected text and
        // the indicator are orange.
        tab_history.setTabMode(TabLayout.MODE_FIXED);
        tab_history.setTabTextColors(getResources().getColor(R.color.gray_indicator), getResources().getColor(R.color.tab_tv_orange));
        tab_history.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_tv_orange));
    }

    @Override
    public void noInternetView() {
    }

    @Override
    public void serverNoRespView() {
    }

    /**
     * Only the calendar item is ever added, so every click opens the date picker.
     */
    @Override
    public void onMenuItemClicked(BackBarMenu backBarMenu) {
            chooseDate();
    }

    public UserInfoExtra getUserInfoExtra() {
        return mUserInfoExtra;
    }


    @Override
    public void setPresenter(HistoryRecordPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * For a non-empty page, saves the first record's create time in Preferences and then appends
     * each record. For example, a mode 1 record with HRV 40 and vascular level 0 goes into the
     * full list and list_deep. A record of any other mode goes only into the full list. All three
     * lists are posted even for an empty page.
     */
    @Override
    public void updateUserData(List<UserDataModel> list) {
        if (simpleProgressDialog != null) {
            simpleProgressDialog.cancel();
        }
        if (list.size() > 0) {
            Preferences.getInstance().setIsLastMonth(list.get(0).getCreateTime());
            for (int i = 0; i < list.size(); i++){
                if (list.get(i).getMode()==1){
                    if (list.get(i).getMonitorHRV()>0||list.get(i).getMonitorMentalscore()>0||list.get(i).getMonitorPhysical()>0||list.get(i).getMonitorBalance()>0){
                        list_deep.add(list.get(i));
                    }
                    if (list.get(i).getMonitorVascularLevel()>0){
                        list_blood.add(list.get(i));
                    }
                }
                list_userdataModel.add(list.get(i));
            }
        }
        EventBus.getDefault().post(new BasicIndeticatorEvent(list_userdataModel));
        EventBus.getDefault().post(new PrefernationDataEvent(list_deep));
        EventBus.getDefault().post(new BloodDataEvent(list_blood));
    }

    /**
     * Reposts the current full list and deep list, but not the blood list.
     */
    @Override
    public void updateUserDataFailed(String msg) {
        if (simpleProgressDialog != null) {
            simpleProgressDialog.cancel();
        }
        // The page was not loaded, so the next request asks for it again.
        pager--;
        EventBus.getDefault().post(new BasicIndeticatorEvent(list_userdataModel));
        EventBus.getDefault().post(new PrefernationDataEvent(list_deep));
    }

    /**
     * Shows the calendar menu and builds the distinct year list from the server's months. An empty
     * result instead posts the current lists to the fragments.
     */
    @Override
    public void getYearMonthSuccess(YearMonthModel yearMonthModel) {
        FlameConsole.print("getYearStart  " + "successs");
        if (simpleProgressDialog != null) {
            simpleProgressDialog.cancel();
        }
        if (yearMonthModel.getList().size() > 0) {
            showMenuView();
            yearMonth = yearMonthModel.getList();
            for (int i= 0;i<yearMonth.size();i++){
                // Only entries of at least six characters contribute a year.
                if (yearMonth.get(i).length()>=6){
                    year.add(yearMonth.get(i).split("-")[0]);
                }
            }
            Log.e("year", year.toString());
            // Removes later duplicates while keeping the first of each. j runs from the end so
            // that removing an item never shifts an index still to be checked. For example, [A, B,
            // A, B] becomes [A, B, B] when i is 0 and [A, B] when i is 1.
            for (int i = 0; i < year.size(); i++) {
                for (int j = year.size() - 1; j > i; j--) {
                    if (year.get(j).equals(year.get(i))) {
                        year.remove(j);
                    }
                }
            }
            Log.e("year2", year.toString());
        }else {
            EventBus.getDefault().post(new BasicIndeticatorEvent(list_userdataModel));
            EventBus.getDefault().post(new PrefernationDataEvent(list_deep));
        }
    }

    /**
     * Only cancels the dialog and shows a timeout toast. The return value is always null.
     */
    @Override
    public Void getYearMonthFailed(String msg) {
        FlameConsole.print("getYearStart   failed");
        if (simpleProgressDialog != null) {
            simpleProgressDialog.cancel();
        }
        Toast.makeText(this, getString(R.string.error_net_timeout), Toast.LENGTH_SHORT).show();
        return null;
    }


    /**
     * Hides the soft keyboard if it seems open, then shows the two-wheel year/month picker.
     */
    public void chooseDate() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isSoftKeyboardOpen()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The popup and its listeners are built once and reused. Later calls only show it again
        // and reload the wheel items.
        if (popLoopDialog == null) {

            View view = LayoutInflater.from(this).inflate(R.layout.tir_calendar_item, null);

            View fillView = view.findViewById(R.id.fillView);
            TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
            TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
            leftLoopView = (LoopView) view.findViewById(R.id.leftLoopView);
            rightLoopView = (LoopView) view.findViewById(R.id.rightLoopView);

            leftLoopView.setNotLoop();
            rightLoopView.setNotLoop();
            leftLoopView.setTextSize(17);
            rightLoopView.setTextSize(17);
            leftLoopView.setListener(onItemSelectedListener);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);

            // A full-screen focusable popup with outside touches disabled. The fillView area
            // dismisses it instead.
            popLoopDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popLoopDialog.setOutsideTouchable(false);
            popLoopDialog.setFocusable(true);
            fillView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isBackPressed = true;

                    popLoopDialog.dismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isBackPressed = false;
                    popLoopDialog.dismiss();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list_userdataModel = new ArrayList<>();
                    list_deep = new ArrayList<>();
                    list_blood = new ArrayList<>();
                    list_chooseDate = new ArrayList<>();
                    // Set to 0 because the UpdateHistoryRecordEvent posted below makes
                    // UpdateHistoryRecord increment it to 1 before fetching, so the new month
                    // starts at page 1. The lists are replaced so the new month's records do not
                    // append to the old ones.
                    pager = 0;
                    // Reads the chosen year and month label through the wheels' selected indices.
                    String yearChoose = year.get(leftLoopView.getSelectedItem());
                    String monthChoose ;
                    // If the month suffix is at least one character, a label such as "07" plus the
                    // suffix has three or more characters, so the first two characters ("07") are
                    // kept. chooseDate then becomes the year, a dash and "07".
                    if (month.get(rightLoopView.getSelectedItem()).length()>=3){
                        monthChoose = month.get(rightLoopView.getSelectedItem()).substring(0,2);
                    }else {
                        monthChoose = month.get(rightLoopView.getSelectedItem()).substring(0,1);
                    }

                    chooseDate = yearChoose+"-"+monthChoose;

                    Log.e("chooseDateNew", chooseDate+" ");
                    isBackPressed = true;
                    // With EventBus's default posting thread mode, UpdateHistoryRecord runs during
                    // this post. The request for the new month is therefore issued before the
                    // popup closes.
                    EventBus.getDefault().post(new UpdateHistoryRecordPagerEvent(1));
                    EventBus.getDefault().post(new UpdateHistoryRecordEvent());
                    popLoopDialog.dismiss();

                    // The new dialog is stored in simpleProgressDialog, and the presenter
                    // callbacks cancel it.
                    loaddingDialog(getString(R.string.fleshing));
                    simpleProgressDialog.show();
                }
            });
        }

        // Shown at the bottom of the window. The wheel items are set on every show so they reflect
        // the latest year list.
        popLoopDialog.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        leftLoopView.setVisibility(View.VISIBLE);
        rightLoopView.setVisibility(View.VISIBLE);

        if (year != null) {
            leftLoopView.setItems(year);
        } else {
            Toast.makeText(HistoryActivity.this, getString(R.string.null_year), Toast.LENGTH_SHORT).show();
        }
        if (month != null) {
            // createMon depends on the left wheel's current selection, so the year items are set
            // first.
            rightLoopView.setItems(createMon());
        } else {
            Toast.makeText(HistoryActivity.this, getString(R.string.null_month), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Refreshes the month wheel whenever a different year is picked on the left wheel.
     */
    public OnItemSelectedListener onItemSelectedListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            rightLoopView.setItems(createMon());
        }
    };

    /**
     * Returns the shared month list filled with the months of the year selected on the left wheel.
     * For an entry "yyyy-07" under that year, substring(5, 7) gives "07" and the localized suffix
     * is appended. Each matching entry needs at least seven characters.
     */
    List<String> createMon() {
        if (month != null) {
            month.clear();
        }
        selectItem = year.get(leftLoopView.getSelectedItem());

        for (int i = 0; i < yearMonth.size(); i++) {
            if (yearMonth.get(i).split("-")[0].equals(selectItem)) {
                month.add(yearMonth.get(i).substring(5, 7)+getString(R.string.month));
            }
        }
        Log.e("yearMonth", month.toString());
        return month;
    }

    /**
     * Treats the window as having a keyboard when the root view is taller than the visible frame
     * by more than the threshold. For example, a root height of 1920 with a visible height of 1100
     * gives 820 and returns true. A visible height of 1800 gives 120 and returns false.
     */
    boolean isSoftKeyboardOpen() {
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        activityRootView.getWindowVisibleDisplayFrame(r);

        int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        if (heightDiff > SOFT_KEY_BOARD_MIN_HEIGHT) { // if more than 300 pixels, its probably a keyboard...
            return true;
        } else {
            return false;
        }

    }

    /**
     * Keeps the pager in step with tab taps. Unselect and reselect do nothing.
     */
    public TabLayout.OnTabSelectedListener tabSelectListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            viewPager_history.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Reads TabLayout's private mTabStrip field by reflection to reach the LinearLayout that holds
     * the tab views. Each tab gets equal weight, no padding, and side margins converted from dp
     * with the system display metrics. For example, 10 dp at density 3.0 gives 30 px.
     */
    public void setIndicator (TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }

    }
    /**
     * Creates a fresh dialog with the given message and stores it in the field, replacing any
     * earlier one.
     */
    private SimpleProgressDialog loaddingDialog(String context) {
        simpleProgressDialog = new SimpleProgressDialog(this, false)
                .setMessage(context).create(true);
        return simpleProgressDialog;
    }
    /**
     * Each event advances pager by one and requests that page for chooseDate. Repeated events load
     * successive pages, which updateUserData appends.
     */
    @Subscribe
    public void UpdateHistoryRecord(UpdateHistoryRecordEvent event){
        if (event!=null){
            pager++;
            presenter.getUserData(getUserInfoExtra().getUserId(), pager, chooseDate);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding the presenter and unregistering stop callbacks and events from reaching the
        // destroyed activity.
        presenter.unbindView();
        EventBus.getDefault().unregister(this);
    }




}
