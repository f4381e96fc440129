package com.jallario.heartrate.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.util.SessionHelper;

import cloud.standin.CloudStandIn;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** What the other version's account and info tests do as a user, beside account.Run's typing and waiting. */
final class OtherRun {

    private OtherRun() {
    }

    /** Forgets the last tap the register-info screen let through (it is kept across tests, the clock is not). */
    static void freshTaps() {
        ReflectionHelpers.setField(SessionHelper.getInstance(), "lastTap", -1000000L);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Clicks the right button of the CustomActionBar in the header frame. */
    static void right(Activity screen, int header) {
        ((ViewGroup) ((ViewGroup) screen.findViewById(header)).getChildAt(0)).getChildAt(2).performClick();
    }

    interface Filler {
        void fill(Activity screen) throws Exception;
    }

    /** Opens the screen {@code parent} started for a result, lets {@code fill} use it, and hands its result back. */
    static void edit(Activity parent, Filler fill) throws Exception {
        Intent asked = shadowOf(parent).peekNextStartedActivityForResult().intent;
        Activity child = Run.open(parent);
        fill.fill(child);
        Run.result(parent, asked, child);
        // Past the half second in which the register-info screen ignores a second tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static JSONObject account(String account) {
        return CloudStandIn.store().find("healthUser", "userAccount", account);
    }
}
