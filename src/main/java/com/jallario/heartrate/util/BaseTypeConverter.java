/*
 * Pads an integer's decimal text with leading zeros up to a given length.
 */
package com.jallario.heartrate.util;

/**
 * 基本类型转换
 */
public class BaseTypeConverter {

    /**
     * 整数转字符串, 不足length位时前面补0, 如 intToString(3, 2) 为 "03"
     */
    public static String intToString(int value, int length) {
        StringBuilder builder = new StringBuilder(String.valueOf(value));
        // A minus sign counts toward the length: intToString(-3, 3) gives "0-3".
        while (builder.length() < length) {
            builder.insert(0, '0');
        }
        return builder.toString();
    }
}
