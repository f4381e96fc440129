/*
 * Checks four small screens with a user signed in and CloudStandIn started before each test. They
 * are the account list of AccountActivity, the doctor entry fragment, the picture detail fragment
 * with its name tags, and the analysis fragment. Fragments are hosted in a bare FragmentActivity.
 * Screens that load from the server are waited on with Run.until before their views are used.
 */
package com.jallario.heartrate.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.activity.AccountActivity;
import com.jallario.heartrate.activity.ChunyuActivity;
import com.jallario.heartrate.activity.LoginActivity;
import com.jallario.heartrate.activity.ShoppingNonetActivity;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.user.UserManager;

import cloud.standin.CloudStandIn;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import uk.co.senab.photoview.PhotoView;

/** The account list, the online doctor entry, the picture page and the analysis page. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensJobTest {

    @Rule
    public final Run.Clean clean = new Run.Clean();

    /**
     * Kept from signedIn so the doctor test can sign the user out midway.
     */
    private UserManager user;

    @Before
    public void signedIn() {
        CloudStandIn.start();
        user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.setUserId("acct1");
        user.setLoggedIn(true);
    }

    /**
     * commitNow adds the fragment synchronously, so getView works as soon as this returns.
     */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void anAccountOfTheFamilyOpensLoginWithItsLoginInfo() throws Exception {
        // The user's own entry, whose friendId equals its userId, plus one other member.
        CloudStandIn.store().add("Member", new JSONObject().put("userId", "acct1").put("friendId", "acct1")
                .put("userName", "Me").put("userAccount", "13800000001").put("password", "p1"));
        CloudStandIn.store().add("Member", new JSONObject().put("userId", "acct1").put("friendId", "m2")
                .put("userName", "Ann").put("userAccount", "13900000002").put("password", "p2"));
        // The screen is only created, not started, yet the list still fills from the server reply.
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class).create().get();
        ListView list = (ListView) screen.findViewById(R.id.simple_list);
        Run.until(() -> list.getCount() == 2);
        // Clears earlier toasts, so the one read next comes from this click.
        ShadowToast.reset();
        // Tapping the user's own account shows a toast and starts nothing.
        list.performItemClick(null, 0, 0);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message_tv);
        assertEquals("当前账号已经选中", toast.getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Another member opens login, with that member's account and password as a JSON string in
        // the data extra.
        list.performItemClick(null, 1, 1);
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        JSONObject info = new JSONObject(login.getStringExtra("data"));
        assertEquals("13900000002", info.getString("userAccount"));
        assertEquals("p2", info.getString("password"));
    }

    @Test
    public void theDoctorEntryAsksForLoginFirstAndOpensTheDoctorWhenSignedIn() {
        DoctorFragment doctor = new DoctorFragment();
        FragmentActivity screen = host(doctor);
        // Signed in with a network, the doctor screen opens.
        doctor.getView().performClick();
        assertEquals(ChunyuActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // With no active network, the offline page opens and carries the entry's title.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        doctor.getView().performClick();
        Intent offline = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShoppingNonetActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals("在线医生", offline.getStringExtra("title"));

        // Still offline but now signed out, login opens, so the sign-in check is made before the
        // network check.
        user.setLoggedIn(false);
        doctor.getView().performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTappedNameGivesItsIndexAndATapOnThePictureCloses() {
        ImageDetailFragment detail = new ImageDetailFragment();
        Bundle args = new Bundle();
        // The path names no real file; the test needs no picture to load.
        args.putString("path", "none.png");
        args.putStringArray("tags", new String[] {"Ann", "Bob"});
        detail.setArguments(args);
        List<Integer> tapped = new ArrayList<Integer>();
        detail.tagClickCallback = tapped::add;
        FragmentActivity screen = host(detail);
        ViewGroup root = (ViewGroup) detail.getView();
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        assertEquals(1, (int) tapped.get(0));

        PhotoView photo = (PhotoView) root.getChildAt(0);
        // A tap on the picture must finish the host screen.
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theAnalysisPageHandsTheSummaryReplyToItsListener() throws Exception {
        AnalyseMainFragment analyse = new AnalyseMainFragment();
        List<Integer> codes = new ArrayList<Integer>();
        analyse.setResponseListener(new ResponseCallback() {
            @Override
            public void onResponse(int code, Object data) {
                codes.add(code);
            }
        });
        host(analyse);
        // The fragment sends its summary request once hosted, and the listener must receive code
        // 1.
        Run.until(() -> !codes.isEmpty());
        assertEquals(1, (int) codes.get(0));
    }
}
