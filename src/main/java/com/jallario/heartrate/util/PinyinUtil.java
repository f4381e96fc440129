package com.jallario.heartrate.util;

import android.icu.text.Transliterator;

/**
 * Latin spelling of a name: Chinese characters become their pinyin (no tone marks), other
 * letters stay; for example "张三" gives "zhang san".
 */
public class PinyinUtil {

	private Transliterator transliterator;

	public String getPinyin(String text) {
		if (text == null) {
			return "";
		}
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return transliterator.transliterate(text).trim();
	}
}
