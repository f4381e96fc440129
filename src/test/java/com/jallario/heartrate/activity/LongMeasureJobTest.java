package com.jallario.heartrate.activity;

import static com.jallario.heartrate.activity.DeviceJobsTest.until;
import static com.jallario.heartrate.activity.MeasureJobsTest.behindLicenceCheck;
import static com.jallario.heartrate.activity.MeasureJobsTest.openMonitor;
import static com.jallario.heartrate.activity.MeasureJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;

import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.sdkbinder.QMJKCloudUtil;

import cloud.standin.CloudStandIn;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The long measurement from the main tabs, on its own five and a half minute timer (a class of its own, so that it runs beside the others). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // a tall screen: the result lists lay out all their rows
public class LongMeasureJobTest {

    @Rule
    public final Run.Clean clean = new Run.Clean();

    @Before
    public void start() throws Exception {
        MeasureJobsTest.signedIn();
    }

    @Test
    @Config(shadows = UsbStandIn.class)
    public void longMeasurementOverUsbOpensTheProResults() throws Exception {
        UsbStandIn.bpm = 84;
        UsbStandIn.spo2 = 92;
        MainTabActivity main = AppRun.login();
        UsbStandIn.plugIn();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return QMJKCloudUtil.instance.getDeviceManager().getDynamicMode() == 4 && QMJKCloudUtil.instance.getDeviceManager().isDevicePlugin();
            }
        });
        behindLicenceCheck();
        final MonitorActiviy monitor = (MonitorActiviy) openMonitor(main);
        // the screen's switch link to the long measurement
        monitor.findViewById(R.id.tv_change_n).performClick();
        AppRun.idle();
        final Button start = (Button) monitor.findViewById(R.id.mon_btn_p);
        start.performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return start.getText().toString().equals(monitor.getString(R.string.moni_end));
            }
        });
        // the measurement ends on its own 330 s timer, past the SDK's five minutes of samples for its analyses
        final Activity report = AppRun.open(started(ProResultReportActivity.class));
        JSONObject record = CloudStandIn.store().rows("record").get(0);
        // the same values run after run
        assertEquals(84, record.getInt("monitorRate"));
        assertEquals(92, record.getInt("monitorOxygen"));
        for (Class<?> screen : new Class<?>[]{ProBasicActivity.class, ProBloodActivity.class, ProPressureActivity.class}) {
            final int id = screen == ProBasicActivity.class ? R.id.layoutBasic : screen == ProBloodActivity.class ? R.id.layoutBlood : R.id.layoutPressure;
            until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    report.findViewById(id).performClick();
                    return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
                }
            });
            AppRun.open(started(screen));
        }
    }
}
