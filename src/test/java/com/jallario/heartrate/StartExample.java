package com.jallario.heartrate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallario.heartrate.activity.SplishActivity;

import cloud.standin.CloudStandIn;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: starts the cloud stand-in, then the application and its launcher
 * screen under Robolectric, lets the delayed steps run, follows each screen the program opens and
 * prints what shows. On the first run's guide it pages to the end and taps the start button, as a
 * user does.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        CloudStandIn.start();
        try {
            follow(Robolectric.buildActivity(SplishActivity.class).setup().get());
        } finally {
            CloudStandIn.stop();
        }
    }

    private static void follow(Activity screen) throws Exception {
        for (int step = 0; step < 5 && screen != null; step++) {
            print(screen);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null && screen.findViewById(R.id.viewpager_guide) != null) {
                // The user pages through the guide and taps its start button on the last page.
                ViewPager pages = (ViewPager) screen.findViewById(R.id.viewpager_guide);
                pages.setCurrentItem(pages.getAdapter().getCount() - 1);
                print(screen);
                screen.findViewById(R.id.linear_experience).performClick();
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Showing " + activity.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
