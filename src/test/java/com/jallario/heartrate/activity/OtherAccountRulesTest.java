/*
 * Checks the input rules and figures behind the account screens: decimal weight input, phone
 * prefixes, the order in which register errors are reported, BMI value and band, and friend-list
 * ordering. Where a rule is a static helper it is called directly; where it lives in a screen, the
 * screen is built with Robolectric, fields are typed and the toast text is compared with the
 * screen's own string resource. No CloudStandIn is started here.
 */
package com.jallario.heartrate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.account.Run;
import com.jallario.heartrate.entity.ChooseFriendItem;
import com.jallario.heartrate.sort.ItemComparator;
import com.jallario.heartrate.user.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The input rules and figures the account and info screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class OtherAccountRulesTest {

    /**
     * Same rule as in the other account tests, applied around each test.
     */
    @Rule
    public final Run.Clean clean = new Run.Clean();

    @Test
    public void weightNeedsADecimalPointAndPhonesAKnownPrefix() throws Exception {
        assertTrue(MyInforEditActivity.isDecimal("65.5"));
        assertFalse(MyInforEditActivity.isDecimal("65"));
        // "0.05" fails although it has a decimal point, so isDecimal needs more than a dot.
        assertFalse(MyInforEditActivity.isDecimal("0.05"));

        RegisterActivity_v2 reg = Robolectric.buildActivity(RegisterActivity_v2.class).setup().get();
        // Eleven digits with the prefix 154 are still refused with phone_num_error, while 138
        // numbers pass elsewhere.
        Run.type(reg, R.id.reg_username, "15412345678");
        Run.type(reg, R.id.reg_pwd, "abc123");
        Run.type(reg, R.id.reg_re_pwd, "abc123");
        assertEquals(reg.getString(R.string.phone_num_error), Run.toast(() -> Run.click(reg, R.id.register_confirm)));
    }

    @Test
    public void bmiIsWeightOverHeightSquaredWithItsBand() {
        // 60 / (1.70 × 1.70) = 60 / 2.89 ≈ 20.76, so height goes in as centimetres and weight as
        // kilograms.
        assertEquals(20.76f, BMIActivity.bmi(60f, 170), 0.01f);
        // Zero height gives 0 rather than dividing by zero.
        assertEquals(0f, BMIActivity.bmi(60f, 0), 0f);
        assertEquals("偏瘦", BMIActivity.level(18.4f));
        // 24 already counts as "超重", while 18.4 is in the "偏瘦" band.
        assertEquals("超重", BMIActivity.level(24f));
        UserManager user = UserManager.getInstance(RuntimeEnvironment.getApplication());
        user.setHeight(170);
        user.setWeight(60f);
        BMIActivity bmi = Robolectric.buildActivity(BMIActivity.class, new Intent()).setup().get();
        // The screen takes height and weight from UserManager and shows one decimal, so 20.76
        // appears as "20.8".
        assertEquals("20.8", ((TextView) bmi.findViewById(R.id.bmi_value)).getText().toString());
    }

    @Test
    public void friendsSortByIndexLetterWithAtFirstAndHashLast() {
        List<ChooseFriendItem> items = new ArrayList<ChooseFriendItem>();
        // The letters go in out of order, so the sort has to move "@" to the front and "#" to the
        // end.
        for (String letter : Arrays.asList("#", "B", "@", "A")) {
            ChooseFriendItem item = new ChooseFriendItem();
            item.setIndexLetter(letter);
            items.add(item);
        }
        Collections.sort(items, new ItemComparator());
        List<String> order = new ArrayList<String>();
        for (ChooseFriendItem item : items) {
            // Only the index letter was set, so the sort key read back here follows from it.
            order.add(item.getSortKey());
        }
        assertEquals(Arrays.asList("@", "A", "B", "#"), order);
    }
    @Test
    public void registerChecksTheAccountThenThePasswordOneMessageATap() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each tap reports only the first failing rule: empty account, then a ten-digit account,
        // then the five-character "abc12", then passwords that differ.
        assertEquals(reg.getString(R.string.register_empty_account), Run.toast(() -> Run.click(reg, R.id.reg_button)));
        Run.type(reg, R.id.reg_username, "1380000007");
        assertEquals(reg.getString(R.string.register_wrong_account), Run.toast(() -> Run.click(reg, R.id.reg_button)));
        Run.type(reg, R.id.reg_username, "13800000077");
        Run.type(reg, R.id.reg_pwd, "abc12");
        assertEquals(reg.getString(R.string.register_wrong_password), Run.toast(() -> Run.click(reg, R.id.reg_button)));
        Run.type(reg, R.id.reg_pwd, "abc123");
        Run.type(reg, R.id.reg_re_pwd, "abc124");
        assertEquals(reg.getString(R.string.pwd_two_incorrect), Run.toast(() -> Run.click(reg, R.id.reg_button)));
    }
}
