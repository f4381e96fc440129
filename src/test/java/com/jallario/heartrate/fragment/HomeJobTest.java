/*
 * Drives the app end to end under Robolectric against the CloudStandIn store. A saved auto-login
 * leads from StartActivity to MainActivity or LoginActivity, and the main menu and home fragment
 * are checked against uploaded data. Device readings are pushed straight into DeviceManager, and
 * finished runs are checked by their averages and ScoreSystem scores. Replies arrive off the main
 * thread, so tests poll with await, which idles the main looper between checks, while timed steps
 * such as the minute-long run are driven by moving the looper's clock. Each screen is built from
 * the intent the previous screen started.
 */
package com.jallario.heartrate.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.StartActivity;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.activity.CalorieSearchActivity;
import com.jallario.heartrate.activity.FileManageActivity;
import com.jallario.heartrate.activity.LoginActivity;
import com.jallario.heartrate.activity.MainActivity;
import com.jallario.heartrate.activity.MonitorActivity;
import com.jallario.heartrate.activity.MonitorDoneActivity;
import com.jallario.heartrate.activity.MonitorDoneActivity_v2;
import com.jallario.heartrate.activity.SetupActivity;
import com.jallario.heartrate.activity.UserInfoActivity;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.data.FileDataLoader;
import com.jallario.heartrate.data.UserConfig;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.manager.UserApiManager;
import com.jallario.heartrate.model.HealthRecord;
import com.jallario.heartrate.model.MonitorRecord;
import com.jallario.heartrate.model.ScoreResult;
import com.jallario.heartrate.model.SportRecord;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.AppUtil;
import com.jallario.heartrate.util.ScoreSystem;
import com.jallario.heartrate.view.GraphDraw;

import cloud.standin.CloudStandIn;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The other version's start: auto-login opens the main screen, whose menu opens its screens and
 * whose home shows the day from the server and measures from the device; a monitor run ends on
 * the done screens with its score; the guard shows what the device sends.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    /**
     * JUnit applies this rule around every test in the class.
     */
    @Rule
    public final Run.Clean clean = new Run.Clean();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 200 times, sleeping 50 ms and then running the main looper's queued tasks, so
     * about ten seconds pass before giving up. The idle matters: tasks that replies post to the
     * main thread would otherwise stay queued. The condition is called once more after the loop,
     * so a pass on the last try still counts. HomeMonitorJobTest uses this helper too.
     */
    static void await(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, done.call());
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static HealthRecord reading(int rate, int oxygen, int high, int low) {
        HealthRecord r = new HealthRecord();
        r.setHeartRate(rate);
        r.setOxygen(oxygen);
        r.setSystolic(high);
        r.setDiastolic(low);
        r.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return r;
    }

    /**
     * Clicks a view and returns the class name of the screen that click started.
     * getNextStartedActivity takes that intent off the recorded queue, so successive calls each
     * see only their own click's start. If nothing was started, getComponent is called on null and
     * the test fails.
     */
    private static String opened(Activity from, int clicked) {
        from.findViewById(clicked).performClick();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void autoLoginOpensMainWhoseMenuOpensItsScreensAndWhoseHomeShowsTheDayAndMeasures() throws Exception {
        // Seeds the account that auto-login signs in with. The body values here are what the fat
        // score asserted further down is worked from.
        CloudStandIn.start();
        CloudStandIn.store().add("healthUser", new JSONObject().put("userAccount", "home-ann")
                .put("password", "pw-ann").put("userId", "u-home").put("sex", 1).put("height", 175)
                .put("weight", 70).put("waist", 90));
        // Today's measurement and workout, uploaded as the app uploads them.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // There is one row per monitorType. Type 1 carries the rate and pressures that the home
        // page shows, and type 2 carries the step count the page is awaited on.
        JSONArray today = new JSONArray().put(new JSONObject().put("userId", "u-home").put("monitorType", 1)
                .put("createTime", now).put("rate", 66).put("oxygen", 97).put("lowPressure", 78).put("highPressure", 118))
                .put(new JSONObject().put("userId", "u-home").put("monitorType", 2).put("createTime", now)
                .put("step", 3200).put("distance", 2.5).put("calorie", 150).put("speed", 6));
        // A one-element array lets the anonymous callback, which can only capture effectively
        // final locals, set the flag.
        final boolean[] uploaded = {false};
        UserApiManager.getInstance(app).uploadUserData(new JSONObject().put("userId", "u-home").put("uploadData", today),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(String reply) {
                        uploaded[0] = true;
                    }
                });
        await("day uploaded", () -> uploaded[0]);
        // With auto-login on and credentials saved, StartActivity signs in by itself once it is
        // set up.
        UserManager saved = UserConfig.getInstance(app);
        saved.setAutoLogin(true);
        saved.setAccount("home-ann");
        saved.setPassword("pw-ann");

        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // peek leaves the intent queued, so the getNextStartedActivity call below still gets it.
        await("signed in", () -> shadowOf(start).peekNextStartedActivity() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the started intent, so it receives whatever extras the start
        // screen passed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Each call consumes one started intent, so the four menu entries are checked
        // independently of each other.
        assertEquals(FileManageActivity.class.getName(), opened(main, R.id.ll_file));
        assertEquals(SetupActivity.class.getName(), opened(main, R.id.ll_setup));
        assertEquals(CalorieSearchActivity.class.getName(), opened(main, R.id.ll_calorie));
        assertEquals(UserInfoActivity.class.getName(), opened(main, R.id.ll_info));

        final HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The monitor graph's surface comes up, as it does once the screen shows.
        GraphDraw graph = (GraphDraw) main.findViewById(R.id.monitor_draw);
        for (SurfaceHolder.Callback callback : shadowOf(graph).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(graph.getHolder());
        }
        // Waits on the step count from the type 2 row. Once it shows, rate 66 and systolic 118
        // from the type 1 row are asserted at once.
        await("day shown", () -> "3200".equals(text(home.sportStepText)));
        assertEquals("66", text(home.moniRate));
        assertEquals("118", text(home.moniHigh));

        // A headset plug broadcast with state 1 is sent before the start click; the assertion on
        // started then expects the click to begin a run.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        home.moniClick.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.started);
        // Readings go straight into the DeviceManager singleton. While the run lasts, the rate
        // field shows the latest reading, 76.
        DeviceManager.getInstance().onReading(reading(70, 98, 120, 80));
        DeviceManager.getInstance().onReading(reading(76, 96, 130, 84));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("76", text(home.moniRate));
        // Moving the clock a full minute ends the run. The shown rate then becomes the mean of the
        // two readings: (70 + 76) / 2 = 73.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(home.started);
        assertEquals(View.VISIBLE, home.monitorDone.getVisibility());
        assertEquals("73", text(home.moniRate));
        // Waist 90 and 70 kg give a fat rate of 23, which scores 12 for a man.
        assertEquals(12, home.score);
        // The other means are (98 + 96) / 2 = 97, (120 + 130) / 2 = 125 and (80 + 84) / 2 = 82.
        // With the fat score 12, they give the total that the home monitor view must hold in its
        // private score field.
        int total = new ScoreSystem().calculateTotalScore(reading(73, 97, 125, 82), 12);
        assertEquals(total, (int) (Integer) ReflectionHelpers.getField(main.findViewById(R.id.home_monitor_view), "score"));
        // The last record on file must be the run just ended: type 1, with the signed-in user's
        // id.
        SportRecord kept = FileDataLoader.loadRecords(app).get(FileDataLoader.loadRecords(app).size() - 1);
        assertEquals(1, kept.getType());
        assertEquals("u-home", kept.getUserId());
    }

    @Test
    public void aRefusedOrMissingLoginOpensTheLoginScreen() throws Exception {
        CloudStandIn.start();
        // The stored password differs from the saved one, so the automatic sign-in is refused.
        CloudStandIn.store().add("healthUser", new JSONObject().put("userAccount", "home-bob")
                .put("password", "right").put("userId", "u-bob"));
        UserManager saved = UserConfig.getInstance(app);
        saved.setAutoLogin(true);
        saved.setAccount("home-bob");
        saved.setPassword("wrong");
        final StartActivity refused = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Waits for any started screen, then checks that it is login. The error toast must show
        // and the user must be left signed out.
        await("answered", () -> shadowOf(refused).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(refused).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertFalse(saved.isLogin());

        // With an empty saved password, the start screen also ends on login.
        saved.setPassword("");
        final StartActivity unsaved = Robolectric.buildActivity(StartActivity.class).setup().get();
        await("login opened", () -> shadowOf(unsaved).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(unsaved).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void monitorRunEndsOnTheDoneScreensWithTheScoreOfItsReadings() throws Exception {
        // Each part of the score must match what ScoreSystem gives the means of the two readings.
        // Rate is (128 + 132) / 2 = 130, oxygen (90 + 88) / 2 = 89, systolic (150 + 154) / 2 = 152
        // and diastolic (96 + 98) / 2 = 97.
        ScoreResult racing = monitorRun(reading(128, 90, 150, 96), reading(132, 88, 154, 98));
        ScoreResult expected = new ScoreSystem().getScoreBreakdown(reading(130, 89, 152, 97));
        assertEquals(expected.heartRateScore, racing.heartRateScore);
        assertEquals(expected.oxygenScore, racing.oxygenScore);
        assertEquals(expected.systolicScore, racing.systolicScore);
    }

    /** Readings of one run through the device of MonitorActivity, stopped and confirmed. */
    private ScoreResult monitorRun(HealthRecord first, HealthRecord second) throws Exception {
        MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        // the phone makes the graph's surface when the screen shows
        GraphDraw graph = monitor.findViewById(R.id.monitor_draw);
        for (SurfaceHolder.Callback shown : shadowOf(graph).getFakeSurfaceHolder().getCallbacks()) {
            shown.surfaceCreated(graph.getHolder());
        }
        // The screen's own DeviceManager is read from its private field, so the readings go to the
        // instance this screen holds.
        DeviceManager device = ReflectionHelpers.getField(monitor, "heartRateMonitor");
        device.onReading(first);
        device.onReading(second);
        // Stop opens a confirm dialog. Its negative button is the one that ends the run and starts
        // the done screen.
        monitor.findViewById(R.id.monitor_stop).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent done = shadowOf(monitor).getNextStartedActivity();
        assertEquals(MonitorDoneActivity.class.getName(), done.getComponent().getClassName());
        // Built from the started intent, so it gets the run's data as the monitor screen passed
        // it.
        final Activity summary = Robolectric.buildActivity(MonitorDoneActivity.class, done).setup().get();
        // Integer division is expected here: 128 and 132 give "130", and an odd sum would drop the
        // half.
        String mean = String.valueOf((first.getHeartRate() + second.getHeartRate()) / 2);
        await("summary shown", () -> mean.equals(text((TextView) summary.findViewById(R.id.summery_rate))));
        // The second done screen gets the same extras, through a copy of the intent retargeted
        // with setClass.
        final MonitorDoneActivity_v2 scored = Robolectric.buildActivity(MonitorDoneActivity_v2.class,
                new Intent(done).setClass(app, MonitorDoneActivity_v2.class)).setup().get();
        await("scored", () -> mean.equals(text((TextView) scored.findViewById(R.id.summery_rate))));
        ScoreResult score = ReflectionHelpers.getField(scored, "scoreResult");
        // The poly view must hold the very same ScoreResult instance, not an equal copy.
        assertSame(score, ReflectionHelpers.getField(scored.findViewById(R.id.poly), "score"));
        return score;
    }

    @Test
    public void guardShowsWhatTheDeviceSends() throws Exception {
        // The start screen sets up the shared managers first.
        AppUtil.initialize(app);
        // The audio permission and full music volume are set up before DeviceManager.start, the
        // same preparation HomeMonitorJobTest makes for its run.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        DeviceManager device = DeviceManager.getInstance();
        device.start();
        // A bare FragmentActivity hosts the guard fragment. commitNow makes its views exist before
        // the click.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeGuardFragment guard = new HomeGuardFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guard).commitNow();

        // The click must switch the already started device to monitoring.
        guard.controlButton.performClick();
        assertTrue(device.isMonitoring());
        // Two frames of signal followed by five seconds of clock must leave the wave graph
        // drawing.
        device.onFrames(2, new double[] {0.4, 0.6}, 1200);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(guard.waveGraph.isStopped());
        MonitorRecord record = new MonitorRecord();
        record.setRate(75);
        record.setOxygen(97);
        record.setHigh(121);
        record.setLowRate(79);
        record.setBreath(16);
        record.setPi(2.5f);
        // One record fills every shown field. Pressure is shown as high/low, here 121/79.
        device.onMonitorData(record);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("75", text(guard.hrValue));
        assertEquals("97", text(guard.oxygenValue));
        assertEquals("121/79", text(guard.bpValue));
        assertEquals("16", text(guard.brValue));
        assertFalse(guard.prepareDialog.isShowing());
        // Ends the guard run that the click started.
        guard.stopGuard();
    }
}
