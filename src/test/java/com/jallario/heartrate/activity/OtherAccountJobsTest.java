/*
 * Drives the password-change, family-member, personal-info, coupon and fat-comparison screens
 * under Robolectric, then checks both what each screen shows and what landed in CloudStandIn's
 * store or the shared UserManager. Most tests plant the rows a screen reads, set the user id it
 * filters on, start the screen with OtherRun.start and work it by typing into and clicking view
 * ids. Screens opened from a screen are worked inside OtherRun.edit callbacks, and Run.until is
 * used wherever the answer comes back later rather than on the same tap.
 */
package com.jallario.heartrate.activity;

import static com.jallario.heartrate.activity.OtherRun.account;
import static com.jallario.heartrate.activity.OtherRun.edit;
import static com.jallario.heartrate.activity.OtherRun.right;
import static com.jallario.heartrate.activity.OtherRun.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.model.FatRateData;
import com.jallario.heartrate.user.UserManager;

import cloud.standin.CloudStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The other version's password, member, personal info, coupon and fat-comparison screens against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OtherAccountJobsTest {

    /**
     * Rule from the account package, applied around every test in this class.
     */
    @Rule
    public final Run.Clean clean = new Run.Clean();

    /**
     * Process-wide UserManager; tests write the current user id, password and profile into it and
     * read the screens' updates back from it.
     */
    private UserManager user;

    @Before
    public void cloud() {
        // Started before any screen is built, since the screens' saves and lookups go to its
        // store.
        CloudStandIn.start();
        user = UserManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void thePasswordIsChangedAfterTheOldOneIsChecked() throws Exception {
        // The account row and UserManager both start with old123, so the asserts at the end can
        // show that each one changed to next123.
        CloudStandIn.store().add("healthUser", new JSONObject().put("userAccount", "13800000079").put("password", "old123")
                .put("userId", "u79"));
        user.setUserId("u79");
        user.setPassword("old123");
        ModifyPasswordActivity modify = start(ModifyPasswordActivity.class, new Intent());
        Run.type(modify, R.id.modify_old_pwd, "wrong1");
        // A wrong old password is refused with the pwd_old_incorrect toast, and the flow then goes
        // on with the correct one.
        assertEquals(modify.getString(R.string.pwd_old_incorrect), Run.toast(() -> right(modify, R.id.header_userinfo)));
        Run.type(modify, R.id.modify_old_pwd, "old123");
        Run.type(modify, R.id.modify_new_pwd, "next123");
        Run.type(modify, R.id.modify_confirm_new_pwd, "next123");
        right(modify, R.id.header_userinfo);
        // The screen finishes once the change is accepted, so the store and UserManager are read
        // only after that.
        Run.until(modify::isFinishing);
        assertEquals("next123", account("13800000079").getString("password"));
        assertEquals("next123", user.getPassword());
    }

    @Test
    public void aFamilyMemberIsAddedAndListedAgainAfterARestart() throws Exception {
        user.setUserId("owner1");
        MemberActivity members = start(MemberActivity.class, new Intent());
        right(members, R.id.header_member);
        Run.click(members, R.id.member_add);
        edit(members, s -> {
            Run.type(s, R.id.editmyinfor_name_et, "Bob");
            Run.click(s, R.id.editmyinfor_age_tv);
            Dialog picker = ShadowDialog.getLatestDialog();
            ((DatePicker) picker.findViewById(R.id.dialog_datepicker)).updateDate(1960, 2, 4);
            picker.findViewById(R.id.dialog_noti_ok).performClick();
            Run.type(s, R.id.editmyinfor_height_et, "172");
            Run.type(s, R.id.editmyinfor_waist_et, "90");
            Run.type(s, R.id.editmyinfor_phonenum_et, "13912345678");
            Run.type(s, R.id.editmyinfor_weight_et, "70");
            // A weight without a decimal point such as "70" is refused with number_not_sufficient;
            // "70.5" below passes.
            assertEquals(s.getString(R.string.number_not_sufficient), Run.toast(() -> Run.click(s, R.id.right_btn)));
            Run.type(s, R.id.editmyinfor_weight_et, "70.5");
            Run.click(s, R.id.right_btn);
            Run.until(s::isFinishing);
        });
        ListView list = (ListView) members.findViewById(R.id.member_list);
        // The first screen's list must grow to the one new member without being restarted.
        Run.until(() -> list.getAdapter().getCount() == 1);

        // A fresh MemberActivity has to load Bob again, which shows the member was stored and not
        // only added to the first screen's adapter.
        MemberActivity again = start(MemberActivity.class, new Intent());
        ListView listAgain = (ListView) again.findViewById(R.id.member_list);
        Run.until(() -> listAgain.getAdapter().getCount() == 1);
        // populateItems lays out the ListView's rows so getChildAt(0) returns a real row view.
        shadowOf(listAgain).populateItems();
        assertEquals("Bob", ((TextView) listAgain.getChildAt(0).findViewById(R.id.member_name)).getText().toString());
        JSONObject row = CloudStandIn.store().find("Member", "userName", "Bob");
        assertEquals("1960-03-04", row.getString("birth"));
        assertEquals(70.5, row.getDouble("weight"), 0.01);
        // The new member row is owned by owner1, the user id set at the top.
        assertEquals("owner1", row.getString("userId"));
    }

    @Test
    public void personalInfoIsCheckedSavedAndCounted() throws Exception {
        CloudStandIn.store().add("healthUser", new JSONObject().put("userAccount", "13800000080").put("password", "abc123")
                .put("userId", "u80"));
        user.setUserId("u80");
        UserInfoActivity info = start(UserInfoActivity.class, new Intent());
        Run.click(info, R.id.info_1_ll);
        edit(info, s -> {
            // "A name far too long" breaks the length rule and gets register_long_username; "Cleo"
            // below passes.
            Run.type(s, R.id.detail_name, "A name far too long");
            assertEquals(s.getString(R.string.register_long_username),
                    Run.toast(() -> Run.clickText(s, s.getString(R.string.common_save))));
            Run.type(s, R.id.detail_name, "Cleo");
            Run.type(s, R.id.detail_height, "168");
            Run.type(s, R.id.detail_weight, "58");
            Run.clickText(s, s.getString(R.string.common_save));
            Run.until(s::isFinishing);
        });
        // Saving updates UserManager as well as the account row in the store.
        assertEquals("Cleo", user.getUserName());
        assertEquals(168, user.getHeight());
        assertEquals("Cleo", account("13800000080").getString("userName"));
        // The summary is read after the edit screen closes, so it must reflect the saved name,
        // height and weight; with these it contains "40%".
        assertTrue(((TextView) info.findViewById(R.id.info_summery)).getText().toString().contains("40%"));
    }

    @Test
    public void couponsAreListedAndOpenForSharing() throws Exception {
        user.setUserId("u81");
        // Empty limitStart and limitEnd are the case the row shows as "使用期限：无期限", and cashVal 20
        // shows as "20元".
        CloudStandIn.store().add("CashCoupon", new JSONObject().put("cashId", "C1").put("cashType", 1).put("cashVal", 20)
                .put("createTime", "2024-01-01").put("limitStart", "").put("limitEnd", "").put("status", 0).put("userId", "u81"));
        CashCouponActivity coupons = start(CashCouponActivity.class, new Intent());
        // couponAdapter stays null until the coupons load, so it is checked before counting.
        Run.until(() -> coupons.couponAdapter != null && coupons.couponAdapter.getCount() == 1);
        shadowOf(coupons.listView).populateItems();
        View row = coupons.listView.getChildAt(0);
        assertEquals("20元", ((TextView) row.findViewById(R.id.cash_val)).getText().toString());
        assertEquals("使用期限：无期限", ((TextView) row.findViewById(R.id.time_limit)).getText().toString());
        shadowOf(coupons.listView).performItemClick(0);
        // Run.open gives the detail screen the item click opened; its right_btn must be visible
        // for sharing.
        Activity detail = Run.open(coupons);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.right_btn).getVisibility());
    }

    @Test
    public void theFatComparisonFormHandsItsFiguresBack() throws Exception {
        // The type extra 3 selects the mode this test drives, in which the form hands its figures
        // back as the activity result.
        UserinfoActivity_v2 form = start(UserinfoActivity_v2.class, new Intent().putExtra("type", 3));
        Run.type(form, R.id.user_height_edit, "175");
        Run.type(form, R.id.user_weight_edit, "72.5");
        // Height and weight alone are not enough; without a waist the form refuses with
        // infor_not_completed.
        assertEquals(form.getString(R.string.infor_not_completed), Run.toast(() -> Run.click(form, R.id.info_execute)));
        Run.type(form, R.id.user_waist_edit, "85");
        Run.click(form, R.id.info_execute);
        // No wait is needed: the form finishes on the same click that sets the result.
        assertTrue(form.isFinishing());
        Intent result = shadowOf(form).getResultIntent();
        assertEquals(false, result.getExtras().getBoolean("back"));
        FatRateData figures = (FatRateData) result.getSerializableExtra("fatrate");
        // Height 175 and waist 85 come back as whole numbers inside the serialized FatRateData.
        assertEquals(175, figures.getHeight());
        assertEquals(85, figures.getWaist());
    }
}
