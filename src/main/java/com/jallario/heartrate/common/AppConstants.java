package com.jallario.heartrate.common;

import android.graphics.Color;
import android.os.Environment;

/**
 * Folders of the app on the external storage (each ends with '/') and the colours of the score
 * ring, from 0-9 points up to 90-100.
 */
public class AppConstants {

	public static final String APP_DIR = Environment.getExternalStorageDirectory().getPath() + "/heartrate/";
	/** Pictures of the app, among them the head pictures named after the user id. */
	public static final String IMAGE_PATH = APP_DIR + "image/";
	/** Head pictures of the account and of its family members. */
	public static final String HEAD_PATH = APP_DIR + "head/";
	/** The signed-in user's own head picture ("head.png"). */
	public static final String HEAD_IMAGE_DIR = HEAD_PATH;

	public static final int scoreColor0 = Color.parseColor("#e53935");
	public static final int scoreColor10 = Color.parseColor("#f4511e");
	public static final int scoreColor20 = Color.parseColor("#fb8c00");
	public static final int scoreColor30 = Color.parseColor("#ffa000");
	public static final int scoreColor40 = Color.parseColor("#fbc02d");
	public static final int scoreColor50 = Color.parseColor("#c0ca33");
	public static final int scoreColor60 = Color.parseColor("#7cb342");
	public static final int scoreColor70 = Color.parseColor("#43a047");
	public static final int scoreColor80 = Color.parseColor("#00897b");
	public static final int scoreColor90 = Color.parseColor("#039be5");
}
