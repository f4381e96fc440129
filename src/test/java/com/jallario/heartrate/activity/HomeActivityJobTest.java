package com.jallario.heartrate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.manager.UserApiManager;
import com.jallario.heartrate.user.UserManager;

import cloud.standin.CloudStandIn;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen as an activity (registered, started by its intent): a logged-in user sees the
 * day's last measurement that the server keeps for the account.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityJobTest {

    private static void await(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(what, done.call());
    }

    /** The views under root that take a tap but show no word, images and the part left out aside. */
    private static List<String> wordless(View root, View out) {
        List<String> found = new ArrayList<>();
        if (root != out && !(root instanceof ImageView)) {
            if (root.hasOnClickListeners() && words(root).isEmpty()) {
                found.add(root.getResources().getResourceEntryName(root.getId()));
            }
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(wordless(((ViewGroup) root).getChildAt(i), out));
            }
        }
        return found;
    }

    private static String words(View view) {
        String words = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            words += words(((ViewGroup) view).getChildAt(i));
        }
        return words;
    }

    @Test
    public void loggedInHomeShowsTheDaysLastMeasurementFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudStandIn.start();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONArray today = new JSONArray().put(new JSONObject().put("userId", "u-act").put("monitorType", 1)
                .put("createTime", now).put("rate", 71).put("oxygen", 98).put("lowPressure", 80).put("highPressure", 121));
        final boolean[] uploaded = {false};
        UserApiManager.getInstance(app).uploadUserData(new JSONObject().put("userId", "u-act").put("uploadData", today),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(String reply) {
                        uploaded[0] = true;
                    }
                });
        await("day uploaded", () -> uploaded[0]);
        UserManager user = UserManager.getInstance(app);
        user.setAccountId("u-act");
        user.setUserName("Ann");
        user.setLoggedIn(true);

        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class))
                .setup().get();
        final TextView rate = (TextView) home.findViewById(R.id.res_rate);
        await("day shown", () -> "71".equals(rate.getText().toString()));
        assertEquals("121", ((TextView) home.findViewById(R.id.res_high)).getText().toString());
        // Every row and button it offers to tap shows its word (images aside, and the music bar's own).
        assertEquals("[]", wordless(home.findViewById(android.R.id.content), home.findViewById(R.id.music_layout)).toString());
        CloudStandIn.stop();
    }
}
