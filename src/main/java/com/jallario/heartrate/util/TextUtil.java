package com.jallario.heartrate.util;

/**
 * Text for the app's dialogs: half-width characters are turned into full-width ones, so Chinese
 * text with ASCII punctuation wraps evenly in a TextView.
 */
public class TextUtil {

	public static String formatText(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == ' ') {
				chars[i] = '\u3000';
			} else if (chars[i] > 32 && chars[i] < 127) {
				chars[i] = (char) (chars[i] + 65248);
			}
		}
		return new String(chars);
	}

	/** The text of a tip on a measuring screen, in the same form as formatText. */
	public static String formatTip(String text) {
		return formatText(text);
	}
}
