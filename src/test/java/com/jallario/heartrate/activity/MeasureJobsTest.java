package com.jallario.heartrate.activity;

import static com.jallario.heartrate.activity.DeviceJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioFormat;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.EditText;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.fragment.NornalMonitorFragment;
import com.jallario.heartrate.fragment.PrefernationMonitorFragment;
import com.jallario.heartrate.sdkbinder.QMJKCloudUtil;
import com.lib.audiocommunicate.JackDevice;
import com.lib.audiocommunicate.ShadowJackTrack;
import com.mimeren.qmjkcloud.config.QmjkPreferences;

import cloud.standin.CloudStandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.annotation.Config;

/** Measuring from the main tabs with the ring's and the jack module's samples, the result screens, calibration, breath training. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // a tall screen: the result lists lay out all their rows
public class MeasureJobsTest {

    @Rule
    public final Run.Clean clean = new Run.Clean();

    @Before
    public void start() throws Exception {
        signedIn();
    }

    /** The account and its user, calibrated and known to the SDK's cloud; the microphone probe as Robolectric takes it. */
    static void signedIn() throws Exception {
        AppRun.server();
        // the user was calibrated at 110/70 years ago
        CloudStandIn.store().find("user", "userId", AppRun.USER_ID).put("infoHigh", 110).put("infoLow", 70)
                .put("calibrationTimeBP", "2020-01-01");
        // the user as the app registered it with the SDK's cloud when it was added
        CloudStandIn.store().add("cloudUser", new JSONObject().put("userAccount", "qmjkRing" + AppRun.USER_ID.split("-")[0])
                .put("userId", AppRun.USER_ID).put("birth", "1990-05-01").put("sex", 2).put("height", 165).put("weight", 55)
                .put("infoHigh", 110).put("infoLow", 70));
        // the start probes the microphone; Robolectric's minimum buffer (22050 bytes) holds whole mono frames only
        NornalMonitorFragment.channelConfig = AudioFormat.CHANNEL_IN_MONO;
        PrefernationMonitorFragment.channelConfig = AudioFormat.CHANNEL_IN_MONO;
    }

    /**
     * The SDK's app registration is a licence check the stand-in always refuses (and the main screen
     * asks again on each refusal); the test starts behind it by setting the SDK's own flag, again
     * until no refusal in flight undoes it.
     */
    static void behindLicenceCheck() throws Exception {
        final QmjkPreferences sdk = QmjkPreferences.getInstance(RuntimeEnvironment.getApplication());
        for (int quiet = 0; quiet < 3; ) {
            sdk.setCloudRegSuccess(true);
            AppRun.idle();
            Thread.sleep(300);
            quiet = sdk.getCloudRegSuccess() ? quiet + 1 : 0;
        }
    }

    /** Logs in, connects the ring and opens the measuring screen from the status tab. */
    static Activity monitorScreen(Ring ring) throws Exception {
        MainTabActivity main = AppRun.login();
        DeviceJobsTest.connect(main, ring);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return QMJKCloudUtil.instance.getDeviceManager().isBleconnected();
            }
        });
        behindLicenceCheck();
        Run.click(main, R.id.layoutStatus);
        AppRun.idle();
        return openMonitor(main);
    }

    /** Taps the status tab's measure button (once the user list is in) and opens the measuring screen. */
    static Activity openMonitor(final MainTabActivity main) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Run.click(main, R.id.btnMonitor);
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Activity monitor = AppRun.open(AppRun.next());
        surfacesCreated(monitor.getWindow().getDecorView());
        return monitor;
    }

    /** The window gives the waveform views their surfaces (Robolectric's surface views get none by themselves). */
    static void surfacesCreated(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                surfacesCreated(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The tvValue texts of the shown result rows. */
    static List<String> values(Activity result) {
        List<String> out = new ArrayList<>();
        collect(result.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        } else if (view.getId() == R.id.tvValue) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Starts the one-minute measurement and opens the result when its timer has run out. */
    static Activity measure(Activity monitor) throws Exception {
        // the main tabs register again when they show, and the refusal clears the flag
        behindLicenceCheck();
        final Button start = (Button) monitor.findViewById(R.id.mon_btn_n);
        start.performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return start.getText().toString().equals(start.getContext().getString(R.string.moni_end));
            }
        });
        final Activity result = AppRun.open(started(TriMonitorResultActivity_3_1.class));
        // the list shows the value panel of its first row (the rate) only
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return values(result).size() == 1;
            }
        });
        return result;
    }

    /** Waits for the program to start the given screen (permission requests and other intents pass by). */
    static Intent started(final Class<?> screen) throws Exception {
        final Intent[] found = new Intent[1];
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next;
                while (found[0] == null && (next = AppRun.next()) != null) {
                    if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                        found[0] = next;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    @Test
    public void measurementsFromTheMainTabsShowTheRingsPulseAndACalibrationChangesTheNext() throws Exception {
        Ring ring = new Ring("C0:11:22:33:44:21", "cooya-21");
        Activity monitor = monitorScreen(ring);
        Activity result = measure(monitor);
        assertEquals(Arrays.asList("72"), values(result));
        // shared to a WeChat chat, which reads the picture through the app's file provider
        Run.click(result, R.id.imgShare);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixinshare_ll).performClick();
        final Intent[] share = new Intent[1];
        until(() -> {
            for (Intent next; share[0] == null && (next = AppRun.next()) != null; ) {
                share[0] = Intent.ACTION_SEND.equals(next.getAction()) ? next : null;
            }
            return share[0] != null;
        });
        Uri picture = share[0].getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        assertTrue(result.getContentResolver().openInputStream(picture).read() >= 0);
        // the uploaded record: oxygen, and the pressure near the calibration 110/70 at the model's pulse
        JSONObject record = CloudStandIn.store().rows("record").get(0);
        assertEquals(98, record.getInt("monitorOxygen"));
        assertEquals(110, record.getInt("monitorHigh"), 7);
        assertEquals(70, record.getInt("monitorLow"), 5);
        // the pulse's wave width is kept, not its rise time (PWTT) again
        assertNotEquals(record.getDouble("monitorPWTT"), record.getDouble("monitorWaveWidth"), 1);

        // the main tabs asked for a new calibration (the last is years old): entered by hand
        Dialog due = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.dialog_config) != null) {
                due = d;
            }
        }
        due.findViewById(R.id.dialog_config).performClick();
        Activity adjust = AppRun.open(started(BpAdjustActivity.class));
        ((EditText) adjust.findViewById(R.id.editHigh)).setText("125");
        ((EditText) adjust.findViewById(R.id.editLow)).setText("82");
        adjust.findViewById(R.id.tvSave).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return CloudStandIn.store().find("cloudUser", "userId", AppRun.USER_ID).getInt("infoHigh") == 125;
            }
        });
        assertEquals(82, CloudStandIn.store().find("user", "userId", AppRun.USER_ID).getInt("infoLow"));

        ring.bpm = 96;
        ring.spo2 = 92;
        assertEquals(Arrays.asList("96"), values(measure(monitor)));
        record = CloudStandIn.store().rows("record").get(1);
        assertEquals(92, record.getInt("monitorOxygen"));
        assertEquals(125, record.getInt("monitorHigh"), 7);
        assertEquals(82, record.getInt("monitorLow"), 5);
    }

    @Test
    public void withoutARingOrAFingerTheMeasurementShowsTheCodesPrompts() throws Exception {
        MainTabActivity main = AppRun.login();
        behindLicenceCheck();
        final Activity monitor = openMonitor(main);
        monitor.findViewById(R.id.mon_btn_n).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tvContent) != null
                        && AppRun.texts(d.getWindow().getDecorView()).contains(monitor.getString(R.string.dialog_disconnect));
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();

        // the user connects a ring, but puts no finger on it, and starts again
        Ring ring = new Ring("C0:11:22:33:44:31", "cooya-31");
        ring.finger = false;
        DeviceJobsTest.connect(main, ring);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return QMJKCloudUtil.instance.getDeviceManager().isBleconnected();
            }
        });
        behindLicenceCheck();
        final Button start = (Button) monitor.findViewById(R.id.mon_btn_n);
        start.performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the SDK's "no finger yet" or its once-a-second "finger out", whichever comes first
                return Arrays.asList(monitor.getString(R.string.sdk_toast_15), monitor.getString(R.string.sdk_toast_9)).contains(AppRun.toast());
            }
        });
        AppRun.idle();
        assertEquals(monitor.getString(R.string.moni_start), start.getText().toString());
        assertEquals(0, CloudStandIn.store().rows("record").size());
    }

    /** Moves the clock on second by second (one long step leaves the paused frames unrun). */
    private static void seconds(int n) {
        for (int i = 0; i < n; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    @Test
    public void breathTrainingFromTheToolTabRunsItsCountdownAndBreathsToTheEnd() throws Exception {
        MainTabActivity main = AppRun.login();
        Run.click(main, R.id.layoutTool);
        AppRun.idle();
        Run.click(main, R.id.linear_breatn_train);
        Activity intro = AppRun.open(AppRun.next());
        Run.click(intro, R.id.btn_start_breath);
        // the animations run frame by frame as the clock moves on (else Robolectric ends them at once)
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Activity training = AppRun.open(AppRun.next());
        ProgressBar progress = (ProgressBar) training.findViewById(R.id.progressBar_cricle);
        seconds(8);
        assertEquals(View.VISIBLE, training.findViewById(R.id.tv_expands).getVisibility());
        assertTrue(progress.getProgress() < 100);
        // 15 breaths in (3 s) and out (7 s), each a few frames longer under Robolectric
        seconds(200);
        assertEquals(100, progress.getProgress());
        assertEquals(View.VISIBLE, training.findViewById(R.id.linear_restart).getVisibility());
        Run.click(training, R.id.tv_goTest);
        assertEquals(MonitorActiviy.class.getName(), AppRun.next().getComponent().getClassName());
    }

    @Test
    @Config(shadows = ShadowJackTrack.class)
    public void measurementsOverTheJackShowTheModulesPulse() throws Exception {
        MainTabActivity main = AppRun.login();
        JackDevice module = DeviceJobsTest.plugModule(main);
        Run.click(main, R.id.layoutStatus);
        AppRun.idle();
        Activity monitor = openMonitor(main);
        double[][] signals = {{66, 97}, {88, 93}};
        for (int i = 0; i < signals.length; i++) {
            module.pulse(signals[i][0], signals[i][1], Integer.MAX_VALUE);
            assertEquals(signals[i][0], Double.parseDouble(values(measure(monitor)).get(0)), 2);
            assertEquals(signals[i][1], CloudStandIn.store().rows("record").get(i).getDouble("monitorOxygen"), 2);
        }
    }
}
