/*
 * Runs register, forgotten-password, member edit and removal, and invite-code flows against
 * CloudStandIn, checking the screens' toasts and navigation together with the rows left in its
 * store. Setup starts CloudStandIn, calls OtherRun.freshTaps and then fetches the shared
 * UserManager, so each test begins from that state. Accounts that must already exist are planted
 * as healthUser rows, and new ones are read back with OtherRun.account. Flows that cross screens
 * follow the activity a tap opened with Run.open or getNextStartedActivity, waiting with Run.until
 * because the reply arrives after the tap returns.
 */
package com.jallario.heartrate.activity;

import static com.jallario.heartrate.activity.OtherRun.account;
import static com.jallario.heartrate.activity.OtherRun.edit;
import static com.jallario.heartrate.activity.OtherRun.right;
import static com.jallario.heartrate.activity.OtherRun.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.model.MemberItem;
import com.jallario.heartrate.user.UserManager;

import cloud.standin.CloudStandIn;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The other version's register, forgotten-password, member-edit and invite-code jobs: they rest on the
 * heartrate/ replies listed in endpoints-otheracct.md ("Success"/"Failed" texts, userId, friendId, checkInviteCode).
 */
@RunWith(RobolectricTestRunner.class)
public class OtherAccountServerJobsTest {

    /**
     * Rule applied around every test, as in the other account tests.
     */
    @Rule
    public final Run.Clean clean = new Run.Clean();

    private UserManager user;

    @Before
    public void cloud() {
        CloudStandIn.start();
        OtherRun.freshTaps();
        user = UserManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aNewAccountRegistersWithItsInformationAndGoesToLogin() throws Exception {
        RegisterActivity reg = start(RegisterActivity.class, new Intent());
        Run.type(reg, R.id.reg_username, "13800000077");
        Run.type(reg, R.id.reg_pwd, "abc123");
        Run.type(reg, R.id.reg_re_pwd, "abc123");
        Run.click(reg, R.id.reg_button);
        // The register reply comes later; the wait returns the screen the button opened, which has
        // to be the profile-completion screen.
        Activity info = Run.until(() -> Run.open(reg));
        assertEquals(EditRegisterInforActivity.class, info.getClass());

        Run.click(info, R.id.name_rl);
        edit(info, s -> {
            Run.type(s, R.id.edit_value, "Ann");
            Run.click(s, R.id.edit_save);
        });
        Run.click(info, R.id.sex_rl);
        PopupWindow sex = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The sex chooser is a PopupWindow, so the option is found by its text "女" in the popup's
        // content view rather than by id.
        Run.find(sex.getContentView(), "女").performClick();
        // Idling the main looper lets the popup's click reach reg_sex_tv before it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("女", ((TextView) info.findViewById(R.id.reg_sex_tv)).getText().toString());
        Run.click(info, R.id.completerreg_btn);
        // Completing registration starts the login screen, with the account number in the "data"
        // extra.
        Intent login = Run.until(() -> shadowOf(info).getNextStartedActivity());

        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13800000077", login.getStringExtra("data"));
        JSONObject saved = account("13800000077");
        assertEquals("Ann", saved.getString("userName"));
        // "女" is stored as sex 2 here, unlike the step-by-step register below, where the female
        // choice is stored as 0.
        assertEquals(2, saved.getInt("sex"));
        assertEquals("abc123", saved.getString("password"));
        // The userId in the new row is also the one now set on UserManager.
        assertEquals(saved.getString("userId"), user.getUserId());

    }

    @Test
    public void theStepByStepRegisterTakesSexBirthHeightWeightAndWaist() throws Exception {
        RegisterActivity_v2 reg = start(RegisterActivity_v2.class, new Intent());
        Run.type(reg, R.id.reg_username, "13800000083");
        Run.type(reg, R.id.reg_pwd, "abc123");
        Run.type(reg, R.id.reg_re_pwd, "abc123");
        Run.click(reg, R.id.register_confirm);
        // Once the account is accepted, the first confirm moves on to the sex step.
        Run.until(() -> reg.findViewById(R.id.sex_choose) != null);
        Run.click(reg, R.id.sex_female);
        // Four more confirms with nothing typed take each page's defaults, which the row shows as
        // birth "2000-01-01", height 170 and waist 80.
        for (int page = 2; page <= 5; page++) {
            Run.click(reg, R.id.register_confirm);
        }
        Activity info = Run.until(() -> Run.open(reg));
        assertEquals(EditRegisterInforActivity.class, info.getClass());
        JSONObject saved = account("13800000083");
        assertEquals("2000-01-01", saved.getString("birth"));
        assertEquals(0, saved.getInt("sex"));
        assertEquals(170, saved.getInt("height"));
        assertEquals(80, saved.getInt("waist"));
    }

    @Test
    public void aTakenAccountOnTheStepByStepRegisterLeavesTheFirstStepToTryAgain() throws Exception {
        // This row has no userId; the clash comes from the account number alone.
        CloudStandIn.store().add("healthUser", new JSONObject().put("userAccount", "13800000084").put("password", "abc123"));
        RegisterActivity_v2 reg = start(RegisterActivity_v2.class, new Intent());
        Run.type(reg, R.id.reg_username, "13800000084");
        Run.type(reg, R.id.reg_pwd, "abc123");
        Run.type(reg, R.id.reg_re_pwd, "abc123");
        assertEquals(reg.getString(R.string.register_account_exist), Run.toast(() -> Run.click(reg, R.id.register_confirm)));
        // After the refusal the first step stays in place, so another account can be typed and
        // confirmed without restarting the screen.
        assertNotNull("the first step is offered again", reg.findViewById(R.id.register_confirm));
        Run.type(reg, R.id.reg_username, "13800000085");
        Run.click(reg, R.id.register_confirm);
        Run.until(() -> reg.findViewById(R.id.sex_choose) != null);
    }

    @Test
    public void takenAndUnknownAccountsGetTheCodesMessages() throws Exception {
        CloudStandIn.store().add("healthUser", new JSONObject().put("userAccount", "13800000078").put("password", "abc123"));
        RegisterActivity reg = start(RegisterActivity.class, new Intent());
        Run.type(reg, R.id.reg_username, "13800000078");
        Run.type(reg, R.id.reg_pwd, "abc123");
        Run.type(reg, R.id.reg_re_pwd, "abc123");
        assertEquals(reg.getString(R.string.register_account_exist), Run.toast(() -> Run.click(reg, R.id.reg_button)));

        ForgetPWDActivity forget = start(ForgetPWDActivity.class, new Intent());
        Run.type(forget, R.id.forget_account, "13800000070");
        // 13800000070 has no row, so the forgotten-password screen answers with login_exist_error.
        assertEquals(forget.getString(R.string.login_exist_error), Run.toast(() -> right(forget, R.id.header_forget)));
    }

    @Test
    public void aForgottenPasswordIsReplaced() throws Exception {
        CloudStandIn.store().add("healthUser", new JSONObject().put("userAccount", "13800000079").put("password", "old123"));
        ForgetPWDActivity forget = start(ForgetPWDActivity.class, new Intent());
        Run.type(forget, R.id.forget_account, "13800000079");
        // The first header tap checks the account; the new-password fields appear only once it is
        // known.
        right(forget, R.id.header_forget);
        Run.until(() -> forget.findViewById(R.id.forget_pwd_layout).getVisibility() == View.VISIBLE);
        Run.type(forget, R.id.forget_new_pwd, "new123");
        Run.type(forget, R.id.forget_confirm_new_pwd, "new123");
        // The same header action then submits the new password, and the screen finishes after the
        // store is updated.
        right(forget, R.id.header_forget);
        Run.until(forget::isFinishing);
        assertEquals("new123", account("13800000079").getString("password"));
    }

    @Test
    public void aFamilyMemberIsEditedAndRemoved() throws Exception {
        user.setUserId("owner2");
        // friendId bob1 and userId owner2 tie this member to the user set just above.
        CloudStandIn.store().add("Member", new JSONObject().put("userId", "owner2").put("friendId", "bob1")
                .put("userName", "Bob").put("birth", "1960-03-04").put("height", 172).put("weight", 70.5));
        MemberActivity members = start(MemberActivity.class, new Intent());
        right(members, R.id.header_member);
        ListView list = (ListView) members.findViewById(R.id.member_list);
        Run.until(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        // Tapping a row opens the edit screen for that member.
        list.getChildAt(0).performClick();
        edit(members, s -> {
            Run.type(s, R.id.editmyinfor_name_et, "Robert");
            Run.click(s, R.id.right_btn);
            Run.until(s::isFinishing);
        });
        // The first screen's list picks up the new name; the height still being 172 in the store
        // shows the edit keeps fields it did not touch.
        Run.until(() -> "Robert".equals(((MemberItem) list.getAdapter().getItem(0)).getName()));
        assertEquals(172, CloudStandIn.store().find("Member", "userName", "Robert").getInt("height"));

        // The adapter has changed, so the rows are laid out again before the long press.
        shadowOf(list).populateItems();
        list.getChildAt(0).performLongClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        // In this dialog the negative button is the one that removes the member, and the list then
        // empties.
        ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        Run.until(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void aWrongInviteCodeIsRefused() throws Exception {
        EditRegisterInforActivity info = start(EditRegisterInforActivity.class,
                new Intent().putExtra("account", "13800000082").putExtra("password", "abc123"));
        Run.click(info, R.id.invitationcode_tv);
        // Toasts raised so far are cleared, so the latest toast can only be the answer to the code
        // check.
        ShadowToast.reset();
        edit(info, s -> {
            Run.type(s, R.id.edit_value, "nobody");
            Run.click(s, R.id.edit_save);
        });
        // The refusal text is compared as a literal here, not through a string resource.
        assertEquals("邀请码不正确，请重新输入~", Run.until(ShadowToast::getTextOfLatestToast));
    }
}
