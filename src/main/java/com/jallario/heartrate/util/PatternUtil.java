/*
 * Checks account, password and link strings against fixed regular expressions; each check first
 * rejects null or empty text and then requires the whole string to match.
 */
package com.jallario.heartrate.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 账号、密码、链接的格式校验
 */
public class PatternUtil {

    /**
     * Eleven digits: a 1, then 3 to 9, then nine more digits, as in "13912345678".
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /** 密码为6到16位字母或数字 */
    private static final Pattern PWD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    private static final Pattern LINK = Pattern.compile("^https?://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);

    /** 大陆手机号码 */
    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email).matches();
    }

    public static boolean isValidPWD(String pwd) {
        return !TextUtils.isEmpty(pwd) && PWD.matcher(pwd).matches();
    }

    /** http或https链接 */
    public static boolean isValidLink(String link) {
        return !TextUtils.isEmpty(link) && LINK.matcher(link).matches();
    }
}
