/*
 * Tests the monitor page of MainActivity, and the guard fragment's analysis button, under
 * Robolectric. The device is driven through DeviceManager calls and the clock by idling the main
 * looper for set spans. Server data lives in the CloudStandIn store, queried by table and user id.
 * A first run with no signal times out. A second run, fed two records, is checked for the averages
 * it shows and the single row it uploads. The analysis pages are checked for the text they build
 * from a user's rows of the day.
 */
package com.jallario.heartrate.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.media.AudioManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.activity.GuardAnalyseActivity;
import com.jallario.heartrate.activity.MainActivity;
import com.jallario.heartrate.activity.MonitorAnalyseActivity;
import com.jallario.heartrate.activity.NavigationTarget;
import com.jallario.heartrate.data.UserConfig;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.model.MonitorRecord;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.AppUtil;
import com.jallario.heartrate.view.GraphDraw;

import cloud.standin.CloudStandIn;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home monitor page of the main screen: with no finger the start is given up after five
 * seconds; with one, a minute of device readings ends in their averages, uploaded and shown. Its
 * analysis button, and the guard page's, show the day's check-ups of the user.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMonitorJobTest {

    @Rule
    public final Run.Clean clean = new Run.Clean();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fills every field a monitor record carries; low pressure goes through setLowRate.
     */
    private static MonitorRecord record(int rate, int oxygen, int high, int low, int breath, float pi) {
        MonitorRecord r = new MonitorRecord();
        r.setRate(rate);
        r.setOxygen(oxygen);
        r.setHigh(high);
        r.setLowRate(low);
        r.setBreath(breath);
        r.setPi(pi);
        return r;
    }

    /** The main screen, shown, on its monitor page. */
    private static MainActivity monitorPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home graph's surface comes up, as it does once the screen shows.
        GraphDraw graph = (GraphDraw) main.findViewById(R.id.monitor_draw);
        for (SurfaceHolder.Callback callback : shadowOf(graph).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(graph.getHolder());
        }
        // the monitor page, as the main screen shows a page
        main.switchFragment(ReflectionHelpers.callConstructor(NavigationTarget.class,
                ReflectionHelpers.ClassParameter.from(String.class, "monitor"),
                ReflectionHelpers.ClassParameter.from(android.support.v4.app.Fragment.class, new HomeMonitorFragment())));
        // Idling runs whatever switchFragment posted, so the monitor page is in content_frame when
        // callers look it up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void aMinuteOfReadingsEndsInTheirAveragesUploadedAndShown() throws Exception {
        CloudStandIn.start();
        AppUtil.initialize(app);
        UserManager user = UserConfig.getInstance(app);
        // The upload checked at the end is looked up by this user id.
        user.setUserId("u-monitor");
        user.setLoggedIn(true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        DeviceManager device = DeviceManager.getInstance();
        // Reports the device as plugged in before the page tries to start it.
        device.onPlugChanged(true);

        MainActivity main = monitorPage();
        HomeMonitorFragment monitor = (HomeMonitorFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);

        // No finger: after five seconds the device stops and the button comes back; with no light
        // adaptation saved for the phone, the message says the device is not adapted.
        monitor.controlButton.performClick();
        // The button stays disabled while the start waits for a signal.
        assertTrue(device.isMonitoring());
        assertFalse(monitor.controlButton.isEnabled());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(device.isMonitoring());
        assertTrue(monitor.controlButton.isEnabled());
        assertEquals("设备不适配，请查看帮助", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.message_tv)).getText().toString());

        // A finger gives a valid signal: the minute runs on the device's readings.
        monitor.controlButton.performClick();
        // A signal arrives after the second click, and five seconds later the measuring layout
        // must be up.
        device.onFrames(2, new double[] {0.4, 0.6}, 1200);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, monitor.measuringLayout.getVisibility());
        // This is the first record. After 15 more seconds the countdown reads 45, and then 45 more
        // seconds reach the end of the minute, so these two records are all the run averages.
        device.onMonitorData(record(70, 98, 118, 76, 15, 2.5f));
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals("45", monitor.countdownText.getText().toString());
        device.onMonitorData(record(76, 96, 124, 80, 18, 3.5f));
        ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
        assertFalse(device.isMonitoring());
        assertEquals(View.VISIBLE, monitor.startLayout.getVisibility());

        // The result view and the upload both arrive asynchronously, so this polls for up to about
        // ten seconds for both. It asserts nothing itself; the checks below do.
        View shown = monitor.resultLayout;
        for (int i = 0; i < 200 && !(shown.getVisibility() == View.VISIBLE
                && CloudStandIn.store().where("UserData", "userId", "u-monitor").size() > 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // These are the means of the two records: (70 + 76) / 2 = 73, (118 + 124) / 2 = 121 over
        // (76 + 80) / 2 = 78, and (2.5 + 3.5) / 2 = 3.0.
        assertEquals("73", ((TextView) main.findViewById(R.id.hrvalue_tv)).getText().toString());
        assertEquals("121/78", ((TextView) main.findViewById(R.id.bpvalue_tv)).getText().toString());
        assertEquals("3.0", ((TextView) main.findViewById(R.id.pivalue_tv)).getText().toString());
        List<JSONObject> kept = CloudStandIn.store().where("UserData", "userId", "u-monitor");
        // Exactly one row is uploaded. Its oxygen is (98 + 96) / 2 = 97, and its breath is 16, not
        // 17, so the half in (15 + 18) / 2 = 16.5 is dropped.
        assertEquals(1, kept.size());
        assertEquals(97, kept.get(0).getInt("oxygen"));
        assertEquals(16, kept.get(0).getInt("breath"));
        assertEquals(1, kept.get(0).getInt("monitorType"));
    }

    @Test
    public void theAnalysisButtonsShowTheDaysCheckUpsOfTheUser() throws Exception {
        CloudStandIn.start();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // Two type 1 rows for the same user, both dated now so they fall on today.
        CloudStandIn.store().add("UserData", new JSONObject().put("userId", "u-day").put("monitorType", 1).put("rate", 70)
                .put("oxygen", 97).put("highPressure", 120).put("lowPressure", 78).put("breath", 15).put("pi", 2.5)
                .put("createTime", now));
        CloudStandIn.store().add("UserData", new JSONObject().put("userId", "u-day").put("monitorType", 1).put("rate", 78)
                .put("oxygen", 95).put("highPressure", 126).put("lowPressure", 80).put("breath", 17).put("pi", 3.5)
                .put("createTime", now));
        AppUtil.initialize(app);
        UserManager user = UserConfig.getInstance(app);
        user.setUserId("u-day");
        user.setLoggedIn(true);
        MainActivity main = monitorPage();
        // The first ten characters of now are the date. The rest are the means of the two rows:
        // 74, 96, 123/79, 16 and 3.0.
        String day = now.substring(0, 10) + "\nHeart rate: 74 bpm\nBlood oxygen: 96%\nBlood pressure: 123/79 mmHg"
                + "\nRespiration: 16 breaths/min\nPI: 3.0";
        assertEquals(day, analysis(main, MonitorAnalyseActivity.class));

        // The guard fragment's analysis button has the same id, so analysis() drives it too and
        // must find the same text on the guard's own page.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeGuardFragment()).commitNow();
        assertEquals(day, analysis(host, GuardAnalyseActivity.class));

        // The same main screen, with the user id changed after it was built, gets the empty-data
        // text, so the id is read at click time.
        user.setUserId("u-none");
        assertEquals("No data yet.", analysis(main, MonitorAnalyseActivity.class));
    }

    /** The page that the analysis button of the screen's page opens, once the reply shows. */
    private static String analysis(Activity screen, Class<? extends Activity> page) throws Exception {
        screen.findViewById(R.id.monitoranalyse_btn).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(page.getName(), opened.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(page, opened).setup().get();
        // The page's private text field is polled until the reply fills it.
        final TextView text = ReflectionHelpers.getField(shown, "text");
        HomeJobTest.await("analysis shown", () -> text.getText().length() > 0);
        return text.getText().toString();
    }
}
