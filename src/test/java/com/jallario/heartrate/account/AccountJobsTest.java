package com.jallario.heartrate.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.EditUserInfoActivity;
import com.jallario.heartrate.activity.LoginActivity;
import com.jallario.heartrate.activity.MainTabActivity;
import com.jallario.heartrate.activity.ServiceTipActivity;
import com.jallario.heartrate.activity.UserRegisterActivity;
import com.mimeren.qmjkcloud.config.QmjkPreferences;

import cloud.standin.CloudStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void cloud() {
        CloudStandIn.start();
        Run.bindHealthService();
    }

    @Test
    public void aNewUserRegistersByPhoneLogsInAndReachesTheMainTabs() throws Exception {
        Run.behindLicence();
        Activity login = Run.start();
        assertEquals(LoginActivity.class, login.getClass());

        Run.click(login, R.id.login_reg);
        Intent asked = shadowOf(login).peekNextStartedActivityForResult().intent;
        Activity reg = Run.open(login);
        assertEquals(UserRegisterActivity.class, reg.getClass());
        Run.type(reg, R.id.reg_account, "13800000001");
        Run.click(reg, R.id.register_dyna_check_numtv);
        String code = Run.until(() -> CloudStandIn.store().find("validCode", "phone", "13800000001")).getString("code");
        Run.until(() -> !reg.findViewById(R.id.register_dyna_check_numtv).isClickable());
        Run.type(reg, R.id.register_check_numet, code);
        Run.type(reg, R.id.reg_pwd, "secret1");
        Run.type(reg, R.id.reg_pwd_confirm, "secret1");
        Run.click(reg, R.id.reg_exe);
        Run.until(reg::isFinishing);
        Run.result(login, asked, reg);
        Run.back(login);

        Run.click(login, R.id.login_btn);
        Activity editor = Run.until(() -> Run.open(login));
        assertEquals(EditUserInfoActivity.class, editor.getClass());

        Run.type(editor, R.id.tvNick, "Ann");
        Run.fillUser(editor, 1);
        Run.clickText(editor, editor.getString(R.string.finish_text));
        Activity main;
        try { main = Run.until(() -> Run.open(editor)); } catch (AssertionError e) {
            System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " users " + CloudStandIn.store().rows("user") + " cloud " + QmjkPreferences.getInstance(RuntimeEnvironment.getApplication()).getCloudRegSuccess());
            throw e; }
        assertEquals(MainTabActivity.class, main.getClass());
    }

}
