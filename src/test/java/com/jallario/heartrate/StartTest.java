/*
 * Checks where the launcher screen leads. On the first run it opens the guide, whose skip button
 * opens the login. On a second run within the same test it goes straight to the login, so the
 * first run leaves state behind that changes the route.
 */
package com.jallario.heartrate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jallario.heartrate.activity.GuidePageActivity;
import com.jallario.heartrate.activity.LoginActivity;
import com.jallario.heartrate.activity.SplishActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent afterSplash() {
        Activity splash = Robolectric.buildActivity(SplishActivity.class).setup().get();
        // Two seconds of main-looper time let the splash's delayed start run; the result is null
        // if nothing was started.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideAndALaterRunTheLogin() {
        Intent guide = afterSplash();
        assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());

        Activity pages = Robolectric.buildActivity(GuidePageActivity.class, guide).setup().get();
        // tv_skip leaves the guide without paging through it.
        pages.findViewById(R.id.tv_skip).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(pages).getNextStartedActivity().getComponent().getClassName());

        assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}
