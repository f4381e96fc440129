/*
 * Sends BOOT_COMPLETED to the app and checks that the stored step count and track mode are copied
 * into the static fields of StepDetector and TrackModeService. It also checks that
 * TrackModeService is started.
 */
package com.jallario.heartrate.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jallario.heartrate.service.TrackModeService;
import com.jallario.heartrate.stepsensor.StepDetector;
import com.jallario.heartrate.user.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootCompletedReceiverTest {

    @Test
    public void bootRestoresTodaysStepsAndStartsTheTracker() {
        Application app = RuntimeEnvironment.getApplication();
        UserManager user = UserManager.getInstance(app);
        // The stored day is today's date in yyyy-MM-dd form, so the saved 1234 steps count as
        // today's.
        user.setCurrentDay(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        user.setDailySteps(1234);
        user.setTrackMode(2);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the receiver's onReceive, which is queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1234, StepDetector.dailySteps);
        assertEquals(2, TrackModeService.trackMode);
        assertEquals(TrackModeService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
