/*
 * Checks the scoring rules directly, with no screen involved. BodyFatCalculator is tested on raw
 * numbers and on FatRateData, and ScoreSystem's activity score against the sex stored in
 * UserManager. The total score and its breakdown are built from records made by record, and a
 * MonitorManager run is fed two readings and ticked to its end.
 */
package com.jallario.heartrate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jallario.heartrate.model.FatRateData;
import com.jallario.heartrate.model.HealthRecord;
import com.jallario.heartrate.user.UserManager;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the home screens' scores rest on: body fat, activity score, total score, the measurement. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static HealthRecord record(int rate, int oxygen, int high, int low) {
        HealthRecord r = new HealthRecord();
        r.setHeartRate(rate);
        r.setOxygen(oxygen);
        r.setSystolic(high);
        r.setDiastolic(low);
        return r;
    }

    @Test
    public void bodyFatComesFromTheWaistElseFromTheBmiAndIsNeverNegative() {
        BodyFatCalculator fat = new BodyFatCalculator();
        // The same figures give 23 for sex 1 and 37 for sex 2. The call with 0 in the second place
        // gives the same 16 as the FatRateData below, which sets no waist. A small waist on a
        // heavy body, or a weight of 0, gives 0.
        assertEquals(23, fat.calculate(1, 90, 70f, 175, 30));
        assertEquals(37, fat.calculate(2, 90, 70f, 175, 30));
        assertEquals(16, fat.calculate(1, 0, 60f, 170, 30));
        assertEquals(0, fat.calculate(1, 60, 90f, 180, 30));
        assertEquals(0, fat.calculate(1, 90, 0f, 175, 30));
        FatRateData data = new FatRateData();
        data.setSex(1);
        data.setHeight(170);
        data.setWeight(60f);
        // A birth on January 1st, 31 years back, keeps the age the same on any day the test runs.
        data.setBirth((Calendar.getInstance().get(Calendar.YEAR) - 31) + "-01-01");
        assertEquals(16, fat.calculate(data));
    }

    @Test
    public void activityScoreFollowsTheFatBandsOfEachSex() {
        UserManager user = UserManager.getInstance(app);
        user.setSex(1);
        // The same fat of 23 scores 12 for sex 1 and 24 for sex 2, while 5 scores 40 and 0, so the
        // bands differ by sex.
        assertEquals(12, ScoreSystem.getActivityScore(23, app));
        assertEquals(40, ScoreSystem.getActivityScore(5, app));
        user.setSex(2);
        assertEquals(24, ScoreSystem.getActivityScore(23, app));
        assertEquals(0, ScoreSystem.getActivityScore(5, app));
    }

    @Test
    public void totalScoreLosesPointsForEachItemScoredZero() {
        ScoreSystem scores = new ScoreSystem();
        assertEquals(820, scores.calculateTotalScore(record(72, 98, 120, 80), 40));
        // Oxygen 100 is normal; activity 0 is the one item scored 0: 4 * 400 / 2 - 40.
        assertEquals(760, scores.calculateTotalScore(record(72, 100, 120, 80), 0));
        // A heart rate of 102 alone lowers the heart rate item to 6, and oxygen 82 alone scores 2.
        assertEquals(6, scores.getScoreBreakdown(record(102, 98, 120, 80)).heartRateScore);
        assertEquals(2, scores.getScoreBreakdown(record(72, 82, 120, 80)).oxygenScore);
    }

    @Test
    public void theHomeMeasurementEndsAfterSixtySecondsWithTheMeansOfItsReadings() {
        MonitorManager run = MonitorManager.getInstance();
        run.start();
        // No reading has been added yet, so there is no average.
        assertNull(run.getAverage());
        run.add(record(70, 97, 121, 80));
        run.add(record(73, 98, 124, 81));
        // Ticks 1 to DURATION - 1 report that the run is still going, and tick number DURATION
        // ends it.
        for (int second = 1; second < MonitorManager.DURATION; second++) {
            assertFalse(run.tick());
        }
        assertTrue(run.tick());
        HealthRecord mean = run.getAverage();
        // The means are cut, not rounded. 70 and 73 give 71.5, shown as 71, and 121 and 124 give
        // 122.5, shown as 122.
        assertEquals(71, mean.getHeartRate());
        assertEquals(97, mean.getOxygen());
        assertEquals(122, mean.getSystolic());
        assertEquals(80, mean.getDiastolic());
        run.reset();
        assertNull(run.getAverage());
    }
}
