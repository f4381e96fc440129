package com.jallario.heartrate.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.AudioManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.MainActivity;
import com.jallario.heartrate.activity.NavigationTarget;
import com.jallario.heartrate.data.UserConfig;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.model.MonitorRecord;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.AppUtil;
import com.jallario.heartrate.view.GraphDraw;

import cloud.standin.CloudStandIn;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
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
 * seconds; with one, a minute of device readings ends in their averages, uploaded and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMonitorJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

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

    @Test
    public void aMinuteOfReadingsEndsInTheirAveragesUploadedAndShown() throws Exception {
        CloudStandIn.start();
        AppUtil.initialize(app);
        UserManager user = UserConfig.getInstance(app);
        user.setUserId("u-monitor");
        user.setLoggedIn(true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        DeviceManager device = DeviceManager.getInstance();
        device.onPlugChanged(true);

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
        shadowOf(Looper.getMainLooper()).idle();
        HomeMonitorFragment monitor = (HomeMonitorFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);

        // No finger: after five seconds the device stops and the button comes back; with no light
        // adaptation saved for the phone, the message says the device is not adapted.
        monitor.controlButton.performClick();
        assertTrue(device.isMonitoring());
        assertFalse(monitor.controlButton.isEnabled());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(device.isMonitoring());
        assertTrue(monitor.controlButton.isEnabled());
        assertEquals("设备不适配，请查看帮助", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.message_tv)).getText().toString());

        // A finger gives a valid signal: the minute runs on the device's readings.
        monitor.controlButton.performClick();
        device.onFrames(2, new double[] {0.4, 0.6}, 1200);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, monitor.measuringLayout.getVisibility());
        device.onMonitorData(record(70, 98, 118, 76, 15, 2.5f));
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals("45", monitor.countdownText.getText().toString());
        device.onMonitorData(record(76, 96, 124, 80, 18, 3.5f));
        ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
        assertFalse(device.isMonitoring());
        assertEquals(View.VISIBLE, monitor.startLayout.getVisibility());

        View shown = monitor.resultLayout;
        for (int i = 0; i < 200 && !(shown.getVisibility() == View.VISIBLE
                && CloudStandIn.store().where("UserData", "userId", "u-monitor").size() > 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("73", ((TextView) main.findViewById(R.id.hrvalue_tv)).getText().toString());
        assertEquals("121/78", ((TextView) main.findViewById(R.id.bpvalue_tv)).getText().toString());
        assertEquals("3.0", ((TextView) main.findViewById(R.id.pivalue_tv)).getText().toString());
        List<JSONObject> kept = CloudStandIn.store().where("UserData", "userId", "u-monitor");
        assertEquals(1, kept.size());
        assertEquals(97, kept.get(0).getInt("oxygen"));
        assertEquals(16, kept.get(0).getInt("breath"));
        assertEquals(1, kept.get(0).getInt("monitorType"));
    }
}
