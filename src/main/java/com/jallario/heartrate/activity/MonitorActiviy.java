package com.jallario.heartrate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.config.SettingPref;
import com.jallario.heartrate.event.IsTestingEvent;
import com.jallario.heartrate.fragment.NornalMonitorFragment;
import com.jallario.heartrate.fragment.PrefernationMonitorFragment;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.model.UserManager;
import com.jallario.heartrate.view.NoScrollViewpager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The measuring screen. Page 0 holds the one-minute measurement (NornalMonitorFragment), page 1
 * the long one (PrefernationMonitorFragment). The pages change only through changePAger (the
 * fragments' switch link), never by swiping. The fragments ask StatusFragment for the current
 * user themselves (GetCurrentUserEvent), so the screen may be opened without one.
 */
public class MonitorActiviy extends BaseBackBarActivity {

    static final String KEY_TYPE = "type";

    NoScrollViewpager monitorPager;
    boolean isTesting;

    /**
     * type is the monitor-time setting: SettingPref.TIME_MODE_FIVE (3) opens the long measurement,
     * any other value the one-minute one.
     */
    public static void onNewInstance(Context context, UserManager userManager, UserInfoExtra userInfoExtra, int type) {
        Intent intent = new Intent(context, MonitorActiviy.class);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tri_activity_monitor_mode);
        setTitleText(getString(R.string.title_monitor));
        monitorPager = (NoScrollViewpager) findViewById(R.id.monitorPager);
        monitorPager.setScanScroll(false);
        monitorPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new NornalMonitorFragment() : new PrefernationMonitorFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Without a type (opened after breath training or user editing) the stored setting decides.
        int type = getIntent().getIntExtra(KEY_TYPE, SettingPref.getMonitorTime(this));
        monitorPager.setCurrentItem(type == SettingPref.TIME_MODE_FIVE ? 1 : 0, false);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onTestingChanged(IsTestingEvent event) {
        isTesting = event.isTesting();
    }

    /**
     * Shows page 0 or 1. The one-minute page draws its waveform on a surface, which would show
     * through page 1, so it is hidden while page 1 is shown.
     */
    public void changePAger(int index) {
        NornalMonitorFragment normal = findPage(NornalMonitorFragment.class);
        if (normal != null) {
            if (index == 0) {
                normal.orderShowGraphDraw();
            } else {
                normal.orderHideGraphDraw();
            }
        }
        monitorPager.setCurrentItem(index, true);
    }

    /**
     * Leaving while a measurement runs stops it first.
     */
    @Override
    public void onBackPressed() {
        if (isTesting) {
            NornalMonitorFragment normal = findPage(NornalMonitorFragment.class);
            PrefernationMonitorFragment deep = findPage(PrefernationMonitorFragment.class);
            if (normal != null && normal.isCreatedView()) {
                normal.fatherNeedYouInterrupt();
            }
            if (deep != null && deep.isCreatedView()) {
                deep.fatherNeedYouInterrupt();
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private <T extends Fragment> T findPage(Class<T> type) {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
