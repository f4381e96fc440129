/*
 * Stores login, device-connection and counter values in one SharedPreferences file opened in
 * multi-process mode, through a process-wide singleton. getInstance(Context) must run first: it
 * builds the single object and keeps the Context it was given, while getInstance() only returns
 * that object and throws if none exists. Each setter writes through the one shared Editor and
 * calls commit(), which saves synchronously before returning. Getters read the same file with a
 * fixed default per key, and two methods using one literal share a value.
 */
package com.jallario.heartrate.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;

public class Preferences {

	private static final String SHARE_PREFERENCE_NAME = "qmjk_inter";
	private SharedPreferences preferences = null;
	/**
	 * A single Editor is kept for the object's life instead of calling edit() per write; because
	 * each setter commits right after its put, nothing stays pending between calls.
	 */
	private SharedPreferences.Editor editor;
	private Context context;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Public and mutable; getInstance(Context) fills it on the first call and never replaces it
	 * afterwards.
	 */
	public static Preferences instance;

	private Preferences(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(SHARE_PREFERENCE_NAME,
				Context.MODE_MULTI_PROCESS);
		editor = preferences.edit();
	}

	/**
	 * 根据传入的上下文Context.
	 * 
	 * @param context
	 * @return 当前类Preferences的一个实例对象.
	 */
	public static Preferences getInstance(Context context) {
		// Only the first call's Context is used; later calls with another Context get the existing
		// object unchanged.
		if (instance == null) {
			instance = new Preferences(context);
		}
		return instance;
	}

	/**
	 * 获取对象的静态实例.
	 * 
	 * @return
	 * @throws IllegalArgumentException
	 *             提示Preferences的单例未初始化.
	 */
	public static Preferences getInstance() {
		if (instance == null) {
			throw new IllegalArgumentException("sf is not initialized");
		} else {
			return instance;
		}
	}

	/**
	 * 设置sessionId到本地用于联网
	 * 
	 * @param s
	 */
	public void setJessionId(String s) {
		editor.putString("JSESSIONID", s);
		editor.commit();
	}

	/**
	 * 获取存储到本地的JessionId
	 * 
	 * @return
	 */
	public String getJessionId() {
		return preferences.getString("JSESSIONID", "");
	}

	/**
	 * 接口传入的sessionId需要截取一下
	 */
	public String getJessionIdHash() {
		// For example, a stored "JSESSIONID=abc123; Path=/" becomes "abc123; Path=/", because the
		// piece after the first marker is kept; a value without the marker, including the default
		// "", comes back unchanged.
		String tmp = getJessionId();
		if (tmp.contains("JSESSIONID=")) {
			tmp = tmp.split("JSESSIONID=")[1];
		}
		return tmp;
	}

	public void setUseraccount(String s) {
		editor.putString("userAccount", s);
		editor.commit();
	}

	public String getUseraccount() {
		return preferences.getString("userAccount", null);
	}

	public void setPressureChecked(boolean flag) {
		editor.putBoolean("pressureCheck", flag);
		editor.commit();
	}

	public boolean isPressureChecked() {
		return preferences.getBoolean("pressureCheck", false);
	}

	public void setMoniteTime(int nValue) {
		editor.putInt("nValue", nValue);
		editor.commit();
	}

	public int getMoniteTime() {
		return preferences.getInt("nValue", 0);
	}

	public void setMonitorCountTime(int value) {
		editor.putInt("monitorCountTime", value);
		editor.commit();
	}

	public int getMonitorCountTime() {
		// Defaults differ by key: 1 here, 3 for jValueSum, 100 for lastRecord, bleRessi and
		// bleStatus, and 0 for most other ints, so an unset key does not always read as zero.
		return preferences.getInt("monitorCountTime", 1);
	}

	public void setCountTimeSum(int jValue) {
		editor.putInt("jValueSum", jValue);
		editor.commit();
	}

	public int getCountTimeSum() {
		return preferences.getInt("jValueSum", 3);
	}

	/**
	 * 记录心率检测次数的方法
	 * @param userId
	 * @param value
	 */
	public void setUserMonitorCount(String userId, int value) {
		// The userId itself is the key, in the same file as fixed keys such as "nValue", so a
		// userId equal to one of those literals would share its entry.
		editor.putInt(userId, value);
		editor.commit();
	}

	/**
	 * 得到心率检测值
	 * @param userId
	 * @return
	 */
	public int getUserMonitorCount(String userId) {
		return preferences.getInt(userId, 0);
	}

	public void setLastHistoryRecord(int value) {
		editor.putInt("lastRecord", value);
		editor.commit();
	}

	public int getLastHistoryRecord() {
		return preferences.getInt("lastRecord", 100);
	}

	public void setPassword(String s) {
		editor.putString("password", s);
		editor.commit();
	}

	public String getPassword() {
		return preferences.getString("password", null);
	}

	public void setConnectedBleName(String s) {
		editor.putString("bleName", s);
		editor.commit();
	}

	public String getConnectedBleName() {
		// An unset name or address comes back as a single space, not "" or null, so an emptiness
		// check does not detect the unset state.
		return preferences.getString("bleName", " ");
	}
	
	public void setConnectedBleAdress(String s) {
		editor.putString("bleAdress", s);
		editor.commit();
	}
	
	public String getConnectedBleAdress() {
		return preferences.getString("bleAdress", " ");
	}

	public int getConnectedRessi() {
		return preferences.getInt("bleRessi", 100);
	}

	public void setConnectedBleRessi(int value) {
		editor.putInt("bleRessi", value);
		editor.commit();
	}

	public void setLastChooseUserId(String userId) {
		// A null userId is ignored and the earlier value kept; getLastChooseUserId returns "" when
		// nothing was ever stored.
		if (userId == null)
			return;
		editor.putString("lastChooseUserId", userId);
		editor.commit();
	}

	// 判断上一次设置是在哪一天
	public void setIsLastMonth(String date) {
		editor.putString("islastMonth", date);
		editor.commit();
	}

	// 获取上次设置在哪一天
	public String getIsLastMonth() {
		return preferences.getString("islastMonth", "");
	}

	public String getLastChooseUserId() {
		return preferences.getString("lastChooseUserId", "");
	}

	public int getConnectedStatus() {
		return preferences.getInt("bleStatus", 100);
	}

	public void setConnectedStatus(int value) {
		editor.putInt("bleStatus", value);
		editor.commit();
	}

	public void setManagerId(String s) {
		// Integer.valueOf throws NumberFormatException for null or non-numeric text before
		// anything is written; the int overload below writes the same key.
		int i = Integer.valueOf(s);
		editor.putInt("managerId", i);
		editor.commit();
	}

	public void setManagerId(int s) {
		editor.putInt("managerId", s);
		editor.commit();
	}

	public int getManagerId() {
		return preferences.getInt("managerId", 0);
	}

	public void setBattary(int value) {
		editor.putInt("battary", value);
		editor.commit();
	}

	public int getBattary() {
		return preferences.getInt("battary", 0);
	}

	public void admitNewestService() {
		editor.putBoolean("admitService", true);
		editor.commit();
	}

	public boolean isAdmitNewestService() {
		// The default is true, and admitNewestService only ever writes true, so no method in this
		// class makes this return false.
		return preferences.getBoolean("admitService", true);
	}

	public void setForgetThisVersionCode(int code) {
		editor.putInt("forgetThisVersionCode", code);
		editor.commit();
	}

	public int getForgetThisVersionCode() {
		return preferences.getInt("forgetThisVersionCode", 0);
	}

	public void setFirstDownLoad(boolean b) {
		editor.putBoolean("firstDownLoad", b);
		editor.commit();
	}

	public boolean getFirstDownLoad() {
		return preferences.getBoolean("firstDownLoad", false);
	}

}
