/*
 * Checks the rules a workout depends on, each one without a full run. Step detection is fed by the
 * shared shake helper, which also serves the end-to-end test. Distances and exact sums are checked
 * against fixed coordinates, goals against the goal screen's presets, and a run ended too soon
 * against the sport screen's toast, dialog and reset.
 */
package com.jallario.heartrate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.stepsensor.StepCounterService;
import com.jallario.heartrate.stepsensor.StepDetector;
import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.util.DistanceCalculator;
import com.jallario.heartrate.util.MusicPlayer;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The rules the workout rests on: step detection, distance, goals, too-short runs. */
@RunWith(RobolectricTestRunner.class)
public class SportRulesTest {

    /**
     * The rule is applied around every test in this class.
     */
    @Rule
    public final Run.Clean clean = new Run.Clean();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void resetCounter() {
        // The store keeps the preferences of the application it was first asked with.
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
        // The static step state is cleared before each test, because shake returns the running
        // total.
        StepDetector.stepCount = 0;
        ReflectionHelpers.setStaticField(StepDetector.class, "lastStepTime", 0L);
    }

    /**
     * Starts the step service as Android would and shakes the phone: z = 9.8 +/- amplitude, one
     * sample every gapMillis of real time (the detector reads the wall clock).
     */
    static int shake(Context app, int samples, long gapMillis, float amplitude) throws InterruptedException {
        // The accelerometer is added to the sensor manager's shadow when none exists, since the
        // detector listens for that sensor.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
            shadowOf(sensors).addSensor(accelerometer);
        }
        // When nothing is listening yet, a step service is created and started so that its
        // detector registers for the sensor.
        if (shadowOf(sensors).getListeners().isEmpty()) {
            Robolectric.buildService(StepCounterService.class).create().startCommand(0, 1);
        }
        for (int i = 0; i < samples; i++) {
            // The detector times steps with the wall clock, so the test really sleeps between
            // samples rather than idling a looper.
            Thread.sleep(gapMillis);
            // Even samples go above gravity and odd samples go below it, so one step spans two
            // samples.
            float z = 9.8f + (i % 2 == 0 ? amplitude : -amplitude);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {0f, 0f, z}).build());
        }
        // Returns the detector's total count, which includes any steps counted before this call.
        return StepDetector.stepCount;
    }

    @Test
    public void stepsAreAlternatePeaksAboveThresholdAndHalfASecondApart() throws Exception {
        // Two samples per step; the first peaks only set the amplitude.
        assertEquals(6, shake(app, 15, 300, 6f));
        StepDetector.stepCount = 0;
        // At an amplitude of 1 every peak stays below the detector's threshold.
        assertEquals("below the threshold", 0, shake(app, 15, 300, 1f));
        StepDetector.stepCount = 0;
        // Peaks every 100 ms: steps closer than 500 ms apart are not counted.
        long start = System.currentTimeMillis();
        int quick = shake(app, 15, 100, 6f);
        long millis = System.currentTimeMillis() - start;
        // Sleeps and event delivery make the real duration vary, so the count is bounded by the
        // time taken: 15 samples take at least 1500 ms, which allows at most 4 steps when the time
        // is under 2000 ms.
        assertTrue(quick + " steps in " + millis + " ms", quick >= 1 && quick < 6 && quick <= millis / 500 + 1);
    }

    @Test
    public void distancesAreGreatCircleMetresAndSumsAreExact() {
        // One degree of latitude along a meridian, expected to be 111195.1 m within 0.1 m.
        assertEquals(111195.1, DistanceCalculator.getDistance(new LatLng(30, 120), new LatLng(31, 120)), 0.1);
        // An out-and-back path adds both legs, so it measures twice the single leg.
        assertEquals(2 * 111195.1, DistanceCalculator.getPathDistance(Arrays.asList(
                new LatLng(30, 120), new LatLng(31, 120), new LatLng(30, 120))), 0.2);
        // Plain double addition of 0.1 and 0.2 gives 0.30000000000000004, so the zero tolerance
        // requires add to return exactly 0.3.
        assertEquals(0.3, DistanceCalculator.add(0.1, 0.2), 0.0);
    }

    @Test
    public void aGoalIsAPresetOfItsRangeAndIsKeptLocallyWhenSignedOut() {
        // A signed-out user makes saveGoals write the goals to local preferences only.
        UserManager.getInstance(app).setLoggedIn(false);
        SetGoalActivity goal = Robolectric.buildActivity(SetGoalActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        goal.findViewById(R.id.aim_dis_value_qbtn_4).performClick();
        goal.findViewById(R.id.aim_step_value_qbtn_2).performClick();
        // The fourth distance preset is 10250 m.
        assertEquals("10250", ((TextView) goal.findViewById(R.id.aim_dis_value)).getText().toString());
        SetGoalActivity.saveGoals(goal);
        UserManager user = UserManager.getInstance(app);
        assertEquals(10250f, user.getDistanceTarget(), 0f);
        assertEquals(9500, user.getStepTarget());
        // 6 minutes a kilometre.
        assertEquals(3690L, user.getTimeGoal());
        // Saving also pushes the step goal into the detector's static field.
        assertEquals(9500, StepDetector.stepGoal);
    }

    @Test
    public void stoppingARunTooSoonIsTheScreensOwnTooShortHandling() {
        // The sport screen uses the music screen's static player, which the program's start would
        // normally set.
        MyMusicActivity.musicManager = MusicPlayer.getInstance(app);
        SportActivity sport = Robolectric.buildActivity(SportActivity.class).setup().get();
        // Ending before any start only shows a toast.
        sport.findViewById(R.id.run_real_end).performClick();
        assertEquals(app.getString(R.string.sport_lack_time), ShadowToast.getTextOfLatestToast());

        sport.findViewById(R.id.start_layout).performClick();
        assertTrue(SportActivity.isSporting);
        // Ending right after a start, below the minimum length, asks with a dialog instead.
        sport.findViewById(R.id.run_real_end).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.sport_lack_time_tip),
                shadowOf(dialog).getMessage().toString());
        // The negative button stops the run without saving it, so no summary screen is started and
        // the start label returns.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!SportActivity.isSporting);
        assertNull("no summary: not saved", shadowOf(sport).getNextStartedActivity());
        assertEquals(app.getString(R.string.moni_start),
                ((TextView) sport.findViewById(R.id.start_txt)).getText().toString());
    }
}
