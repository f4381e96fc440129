package com.jallario.heartrate.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;

import cloud.standin.CloudStandIn;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the program from its start for the job tests: an account with one user on the cloud
 * stand-in, the splash screen, the login screen with typed name and password, the terms screen,
 * and the main tabs. Network answers arrive on the main looper, which the waits below run.
 */
final class AppRun {

    static final String ACCOUNT = "13800000001";
    static final String PASSWORD = "abc12345";
    static final String USER_ID = "user-ann";

    private AppRun() {
    }

    /** Starts the stand-in with the account and its user, and binds the companion service stand-in. */
    static void server() throws Exception {
        CloudStandIn.start();
        JSONObject m = new JSONObject().put("userAccount", ACCOUNT).put("password", PASSWORD).put("nickName", "Ann");
        for (String auth : new String[]{"authRate", "authOxygen", "authBP", "authPI", "authBreath", "authHRV"}) {
            m.put(auth, 1);
        }
        int id = CloudStandIn.store().add("manager", m).getInt("id");
        CloudStandIn.store().add("user", new JSONObject().put("managerId", id).put("userId", USER_ID)
                .put("userName", "Ann").put("sex", 2).put("birth", "1990-05-01").put("height", 165).put("weight", 55)
                .put("age", 30).put("infoHigh", -1).put("infoLow", -1).put("healthHypertension", 2));
        Run.fresh();
    }

    /** From the splash screen through login (and the terms, on a first login) to the main tabs. */
    static MainTabActivity login() throws Exception {
        Activity splash = Robolectric.buildActivity(SplishActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = next();
        if (next.getComponent().getClassName().equals(GuidePageActivity.class.getName())) {
            Run.click(open(next), R.id.tv_skip);
            next = next();
        }
        Activity login = open(next);
        ((EditText) login.findViewById(R.id.login_name)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(PASSWORD);
        next = clickAndWait(login, R.id.login_btn);
        if (next.getComponent().getClassName().equals(ServiceTipActivity.class.getName())) {
            next = clickAndWait(open(next), R.id.tvAdmit);
        }
        MainTabActivity main = (MainTabActivity) open(next);
        waitUntil(() -> find(main, "Ann") != null);
        return main;
    }

    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a;
            // The stand-in's answers wait until the screen is laid out, as on a phone, which draws
            // its first frame long before a network answer comes (screens that add their list
            // fragments on layout miss the events of earlier answers).
            synchronized (CloudStandIn.store()) {
                a = Robolectric.buildActivity(type, intent).setup().get();
            }
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks and waits for the screen the program starts. */
    static Intent clickAndWait(Activity a, int id) {
        Run.click(a, id);
        return waitForStart();
    }

    /**
     * The next started screen, waiting up to ten seconds for network answers. The system's
     * permission dialog that the device SDK asks for when the main tabs start is no such screen.
     */
    static Intent waitForStart() {
        for (int i = 0; i < 500; i++) {
            idle();
            Intent next = next();
            if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                return next;
            }
            sleep();
        }
        throw new AssertionError("no screen was started");
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    static void waitUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            sleep();
        }
        throw new AssertionError("condition not reached");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The texts of a view and its children, each followed by '|'. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The shown text view of the screen that reads text, or null. */
    static TextView find(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the last toast, also of the app's own toast view (ToastUtil). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View own = toast.getView() == null ? null : toast.getView().findViewById(R.id.message_tv);
        return own != null ? ((TextView) own).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
