/*
 * Drives one signed-in runner through the app end to end, under Robolectric with a cloud double
 * started by CloudStandIn. The first test sets a step goal on the server, runs a workout from
 * simulated accelerometer shakes and GPS fixes, and follows the result through the summary, the
 * uploaded row, the history list, the run records and the run detail map. The second test ends a
 * run with no network and checks that the run is kept on the phone, then read back by the offline
 * history and by the signed-out home screen. Both tests rely on the setup below to reset static
 * state and sign in.
 */
package com.jallario.heartrate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.jallario.heartrate.R;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.stepsensor.StepCounterService;
import com.jallario.heartrate.stepsensor.StepDetector;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.DateUtil;
import com.jallario.heartrate.util.MusicPlayer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import cloud.standin.CloudStandIn;

import org.json.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A goal is set, a run is made from sensor steps and location fixes, summed up, saved and listed. */
@RunWith(RobolectricTestRunner.class)
public class SportJobTest {

    /**
     * The Robolectric application, whose shadow grants permissions and records the activities and
     * services it starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private UserManager user;

    @Before
    public void signedInRunner() {
        // The store keeps the preferences of the application it was first asked with.
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
        // The cloud double is started before the user store is created, so requests from the
        // screens built below reach it.
        CloudStandIn.start();
        user = UserManager.getInstance(app);
        user.setUserId("runner-1");
        user.setAccount("runner");
        user.setToken("token-1");
        user.setLoggedIn(true);
        // The sport screen reads GPS fixes, so both location permissions are granted before any
        // screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The program's start hands the shared player to the music screen's field.
        MyMusicActivity.musicManager = MusicPlayer.getInstance(app);
        // The step counter and its last-step time are static, so an earlier test in the same run
        // would otherwise leave steps behind or make the first new peak look too close to the last
        // one.
        StepDetector.stepCount = 0;
        ReflectionHelpers.setStaticField(StepDetector.class, "lastStepTime", 0L);
    }

    /**
     * Polls a condition for up to 200 rounds of 50 ms, about ten seconds. Each round idles the
     * main looper so posted callbacks and network replies get delivered, and the final assertion
     * fails with the given label.
     */
    static void await(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, done.call());
    }

    /**
     * Reads the visible text of a TextView by id, and throws if the id names a view of another
     * type.
     */
    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A GPS fix, five seconds (the sport screen's interval) after the last. */
    private void fix(double latitude, double longitude) {
        // Moving the main looper clock five seconds first makes each fix arrive one location
        // interval after the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // The fix is stamped from the same idled clock, so the age of the fix stays consistent
        // with the looper time just advanced.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The location manager's shadow delivers the fix to every listener registered for the GPS
        // provider.
        shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goalWorkoutSummaryHistoryAndRunDetail() throws Exception {
        // The sport screen as the home screen opens it; its settings lead to the goal screen.
        Intent intent = new Intent(app, SportActivity.class).putExtra("insertDeviceType", DeviceManager.deviceType);
        // The extra is the same one the home screen adds when it opens this screen.
        final SportActivity sport = Robolectric.buildActivity(SportActivity.class, intent).setup().get();
        // The phone holds no music: its music list says so.
        sport.findViewById(R.id.run_real_music_switch).performClick();
        // Robolectric starts no activities by itself, so each screen opened by a click is built
        // here from the intent its opener recorded.
        MyMusicActivity music = Robolectric.buildActivity(MyMusicActivity.class, shadowOf(sport).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, music.findViewById(R.id.music_nodata_layout).getVisibility());
        sport.findViewById(R.id.sport_setup).performClick();
        SportSetupActivity setup = Robolectric.buildActivity(SportSetupActivity.class,
                shadowOf(sport).getNextStartedActivity()).setup().get();
        setup.findViewById(R.id.setup_goal).performClick();
        final SetGoalActivity goal = Robolectric.buildActivity(SetGoalActivity.class,
                shadowOf(setup).getNextStartedActivity()).setup().get();
        // An empty request list means the goal screen's server fetch has finished, so the clicks
        // below act on loaded values.
        await("goal fetched", () -> goal.requestTypes.isEmpty());
        goal.findViewById(R.id.aim_step_value_qbtn_3).performClick();
        // The save button is the last child of the bar that the goal screen puts first in its
        // header.
        ViewGroup bar = (ViewGroup) ((ViewGroup) goal.findViewById(R.id.fl_header_setgoal)).getChildAt(0);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        await("goal saved", () -> goal.requestTypes.isEmpty());
        // 13000 is the value of the third step preset.
        assertEquals(13000, user.getStepTarget());
        // The local step goal is changed to 6000 so the next check can only pass if a new goal
        // screen takes its value from the server.
        user.setStepGoal(6000);
        final SetGoalActivity again = Robolectric.buildActivity(SetGoalActivity.class).setup().get();
        await("goal kept on the server", () -> "13000".equals(text(again, R.id.aim_step_value)));

        sport.findViewById(R.id.start_layout).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(StepCounterService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run a started service on its own, so the service is created and
        // started with the recorded intent.
        Robolectric.buildService(StepCounterService.class, service).create().startCommand(0, 1);
        // Eight fixes 0.00025 degrees (28 m, a running pace) apart, each after 28 accelerometer samples.
        for (int i = 0; i < 8; i++) {
            // The 28 samples alternate high and low, so peaks fall 540 ms apart, more than the 500
            // ms gap the detector needs between steps.
            SportRulesTest.shake(app, 28, 270, 6f);
            fix(30.0 + 0.00025 * i, 120.0);
            // Message 1 to the sport handler is sent once per round, after each fix and its steps.
            sport.mainHandler.sendEmptyMessage(1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Further ticks are sent until the run reaches the minimum length for saving, because
        // ending earlier opens the too-short dialog and no summary.
        while (sport.elapsedSeconds < StartEndClickListener.MIN_SECONDS) {
            sport.mainHandler.sendEmptyMessage(1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int steps = StepDetector.stepCount;
        // 224 samples in all give far more than 36 steps, so the calorie figure checked below is
        // at least 1.
        assertTrue(steps > 36);
        sport.findViewById(R.id.run_real_end).performClick();

        Intent done = shadowOf(sport).getNextStartedActivity();
        assertEquals(SportDoneActivity.class.getName(), done.getComponent().getClassName());
        SportDoneActivity summary = Robolectric.buildActivity(SportDoneActivity.class, done).setup().get();
        // The summary must show exactly the detector's count read before the run ended.
        assertEquals(String.valueOf(steps), text(summary, R.id.sport_summery_step));
        assertEquals("0.196", text(summary, R.id.sport_summery_distance));
        // Calories are the step count divided by 36 with integer division, so 74 steps show 2.
        assertEquals(String.valueOf(steps / 36), text(summary, R.id.sport_summery_cal));
        // The save runs behind a progress view, and the upload is only checked once that view has
        // been created and has closed.
        await("run saved", () -> sport.circleProgressView != null && !sport.circleProgressView.isShowing());
        // the workout is uploaded with its track, point by point
        JSONArray track = CloudStandIn.store().rows("UserData").get(0).getJSONArray("latlngList");
        // The eighth fix was sent with i = 7, so the last uploaded point has latitude 30.00175.
        assertEquals(30.0 + 0.00025 * 7, track.getJSONObject(track.length() - 1).getDouble("latitude"), 1e-9);

        final SportHistoryActivity history = Robolectric.buildActivity(SportHistoryActivity.class).setup().get();
        await("history listed", () -> history.items.size() == 1);
        // The row is made straight from the adapter, because the list lays out no children under
        // Robolectric.
        View row = history.adapter.getView(0, null, (ListView) history.findViewById(R.id.sport_userinfo_list));
        assertEquals("0.196" + app.getString(R.string.common_unit_km),
                ((TextView) row.findViewById(R.id.sport_history_distance)).getText().toString());

        final RunRecordActivity records = Robolectric.buildActivity(RunRecordActivity.class).setup().get();
        // Runs are grouped by date, so a single run gives a single group.
        await("run records listed", () -> records.adapter.getGroupCount() == 1);
        assertEquals(DateUtil.getCurrentDate(), records.records[0].getDate());
        ExpandableListView list = (ExpandableListView) records.findViewById(R.id.run_record_elv);
        // Clicking the run's child row opens the detail screen with that run.
        records.adapter.getChildView(0, 0, true, null, list).performClick();
        Intent open = shadowOf(records).getNextStartedActivity();
        final RunDetailActivity detail = Robolectric.buildActivity(RunDetailActivity.class, open).setup().get();
        assertEquals("0.196" + app.getString(R.string.common_unit_km), text(detail, R.id.msg_run_distancevaluetv));
        final Object map = ((MapView) detail.findViewById(R.id.msg_run_bdmv)).getMap();
        // The map is checked through its list of overlays, and two overlays mean the start and end
        // markers have been drawn.
        await("start and end marked", () -> ((List<?>) ReflectionHelpers.getField(map, "overlays")).size() == 2);
    }

    @Test
    public void runEndedWithoutNetworkIsKeptOnThePhoneAndListed() throws Exception {
        Intent intent = new Intent(app, SportActivity.class).putExtra("insertDeviceType", DeviceManager.deviceType);
        final SportActivity sport = Robolectric.buildActivity(SportActivity.class, intent).setup().get();
        // With no active network the finished run cannot be uploaded.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Upload is still switched on, so keeping the run on the phone must come from the missing
        // network and not from the setting.
        assertTrue(user.isUploadEnabled());
        sport.findViewById(R.id.start_layout).performClick();
        // Sixteen samples give a small nonzero count, which is returned for comparison with the
        // home screen.
        final int steps = SportRulesTest.shake(app, 16, 270, 6f);
        while (sport.elapsedSeconds < StartEndClickListener.MIN_SECONDS) {
            sport.mainHandler.sendEmptyMessage(1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        sport.findViewById(R.id.run_real_end).performClick();
        // Offline the history reads the runs kept on the phone.
        user.setOnlineMode(false);
        // This history screen is built only after the mode change, so it reads the runs stored on
        // the phone.
        final SportHistoryActivity history = Robolectric.buildActivity(SportHistoryActivity.class).setup().get();
        await("run kept and listed", () -> history.items.size() == 1);
        // signed out, the home screen sums the day's runs kept on the phone
        user.clearUserInfo();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The check steps > 0 keeps a zero count from matching the home screen's zero before it
        // has loaded.
        await("steps of the day", () -> steps > 0 && home.sportSteps == steps);
    }
}
