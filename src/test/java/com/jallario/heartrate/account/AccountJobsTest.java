/*
 * Robolectric tests that run the account screens end to end through the Run helpers against
 * CloudStandIn, started with Run.fresh() before each test. Codes sent by phone are read from
 * CloudStandIn.store(), as the user reads the message. Results of screens started for a result are
 * handed back with Run.result. Refusals are checked by the toast a click shows, and outcomes by
 * the records left in the store.
 */
package com.jallario.heartrate.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.ChangePwdActivity;
import com.jallario.heartrate.activity.EditUserInfoActivity;
import com.jallario.heartrate.activity.EmailRegisterActivity;
import com.jallario.heartrate.activity.LoginActivity;
import com.jallario.heartrate.activity.MainTabActivity;
import com.jallario.heartrate.activity.ServiceTipActivity;
import com.jallario.heartrate.activity.UserRegisterActivity;

import cloud.standin.CloudStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Log in, register by phone and by e-mail, forgotten password and the terms, run from the start. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public final Run.Clean clean = new Run.Clean();

    @Before
    public void cloud() {
        CloudStandIn.start();
        Run.fresh();
    }

    /** Asks the cloud for a verification code for {@code account} and reads it as the user reads the message. */
    static String askCode(Activity screen, String account) throws Exception {
        // The record may not exist yet right after the click, so Run.until waits for a validCode
        // record under this phone. Waiting for the button to stop being clickable makes sure the
        // screen has handled the answer before the code is typed.
        Run.click(screen, R.id.register_dyna_check_numtv);
        String code = Run.until(() -> CloudStandIn.store().find("validCode", "phone", account)).getString("code");
        Run.until(() -> !screen.findViewById(R.id.register_dyna_check_numtv).isClickable());
        return code;
    }

    @Test
    public void aNewUserRegistersByPhoneLogsInAndReachesTheMainTabs() throws Exception {
        Run.behindLicence();
        Activity login = Run.start();
        assertEquals(LoginActivity.class, login.getClass());

        Run.click(login, R.id.login_reg);
        // The intent the login screen started for a result is kept, so the registration's result
        // can be delivered back to it with Run.result.
        Intent asked = shadowOf(login).peekNextStartedActivityForResult().intent;
        Activity reg = Run.open(login);
        assertEquals(UserRegisterActivity.class, reg.getClass());
        Run.type(reg, R.id.reg_account, "13800000001");
        Run.type(reg, R.id.register_check_numet, askCode(reg, "13800000001"));
        Run.type(reg, R.id.reg_pwd, "secret1");
        Run.type(reg, R.id.reg_pwd_confirm, "secret1");
        Run.click(reg, R.id.reg_exe);
        // The test waits until the registration screen finishes before handing its result back.
        Run.until(reg::isFinishing);
        Run.result(login, asked, reg);
        Run.back(login);

        Run.click(login, R.id.login_btn);
        // The new account's first login opens EditUserInfoActivity rather than the main tabs;
        // finishing the profile leads on to MainTabActivity.
        Activity editor = Run.until(() -> Run.open(login));
        assertEquals(EditUserInfoActivity.class, editor.getClass());
        Run.type(editor, R.id.tvNick, "Ann");
        Run.fillUser(editor, 1);
        Run.clickText(editor, editor.getString(R.string.finish_text));
        Activity main = Run.until(() -> Run.open(editor));
        assertEquals(MainTabActivity.class, main.getClass());
    }

    @Test
    public void aNewUserRegistersByEmailWithThePictureCode() throws Exception {
        Activity login = Run.start();
        Run.click(login, R.id.tvNotMainlandUser);
        Intent asked = shadowOf(login).peekNextStartedActivityForResult().intent;
        Activity reg = Run.open(login);
        assertEquals(EmailRegisterActivity.class, reg.getClass());
        Run.type(reg, R.id.reg_account, "ann@mail.example.com");
        // the user reads the code that the picture shows
        Run.type(reg, R.id.register_check_numet, ReflectionHelpers.getField(reg.findViewById(R.id.register_dyna_check_numtv), "code"));
        Run.type(reg, R.id.reg_pwd, "secret1");
        Run.type(reg, R.id.reg_pwd_confirm, "secret1");
        Run.click(reg, R.id.reg_exe);
        Run.until(reg::isFinishing);
        Run.result(login, asked, reg);

        // The returned result fills the login screen's account field, and the store holds the
        // password as typed.
        assertEquals("ann@mail.example.com", ((EditText) login.findViewById(R.id.login_name)).getText().toString());
        assertEquals("secret1", CloudStandIn.store().find("manager", "userAccount", "ann@mail.example.com").getString("password"));
    }

    @Test
    public void aForgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        Run.account("13800000002", "oldpass1", "Ann");
        Activity login = Run.start();
        Run.click(login, R.id.login_forget);
        Intent asked = shadowOf(login).peekNextStartedActivityForResult().intent;
        Activity reset = Run.open(login);
        assertEquals(ChangePwdActivity.class, reset.getClass());
        // ChangePwdActivity is identified here by its forget-password title text.
        assertNotNull(Run.find(reset.getWindow().getDecorView(), reset.getString(R.string.forget_pwd_title)));
        Run.type(reset, R.id.forget_account, "13800000002");
        Run.type(reset, R.id.register_check_numet, askCode(reset, "13800000002"));
        Run.type(reset, R.id.forget_new_pwd, "newpass1");
        Run.click(reset, R.id.complete_btn);
        Run.until(reset::isFinishing);
        Run.result(login, asked, reset);
        Run.back(login);

        // The reset's result fills the new password into the login screen, and logging in with it
        // reaches the main tabs.
        assertEquals("newpass1", ((EditText) login.findViewById(R.id.login_pwd)).getText().toString());
        Run.click(login, R.id.login_btn);
        assertEquals(MainTabActivity.class, Run.until(() -> Run.open(login)).getClass());
    }

    @Test
    public void aCodeSentForOneAccountDoesNotResetAnothersPassword() throws Exception {
        Run.account("13800000006", "secret1", "Ann");
        Run.account("13800000007", "secret2", "Bob");
        Activity login = Run.start();
        Run.click(login, R.id.login_forget);
        Activity reset = Run.open(login);
        Run.type(reset, R.id.forget_account, "13800000006");
        // The code is asked for the first account, and then the screen is left without using it.
        String code = askCode(reset, "13800000006");
        reset.onBackPressed();
        Run.back(login);
        // a minute later the screen gives the account field back, the code still unexpired
        Thread.sleep(61000);
        Run.click(login, R.id.login_forget);
        Activity again = Run.open(login);
        assertTrue(again.findViewById(R.id.forget_account).isEnabled());
        Run.type(again, R.id.forget_account, "13800000007");
        Run.type(again, R.id.register_check_numet, code);
        Run.type(again, R.id.forget_new_pwd, "newpass1");
        // The first account's code is refused for the second account with register_wrong_checknum,
        // and the second account's password stays as it was.
        assertEquals(again.getString(R.string.register_wrong_checknum), Run.toast(() -> Run.click(again, R.id.complete_btn)));
        assertEquals("secret2", CloudStandIn.store().find("manager", "userAccount", "13800000007").getString("password"));
    }

    @Test
    public void newTermsAreShownAndAcceptedAtLogin() throws Exception {
        // Run.account returns the manager id that keys the termsAccepted record; removing that
        // record makes the login show the terms first.
        int manager = Run.account("13800000003", "secret1", "Ann");
        CloudStandIn.store().remove("termsAccepted", "managerId", String.valueOf(manager));
        Activity terms = Run.login("13800000003", "secret1");
        assertEquals(ServiceTipActivity.class, terms.getClass());
        String page = Run.until(() -> shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
        // The loaded page must fit the pattern, with a single digit before the final _1 in its
        // file name.
        assertTrue(page, page.matches("http://203.0.113.10:8011/tmp/qmjkRing/serviceTerms/terms_\\d_1.html"));

        Run.click(terms, R.id.tvAdmit);
        assertEquals(MainTabActivity.class, Run.until(() -> Run.open(terms)).getClass());
        // Accepting leads on to the main tabs and writes a new termsAccepted record for this
        // manager.
        assertNotNull(CloudStandIn.store().find("termsAccepted", "managerId", String.valueOf(manager)));
    }

    @Test
    public void loginAndRegisterRefuseWhatTheCodeChecks() throws Exception {
        Run.account("13800000004", "secret1", "Ann");
        Activity login = Run.start();
        // The login checks come in this order: empty account, empty password, wrong password, then
        // an unknown account, each with its own toast.
        assertEquals(login.getString(R.string.hint_input_account_first), Run.toast(() -> Run.click(login, R.id.login_btn)));
        Run.type(login, R.id.login_name, "13800000004");
        assertEquals(login.getString(R.string.hint_input_pwd_first), Run.toast(() -> Run.click(login, R.id.login_btn)));
        Run.type(login, R.id.login_pwd, "wrong11");
        assertEquals(login.getString(R.string.login_error), Run.toast(() -> Run.click(login, R.id.login_btn)));
        Run.type(login, R.id.login_name, "13800000005");
        assertEquals(login.getString(R.string.login_exist_error), Run.toast(() -> Run.click(login, R.id.login_btn)));

        Run.click(login, R.id.login_reg);
        Activity reg = Run.open(login);
        Run.type(reg, R.id.reg_account, "13800000004");
        // An account already in the store is refused at the code request.
        assertEquals(reg.getString(R.string.reg_exist), Run.toast(() -> Run.click(reg, R.id.register_dyna_check_numtv)));
        Run.type(reg, R.id.reg_account, "13800000005");
        String code = askCode(reg, "13800000005");
        Run.type(reg, R.id.reg_pwd, "secret1");
        Run.type(reg, R.id.reg_pwd_confirm, "secret2");
        Run.type(reg, R.id.register_check_numet, code);
        // A confirmation that does not match is refused with reg_exe_tip4, even with the right
        // code.
        assertEquals(reg.getString(R.string.reg_exe_tip4), Run.toast(() -> Run.click(reg, R.id.reg_exe)));
        Run.type(reg, R.id.reg_pwd_confirm, "secret1");
        // Picks whichever of the two differs from the real code, so the typed code is wrong in
        // every case.
        Run.type(reg, R.id.register_check_numet, code.equals("111111") ? "222222" : "111111");
        assertEquals(reg.getString(R.string.register_wrong_checknum), Run.toast(() -> Run.click(reg, R.id.reg_exe)));
    }
}
