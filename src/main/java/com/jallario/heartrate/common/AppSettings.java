package com.jallario.heartrate.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.user.UserManager;

import java.io.File;

/**
 * Settings of the device side of the health app (bound Bluetooth device, device info, light
 * adaptation, guard switch, text size) plus the signed-in user's identity, which it reads from
 * UserManager. getInstance() without a context uses the application's.
 */
public class AppSettings {

	private static AppSettings instance;

	private final Context context;
	private final SharedPreferences prefs;

	private AppSettings(Context context) {
		this.context = context.getApplicationContext();
		this.prefs = this.context.getSharedPreferences("health_settings", Context.MODE_PRIVATE);
	}

	public static synchronized AppSettings getInstance(Context context) {
		if (instance == null) {
			instance = new AppSettings(context);
		}
		return instance;
	}

	public static AppSettings getInstance() {
		return getInstance(GlobleApplication.context);
	}

	public static AppSettings from(Context context) {
		return getInstance(context);
	}

	private UserManager user() {
		return UserManager.getInstance(context);
	}

	public String getUserAccount() {
		return user().getAccount();
	}

	public String getUserId() {
		return user().getUserId();
	}

	public String getAccountId() {
		return user().getAccountId();
	}

	public String getToken() {
		return user().getToken();
	}

	public String getAccessToken() {
		return user().getToken();
	}

	public boolean isLoggedIn() {
		return user().isLoggedIn();
	}

	/** Folder of the current user's files, created when missing. */
	public String getCurrentUserPath() {
		String id = user().getCurrentUserId();
		File dir = new File(context.getFilesDir(), "users/" + (id.length() == 0 ? "nocurrentuserid" : id));
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public String getBleDeviceAddress() {
		return prefs.getString("bleDeviceAddress", "");
	}

	public void setBleDeviceAddress(String address) {
		prefs.edit().putString("bleDeviceAddress", address).apply();
	}

	public String getBluetoothAddress() {
		return getBleDeviceAddress();
	}

	public void saveDeviceInfo(String info) {
		prefs.edit().putString("deviceInfo", info).apply();
	}

	/** The light adaptation found for the sensor, empty until one was saved. */
	public String getAdaptConfig() {
		return prefs.getString("adaptConfig", "");
	}

	public void setAdaptConfig(String config) {
		prefs.edit().putString("adaptConfig", config).apply();
	}

	public boolean isGuardEnabled() {
		return prefs.getBoolean("guardEnabled", true);
	}

	public int getTextSizeLevel() {
		return prefs.getInt("textSizeLevel", 1);
	}

	public String getPhoneModel() {
		return Build.MODEL;
	}

	public String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
}
