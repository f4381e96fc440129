package com.jallario.heartrate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.fragment.BasicIndeticalsFragment;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.model.UserManager;
import com.jallario.heartrate.view.PointImageView;

import cloud.standin.CloudStandIn;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The checks and error paths the records, message and help jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RecordsRulesTest {

    @Rule
    public final Run.Clean clean = new Run.Clean();

    @Before
    public void start() throws Exception {
        AppRun.server();
    }

    private static Activity screen(Class<? extends Activity> type) {
        return AppRun.open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @Test
    public void feedbackAndCooperationAreRefusedUntilTheirFieldsAreFilled() throws Exception {
        Activity feedback = screen(FeedBackActivity.class);
        feedback.findViewById(R.id.btn_feed_commit).performClick();
        assertEquals(feedback.getString(R.string.feedback_empty), AppRun.toast());
        ((TextView) feedback.findViewById(R.id.ed_feedback)).setText("Too bad");
        feedback.findViewById(R.id.btn_feed_commit).performClick();
        assertEquals(feedback.getString(R.string.feedback_outsize), AppRun.toast());

        Activity form = screen(CooperationActivity.class);
        ((TextView) form.findViewById(R.id.ed_name)).setText("Bo Lin");
        ((TextView) form.findViewById(R.id.ed_tel)).setText("13900000000");
        ((TextView) form.findViewById(R.id.ed_coopration)).setText("Selling rings");
        assertFalse(form.findViewById(R.id.btn_cooperaion).isEnabled());
        form.findViewById(R.id.btn_cooperaion).performClick();
        assertEquals(form.getString(R.string.cooperation_write_all), AppRun.toast());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(CloudStandIn.store().rows("feedback").isEmpty());
        assertTrue(CloudStandIn.store().rows("addCooperationApplication").isEmpty());
    }

    private static Activity centre(UserManager account) {
        return AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MsgCenterActivity.class)
                .putExtra("userManager", account));
    }

    @Test
    public void allMessagesCanBeMarkedReadAndAnAccountWithoutMessagesSaysSo() throws Exception {
        JSONObject one = CloudStandIn.store().sendMessage(AppRun.ACCOUNT, "Checkup", "Measure today", "");
        JSONObject two = CloudStandIn.store().sendMessage(AppRun.ACCOUNT, "News", "New ring", "");
        UserManager account = new UserManager();
        account.setUserAccount(AppRun.ACCOUNT);
        Activity centre = centre(account);
        RecyclerView list = centre.findViewById(R.id.msgRecycler);
        AppRun.waitUntil(() -> list.getChildCount() == 2);
        AppRun.find(centre, centre.getString(R.string.msg_all_readed)).performClick();
        AppRun.waitUntil(() -> one.optInt("messageStatus") == 1 && two.optInt("messageStatus") == 1
                && !((PointImageView) list.getChildAt(0).findViewById(R.id.imgMsg)).isPointShow()
                && !((PointImageView) list.getChildAt(1).findViewById(R.id.imgMsg)).isPointShow());

        account.setUserAccount("13800000999");
        Activity none = centre(account);
        AppRun.waitUntil(() -> AppRun.find(none, none.getString(R.string.msg_none)) != null);
    }

    @Test
    public void aMessageWithoutTextIsListedByItsTitle() throws Exception {
        CloudStandIn.store().sendMessage(AppRun.ACCOUNT, "Checkup", null, "");
        UserManager account = new UserManager();
        account.setUserAccount(AppRun.ACCOUNT);
        Activity centre = centre(account);
        AppRun.waitUntil(() -> AppRun.find(centre, "Checkup") != null);
    }

    @Test
    public void theVersionScreenShowsTheServersVersionsAndThatNoRingIsConnected() throws Exception {
        Activity settings = screen(SettingActivity.class);
        settings.findViewById(R.id.tvTitle).performLongClick();
        Activity versions = AppRun.open(AppRun.next());
        TextView server = versions.findViewById(R.id.tvVerOther);
        AppRun.waitUntil(() -> server.getText().toString().contains("standin-1"));
        assertFalse(server.getText().toString().contains("null"));
        assertEquals(versions.getString(R.string.error_qmjkutil_ble_not_connected),
                ((TextView) versions.findViewById(R.id.tvVerFirmware)).getText().toString());
    }

    @Test
    public void theTestScreenSavesItsListAsAPictureOnBack() throws Exception {
        File picture = new File(Environment.getExternalStorageDirectory(), "gh/testPic.png");
        picture.getParentFile().mkdirs();
        Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        test.onBackPressed();
        assertFalse(test.isFinishing());
        assertTrue(BitmapFactory.decodeFile(picture.getPath()).getHeight() > 0);
    }

    @Test
    public void theHistoryLoadsTheNextPageAtTheEndOfTheListAndLabelsTodaysRecords() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (int minute = 1; minute <= 12; minute++) {
            CloudStandIn.store().add("record", new JSONObject().put("userId", AppRun.USER_ID)
                    .put("createTime", String.format(Locale.US, "%s 00:%02d:00", today, minute)).put("monitorRate", 60 + minute));
        }
        UserInfoExtra user = new UserInfoExtra();
        user.setUserId(AppRun.USER_ID);
        Bundle extras = new Bundle();
        extras.putParcelable("userInfo", user);
        Activity history = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class)
                .putExtra("bundle", extras));
        RecyclerView basic = history.findViewById(R.id.recycleView_basic);
        AppRun.waitUntil(() -> basic.getAdapter().getItemCount() == 10);
        assertTrue(AppRun.texts(basic.getChildAt(0)).startsWith(history.getString(R.string.text_today) + "00:12|72|"));

        basic.scrollToPosition(9);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (Fragment page : ((FragmentActivity) history).getSupportFragmentManager().getFragments()) {
            if (page instanceof BasicIndeticalsFragment) {
                ((BasicIndeticalsFragment) page).mScrolllistener.onScrollStateChanged(basic, RecyclerView.SCROLL_STATE_IDLE);
            }
        }
        AppRun.waitUntil(() -> basic.getAdapter().getItemCount() == 12);
    }
}
