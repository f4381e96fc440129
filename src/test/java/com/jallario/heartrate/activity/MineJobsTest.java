package com.jallario.heartrate.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.view.PointImageView;

import cloud.standin.CloudStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The jobs of the "me" tab, each run from the start against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Rule
    public final Run.Clean clean = new Run.Clean();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        AppRun.server();
    }

    private static MainTabActivity mine() throws Exception {
        MainTabActivity main = AppRun.login();
        Run.click(main, R.id.layoutMine);
        AppRun.idle();
        return main;
    }

    private static int status(JSONObject message) {
        return message.optInt("messageStatus");
    }

    @Test
    public void theMessageCentreMarksUnreadMessagesAndReadsTheOneOpened() throws Exception {
        JSONObject text = CloudStandIn.store().sendMessage(AppRun.ACCOUNT, "Checkup", "Measure today", "");
        JSONObject link = CloudStandIn.store().sendMessage(AppRun.ACCOUNT, "News", "New ring", "http://example.com/a");
        Activity centre = AppRun.open(AppRun.clickAndWait(mine(), R.id.imgMsg));
        RecyclerView list = centre.findViewById(R.id.msgRecycler);
        AppRun.waitUntil(() -> list.getChildCount() == 2);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertTrue(AppRun.texts(first).startsWith("Checkup|"));
        assertTrue(((PointImageView) first.findViewById(R.id.imgMsg)).isPointShow());
        assertTrue(((PointImageView) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.imgMsg)).isPointShow());

        first.performClick();
        Activity note = AppRun.open(AppRun.next());
        assertEquals(TextNoteActivity.class, note.getClass());
        assertEquals("Measure today", ((TextView) note.findViewById(R.id.tvContent)).getText().toString());
        AppRun.waitUntil(() -> status(text) == 1
                && !((PointImageView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.imgMsg)).isPointShow());
        assertEquals(0, status(link));
        list.getLayoutManager().findViewByPosition(1).performClick();
        Activity page = AppRun.open(AppRun.next());
        assertEquals(LinkNoteActivity.class, page.getClass());
        assertEquals("http://example.com/a", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aPushedNoteIsShownAndMarkedRead() throws Exception {
        JSONObject message = CloudStandIn.store().sendMessage(AppRun.ACCOUNT, "Checkup", "Measure today", "");
        AppRun.login();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MESSAGE", message.getJSONObject("messageContent").toString()));
        AppRun.idle();
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notes).getAllNotifications().get(0).contentIntent.send();
        Activity note = AppRun.open(AppRun.next());
        assertTrue(AppRun.texts(note.getWindow().getDecorView()).contains("|Measure today|"));
        AppRun.waitUntil(() -> status(message) == 1);
    }

    @Test
    public void helpShowsTheServersAnswersAndFeedbackIsSent() throws Exception {
        CloudStandIn.store().add("questionAnswer", new JSONObject().put("type", 1)
                .put("questionContent", "How is the ring worn?").put("answerContent", "On the index finger."));
        Activity topics = AppRun.open(AppRun.clickAndWait(mine(), R.id.layoutFeedback));
        Activity help = AppRun.open(AppRun.clickAndWait(topics, R.id.linear_fedback_blu));
        ExpandableListView answers = help.findViewById(R.id.list_frequentlyQuestion);
        AppRun.waitUntil(() -> answers.getExpandableListAdapter() != null);
        assertEquals("On the index finger.", answers.getExpandableListAdapter().getChild(0, 0));
        assertTrue(((String) answers.getExpandableListAdapter().getGroup(0)).endsWith("How is the ring worn?"));

        // the HM10 module's help: its title and its own questions after the fetched one
        Activity module = AppRun.open(AppRun.clickAndWait(topics, R.id.linear_fedback_hm10));
        assertTrue(AppRun.texts(module.getWindow().getDecorView()).contains("|" + module.getString(R.string.deviece_name_hm10) + "|"));
        ExpandableListView moduleAnswers = module.findViewById(R.id.list_frequentlyQuestion);
        AppRun.waitUntil(() -> moduleAnswers.getExpandableListAdapter() != null);
        assertEquals(1 + 5, moduleAnswers.getExpandableListAdapter().getGroupCount());

        help.findViewById(R.id.img_feed_back).performClick();
        Activity feedback = AppRun.open(AppRun.next());
        ((TextView) feedback.findViewById(R.id.ed_feedback)).setText("The ring loses contact at night.");
        feedback.findViewById(R.id.btn_feed_commit).performClick();
        List<JSONObject> sent = CloudStandIn.store().rows("feedback");
        AppRun.waitUntil(() -> sent.size() == 1);
        assertEquals(AppRun.USER_ID, sent.get(0).getString("userId"));
        assertEquals("The ring loses contact at night.", sent.get(0).getString("Content"));
        AppRun.waitUntil(() -> feedback.getString(R.string.hint_feedback_success).equals(AppRun.toast()));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void theVersionCheckSaysLatestOrDownloadsTheNewerVersion() throws Exception {
        Activity settings = AppRun.open(AppRun.clickAndWait(mine(), R.id.layoutSetting));
        settings.findViewById(R.id.btnCheckUpdate).performClick();
        AppRun.waitUntil(() -> settings.getString(R.string.hint_no_update_content).equals(AppRun.toast()));

        CloudStandIn.store().publishAppVersion(2, "1.1", "Faster sync", false);
        settings.findViewById(R.id.btnCheckUpdate).performClick();
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Faster sync", ((TextView) offer.findViewById(R.id.updateContent)).getText().toString());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        offer.findViewById(R.id.btnConfirm).performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Intent install = AppRun.waitForStart();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        assertArrayEquals(CloudStandIn.store().file("tmp/heartRate.apk"),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void settingsAreKeptAfterARestartAndLogoutGoesBackToLogin() throws Exception {
        Activity settings = AppRun.open(AppRun.clickAndWait(mine(), R.id.layoutSetting));
        SwitchCompat sound = settings.findViewById(R.id.switchSound);
        boolean wasOn = sound.isChecked();
        sound.performClick();
        settings.findViewById(R.id.layoutMode).performClick();
        View modes = shadowOf(app).getLatestPopupWindow().getContentView();
        modes.findViewById(R.id.layoutModeP).performClick();
        modes.findViewById(R.id.btnConfirm).performClick();

        Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(!wasOn, ((SwitchCompat) again.findViewById(R.id.switchSound)).isChecked());
        assertEquals(again.getString(R.string.setting_mode_five), ((TextView) again.findViewById(R.id.tvMode)).getText().toString());

        again.findViewById(R.id.btnExitLogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        Intent relogin = AppRun.next();
        assertEquals(LoginActivity.class.getName(),
                app.getPackageManager().resolveActivity(relogin, 0).activityInfo.name);
        assertFalse(relogin.getBooleanExtra("autoLogin", true));
        assertEquals("", Preferences.getInstance().getPassword());
        assertTrue(again.isFinishing());
    }

    @Test
    public void aCooperationRequestIsSent() throws Exception {
        Activity form = AppRun.open(AppRun.clickAndWait(mine(), R.id.layoutCooperation));
        ((TextView) form.findViewById(R.id.ed_name)).setText("Bo Lin");
        ((TextView) form.findViewById(R.id.ed_tel)).setText("13900000000");
        ((TextView) form.findViewById(R.id.ed_wechat)).setText("bolin");
        ((TextView) form.findViewById(R.id.ed_coopration)).setText("Selling rings in our shops");
        form.findViewById(R.id.btn_cooperaion).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        List<JSONObject> sent = CloudStandIn.store().rows("addCooperationApplication");
        AppRun.waitUntil(() -> sent.size() == 1);
        assertEquals("Selling rings in our shops", sent.get(0).getString("applicationContent"));
        assertEquals("13900000000", sent.get(0).getString("telephone"));
        AppRun.waitUntil(() -> form.getString(R.string.cooperation_success).equals(AppRun.toast()));
    }
}
