/*
 * Drives the user-management, personal-info and group screens end to end through the Run helpers,
 * with CloudStandIn's store acting as the server. The store is also read directly to check what
 * each screen saved. Every test logs in through Run, opens the mine tab and follows clicks into
 * the screen under test. Run.open takes the activity the last click started, and Run.until waits
 * on a condition, returning its value when that value is an object. Each test calls
 * CloudStandIn.start and Run.fresh first, with the Run.Clean rule around it.
 */
package com.jallario.heartrate.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.activity.ChangePwdActivity;
import com.jallario.heartrate.activity.CropAvatarActivity;
import com.jallario.heartrate.activity.EditUserInfoActivity;
import com.jallario.heartrate.activity.MainTabActivity;
import com.jallario.heartrate.activity.PersonalInfoActivity;
import com.jallario.heartrate.activity.UserActivity;
import com.jallario.heartrate.activity.VipGroupActivity;
import com.jallario.heartrate.view.PointImageView;

import cloud.standin.CloudStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UsersJobsTest {

    @Rule
    public final Run.Clean clean = new Run.Clean();

    @Before
    public void cloud() {
        CloudStandIn.start();
        Run.fresh();
    }

    /** From the start to the user list of the mine tab. */
    static Activity users(Activity main) throws Exception {
        // Expects the main tab screen, and waits for the user manager row to appear after the mine
        // tab is chosen before clicking it.
        assertEquals(MainTabActivity.class, main.getClass());
        Run.click(main, R.id.layoutMine);
        Run.until(() -> main.findViewById(R.id.layoutUserManager));
        Run.click(main, R.id.layoutUserManager);
        Activity users = Run.open(main);
        assertEquals(UserActivity.class, users.getClass());
        return users;
    }

    @Test
    public void familyMembersAreAddedEditedDeletedAndKeptAfterARestart() throws Exception {
        Run.account("13900000001", "secret1", "Ann");
        Run.behindLicence();
        // Run.account creates the login and its first user, Ann, who must show in the list before
        // anything is added.
        Activity list = users(Run.login("13900000001", "secret1"));
        Run.until(() -> Run.find(list.getWindow().getDecorView(), "Ann"));

        // Adds two members the same way. Only Bob also gets an avatar, taken as a photo through
        // the popup's first tab and then cropped.
        for (String name : new String[]{"Bob", "Cid"}) {
            Run.clickText(list, list.getString(R.string.add_text));
            Activity editor = Run.open(list);
            assertEquals(EditUserInfoActivity.class, editor.getClass());
            Run.type(editor, R.id.tvNick, name);
            Run.fillUser(editor, 0);
            if (name.equals("Bob")) {
                Run.click(editor, R.id.imgAvatar);
                Run.popup().findViewById(R.id.btnTab1).performClick();
                Run.takePhoto(editor);
                Activity crop = Run.open(editor);
                Run.clickText(crop, crop.getString(R.string.finish_text));
                // The crop screen finishes as soon as its finish button is pressed.
                assertTrue(crop.isFinishing());
            }
            Run.second();
            // Saving closes the editor, and Run.back returns to the list, which must then show the
            // new name.
            Run.clickText(editor, editor.getString(R.string.finish_text));
            Run.until(editor::isFinishing);
            Run.back(list);
            Run.until(() -> Run.find(list.getWindow().getDecorView(), name));
        }

        // Bob's row names his image as the account phone, then '=', his userId and '.png', for
        // example 13900000001=<userId>.png. A file of that name must exist under
        // tmp/qmjkRing/headImg/.
        JSONObject bob = CloudStandIn.store().find("user", "userName", "Bob");
        assertNotNull(CloudStandIn.store().file("tmp/qmjkRing/headImg/" + bob.getString("userImg")));
        assertEquals("13900000001=" + bob.getString("userId") + ".png", bob.getString("userImg"));
        // Tapping a member opens a popup whose first tab leads to the editor for that member.
        Run.clickText(list, "Bob");
        Run.popup().findViewById(R.id.btnTab1).performClick();
        Activity editor = Run.open(list);
        Run.type(editor, R.id.tvNick, "Bea");
        // Picker indexes map to the stored values checked after the restart: sex 1 gives 2, birth
        // 10 gives 1985-11-1, height 40 gives 160 and weight 15 gives 50.
        Run.pick(editor, R.id.tvSex, 1);
        Run.pick(editor, R.id.tvBirth, 10);
        Run.pick(editor, R.id.tvHeight, 40);
        Run.pick(editor, R.id.tvWeight, 15);
        Run.clickText(editor, editor.getString(R.string.finish_text));
        Run.until(editor::isFinishing);
        Run.back(list);
        Run.until(() -> Run.find(list.getWindow().getDecorView(), "Bea"));

        // Deleting needs the row's own delete button and then the confirm button of the dialog it
        // opens.
        Run.inRow(list, "Cid", R.id.itemDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        Run.until(() -> Run.find(list.getWindow().getDecorView(), "Cid") == null);

        // A second start of the app must list Bea again and no longer show Cid.
        Activity again = users(Run.start());
        Run.until(() -> Run.find(again.getWindow().getDecorView(), "Bea"));
        JSONObject bea = CloudStandIn.store().find("user", "userName", "Bea");
        assertEquals(2, bea.getInt("sex"));
        assertEquals("1985-11-1", bea.getString("birth"));
        assertEquals(160, bea.getInt("height"));
        assertEquals(50, bea.getInt("weight"));
        // The age line is the stored age followed by the text_age string, so it must match the row
        // the store keeps.
        assertNotNull(Run.find(again.getWindow().getDecorView(), bea.getInt("age") + again.getString(R.string.text_age)));
        assertNull(Run.find(again.getWindow().getDecorView(), "Cid"));
    }

    @Test
    public void personalInfoTakesACroppedAvatarANicknameAndAChangedPassword() throws Exception {
        Run.account("13900000002", "secret1", "Ann");
        Activity main = Run.login("13900000002", "secret1");
        Run.click(main, R.id.layoutMine);
        Run.until(() -> main.findViewById(R.id.personal_info));
        Run.click(main, R.id.personal_info);
        Activity info = Run.open(main);
        assertEquals(PersonalInfoActivity.class, info.getClass());

        Run.clickText(info, info.getString(R.string.info_description_avatar));
        Run.popup().findViewById(R.id.btnTab1).performClick();
        Run.takePhoto(info);
        Activity crop = Run.open(info);
        assertEquals(CropAvatarActivity.class, crop.getClass());
        Run.clickText(crop, crop.getString(R.string.finish_text));
        assertTrue(crop.isFinishing());
        // The cropped avatar is saved under the account phone as 13900000002.png in
        // tmp/qmjkRing/account/, and the manager row's accountImg takes that name.
        Run.until(() -> CloudStandIn.store().file("tmp/qmjkRing/account/13900000002.png"));
        assertEquals("13900000002.png", CloudStandIn.store().find("manager", "userAccount", "13900000002").getString("accountImg"));

        Run.clickText(info, info.getString(R.string.info_description_nick));
        Dialog nick = ShadowDialog.getLatestDialog();
        // Run.field finds the edit box inside the nickname dialog. The positive button then writes
        // the nickname to the manager row.
        Run.field(nick.getWindow().getDecorView()).setText("Annie");
        ((AlertDialog) nick).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Run.until(() -> Run.find(info.getWindow().getDecorView(), "Annie"));
        assertEquals("Annie", CloudStandIn.store().find("manager", "userAccount", "13900000002").getString("nickName"));

        Run.clickText(info, info.getString(R.string.info_description_chang_pwd));
        Activity change = Run.open(info);
        assertEquals(ChangePwdActivity.class, change.getClass());
        assertNotNull(Run.find(change.getWindow().getDecorView(), change.getString(R.string.change_pwd_title)));
        Run.type(change, R.id.forget_account, "13900000002");
        // Asking for a code writes a validCode row for the phone, and the code is read back from
        // that row.
        Run.click(change, R.id.register_dyna_check_numtv);
        String code = Run.until(() -> CloudStandIn.store().find("validCode", "phone", "13900000002")).getString("code");
        // The code button must have become unclickable before the code and the new password are
        // entered.
        Run.until(() -> !change.findViewById(R.id.register_dyna_check_numtv).isClickable());
        Run.type(change, R.id.register_check_numet, code);
        Run.type(change, R.id.forget_new_pwd, "newpass1");
        Run.click(change, R.id.complete_btn);
        Run.until(change::isFinishing);
        // The new password is stored in the manager row exactly as typed.
        assertEquals("newpass1", CloudStandIn.store().find("manager", "userAccount", "13900000002").getString("password"));
    }

    @Test
    public void theMineTabShowsTheGroupAndNewMessagesAndTheGroupListWhatTheServerHolds() throws Exception {
        // Run.account returns the manager id that the account's user rows carry in managerId. Here
        // it creates Ann and Ben.
        int manager = Run.account("13900000003", "secret1", "Ann", "Ben");
        JSONObject group = CloudStandIn.store().add("business", new JSONObject().put("name", "Acme Care"));
        String ben = null;
        // Each user follows the Acme Care business. ben ends up with the userId of the last row
        // that where returns, and the final checks take that to be Ben's.
        for (JSONObject user : CloudStandIn.store().where("user", "managerId", manager)) {
            CloudStandIn.store().add("follow", new JSONObject().put("userId", user.getString("userId")).put("businessId", group.getInt("id")));
            ben = user.getString("userId");
        }
        // A message for the account must light the point on the mine tab's message icon.
        CloudStandIn.store().sendMessage("13900000003", "Hello", "A new report", null);
        Activity main = Run.login("13900000003", "secret1");
        Run.click(main, R.id.layoutMine);
        // The group row is waited for until it is visible, not merely present.
        Run.until(() -> main.findViewById(R.id.layoutVipGroup) != null && main.findViewById(R.id.layoutVipGroup).getVisibility() == View.VISIBLE);
        Run.until(() -> ((PointImageView) main.findViewById(R.id.imgMsg)).isPointShow());

        Run.click(main, R.id.layoutVipGroup);
        Activity vip = Run.open(main);
        assertEquals(VipGroupActivity.class, vip.getClass());
        Run.until(() -> Run.find(vip.getWindow().getDecorView(), "Acme Care"));
        Run.until(() -> Run.find(vip.getWindow().getDecorView(), "Ben"));
        // Exiting Ben through his row and the confirm dialog removes his follow row, while Ann
        // stays listed.
        Run.inRow(vip, "Ben", R.id.btnExit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        Run.until(() -> Run.find(vip.getWindow().getDecorView(), "Ben") == null);
        assertNotNull(Run.find(vip.getWindow().getDecorView(), "Ann"));
        assertNull(CloudStandIn.store().find("follow", "userId", ben));
    }
}
