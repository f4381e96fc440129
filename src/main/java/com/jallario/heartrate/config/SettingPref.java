/*
 * Reads and writes a monitor time mode and a sound-effect flag in a preference file separate from
 * the one Preferences uses. Every method is static and opens the file through the Context it is
 * given, so no setup call is needed; each write builds a fresh editor and commits at once.
 */
package com.jallario.heartrate.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置,主要存储系统功能监控及运动设置参数
 * 
 */
public class SettingPref {
	/** 监控模式的监控时间 */
	public static final int TIME_MODE_ONE = 1;
	/**
	 * The three modes are stored as 1, 2 and 3, and setMonitorTime stores whatever int it receives
	 * without checking it against them.
	 */
	public static final int TIME_MODE_TWO = 2;
	public static final int TIME_MODE_FIVE = 3;

	private static final String SETTING_PREF_NAME = "setting_pref";

	public static void setMonitorTime(Context context, int time_mode) {
		getEditor(context).putInt("time_mode", time_mode).commit();
	}

	public static int getMonitorTime(Context context) {
		// The default of 1 equals TIME_MODE_ONE, so an unset value reads as the first mode.
		return getPref(context).getInt("time_mode", 1);
	}

	public static void setPlaySoundEffect(Context context, boolean isChecked) {
		getEditor(context).putBoolean("isPlay_effect", isChecked).commit();
	}

	public static boolean isPlaySoundEffect(Context context) {
		return getPref(context).getBoolean("isPlay_effect", false);
	}

	static SharedPreferences.Editor getEditor(Context context) {
		return context.getSharedPreferences(SETTING_PREF_NAME, 0).edit();
	}

	static SharedPreferences getPref(Context context) {
		return context.getSharedPreferences(SETTING_PREF_NAME, 0);
	}

}
