/*
 * Checks PatternUtil's four validators on samples that should be accepted and samples that should
 * be rejected.
 */
package com.jallario.heartrate.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PatternUtilTest {

    @Test
    public void accountAndPasswordRules() {
        assertTrue(PatternUtil.isMobileNO("13812345678"));
        // Rejected first for the 2 after the leading 1, then for having only ten digits.
        assertFalse(PatternUtil.isMobileNO("12812345678"));
        assertFalse(PatternUtil.isMobileNO("1381234567"));

        assertTrue(PatternUtil.isEmail("ann.lee@mail.example.com"));
        // A domain without a dot fails, and so does an empty string.
        assertFalse(PatternUtil.isEmail("ann.lee@example"));
        assertFalse(PatternUtil.isEmail(""));

        // 6 to 16 letters or digits, as the register screens' hint says
        assertTrue(PatternUtil.isValidPWD("abc123"));
        assertTrue(PatternUtil.isValidPWD("abcdefgh12345678"));
        assertFalse(PatternUtil.isValidPWD("abc12"));
        assertFalse(PatternUtil.isValidPWD("abcdefgh123456789"));
        // Five and seventeen characters fall outside the length bounds, and a space fails even
        // within them.
        assertFalse(PatternUtil.isValidPWD("abc 123"));

        assertTrue(PatternUtil.isValidLink("https://example.com/note?id=3"));
        assertFalse(PatternUtil.isValidLink("no link"));
    }
}
