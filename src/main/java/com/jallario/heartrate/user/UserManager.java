/*
 * Keeps the signed-in account, its profile, goals, switches and step values as keys of one private
 * SharedPreferences file behind a lazily created singleton. No value is cached in a field: each
 * getter reads its key with a fixed default, and each setter writes one key with apply(). apply()
 * updates the in-memory map at once and writes to disk in the background, so a get right after a
 * set sees the new value. Several getters only forward to another getter, and the current-member
 * and account getters fall back to the stored user id or name.
 */
package com.jallario.heartrate.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The signed-in user of the health app and the settings kept for it (profile, sport goals, sound
 * and notification switches, step counter state), stored in one preferences file. getInstance
 * returns the same object for the whole app; every value is read from the store on each call.
 */
public class UserManager {

	/**
	 * Every key of this class lives in this one file, which is why clearUserInfo can wipe all of
	 * them with a single clear().
	 */
	private static final String PREFS = "health_user";

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static UserManager instance;

	/**
	 * Assigned only inside getInstance, after the constructor has run. An object obtained any
	 * other way has a null prefs, and every accessor would throw NullPointerException.
	 */
	protected SharedPreferences prefs;

	protected UserManager() {
	}

	/**
	 * Synchronized so that two threads racing on the first call cannot build two instances with
	 * separate prefs references.
	 */
	public static synchronized UserManager getInstance(Context context) {
		if (instance == null) {
			instance = new UserManager();
			// The application context is used so that the singleton holds no screen. The context
			// passed on later calls is ignored.
			instance.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		}
		return instance;
	}

	public boolean isLogin() {
		return isLoggedIn();
	}

	/** The id of the member whose data is shown: the chosen family member, else the user. */
	public String getCurrentUserId() {
		// When no member has been chosen, the default is the stored userId, read fresh on each
		// call. So the result follows setUserId until "currentUserId" is written, and follows it
		// again once clearUserInfo removes that key.
		return prefs.getString("currentUserId", getUserId());
	}

	public String getCurrentUserName() {
		return prefs.getString("currentUserName", getUserName());
	}

	/** The id of the signed-in account itself, whichever member is chosen. */
	public String getAccountId() {
		// Same fallback rule as getCurrentUserId. Without an "accountId" key this returns the
		// userId, or "" when neither is stored.
		return prefs.getString("accountId", getUserId());
	}

	public void setAccountId(String value) {
		prefs.edit().putString("accountId", value).apply();
	}

	public String getUserIdString() {
		return getUserId();
	}

	public int getGender() {
		return getSex();
	}

	public int getAgeValue() {
		String age = getAge();
		// Age is stored as text. Empty or non-digit text gives 0: "35" gives 35, but "35y" and
		// "-5" give 0. A digit string beyond int range, such as "99999999999", passes isDigitsOnly
		// and makes parseInt throw NumberFormatException.
		return TextUtils.isEmpty(age) || !TextUtils.isDigitsOnly(age) ? 0 : Integer.parseInt(age);
	}

	public int getHeightValue() {
		return getHeight();
	}

	public float getWeightValue() {
		return getWeight();
	}

	/**
	 * Reads "calorieGoal", so an unset goal yields 150.
	 */
	public int getTargetCalorie() {
		return getCalorieTarget();
	}

	public int getTargetSteps() {
		return getStepTarget();
	}

	public float getTargetDistance() {
		return getDistanceTarget();
	}

	public float getTargetFat() {
		return getFatTarget();
	}

	/** Values are read from the store on each call, so there is nothing to reload. */
	public void reload() {
	}

	public void loadUserInfo() {
		reload();
	}

	/** Forgets the profile and the password on logout; the account and the switches stay. */
	public void clearUserInfo() {
		// account and autoLogin are read before the editor clears the file.
		// SharedPreferences.Editor applies clear() before any put in the same commit, so these two
		// values survive.
		String account = getAccount();
		boolean autoLogin = isAutoLogin();
		// Only "account" and "autoLogin" are written back. Every other key, including password,
		// loggedIn, notify and sound switches, goals and bounds, returns to its getter default,
		// for example stepGoal 6000 and openNotify true.
		prefs.edit().clear().putString("account", account)
				.putBoolean("autoLogin", autoLogin).apply();
	}

	public String getAccount() {
		return prefs.getString("account", "");
	}

	public void setAccount(String value) {
		prefs.edit().putString("account", value).apply();
	}

	public String getPassword() {
		return prefs.getString("password", "");
	}

	public void setPassword(String value) {
		prefs.edit().putString("password", value).apply();
	}

	public String getUserId() {
		// The empty default here becomes the fallback result of getCurrentUserId and getAccountId
		// whenever those keys are absent.
		return prefs.getString("userId", "");
	}

	public void setUserId(String value) {
		prefs.edit().putString("userId", value).apply();
	}

	public String getUserName() {
		return prefs.getString("userName", "");
	}

	public void setUserName(String value) {
		prefs.edit().putString("userName", value).apply();
	}

	/** The name of the signed-in account's holder (the user name). */
	public String getAccountName() {
		return getUserName();
	}

	public String getNickname() {
		return prefs.getString("nickName", "");
	}

	/**
	 * The key is "nickName", the same one getNickname reads.
	 */
	public void setNickName(String value) {
		prefs.edit().putString("nickName", value).apply();
	}

	public String getPhone() {
		return prefs.getString("phone", "");
	}

	public void setPhone(String value) {
		prefs.edit().putString("phone", value).apply();
	}

	public String getAge() {
		return prefs.getString("age", "");
	}

	public void setAge(String value) {
		prefs.edit().putString("age", value).apply();
	}

	public String getBirth() {
		return prefs.getString("birth", "");
	}

	public void setBirth(String value) {
		prefs.edit().putString("birth", value).apply();
	}

	public String getBirthday() {
		return prefs.getString("birthday", "");
	}

	public void setBirthday(String value) {
		prefs.edit().putString("birthday", value).apply();
	}

	public String getHeadUrl() {
		return prefs.getString("headUrl", "");
	}

	public void setHeadUrl(String value) {
		prefs.edit().putString("headUrl", value).apply();
	}

	public String getFood() {
		return prefs.getString("food", "");
	}

	public void setFood(String value) {
		prefs.edit().putString("food", value).apply();
	}

	public String getSickness() {
		return prefs.getString("sickness", "");
	}

	public void setSickness(String value) {
		prefs.edit().putString("sickness", value).apply();
	}

	public String getNormalHobby() {
		return prefs.getString("normalHobby", "");
	}

	public void setNormalHobby(String value) {
		prefs.edit().putString("normalHobby", value).apply();
	}

	public String getSportHobby() {
		return prefs.getString("sportHobby", "");
	}

	public void setSportHobby(String value) {
		prefs.edit().putString("sportHobby", value).apply();
	}

	public String getToken() {
		return prefs.getString("token", "");
	}

	public void setToken(String value) {
		prefs.edit().putString("token", value).apply();
	}

	public String getSessionId() {
		return prefs.getString("sessionId", "");
	}

	public void setSessionId(String value) {
		prefs.edit().putString("sessionId", value).apply();
	}

	public String getClientUuid() {
		return prefs.getString("clientUuid", "");
	}

	public void setClientUuid(String value) {
		prefs.edit().putString("clientUuid", value).apply();
	}

	public String getCurrentDay() {
		return prefs.getString("currentDay", "");
	}

	public void setCurrentDay(String value) {
		prefs.edit().putString("currentDay", value).apply();
	}

	public int getSex() {
		// BodyFatCalculator treats 1 as male; the default 0 therefore takes the other branch of
		// its formulas.
		return prefs.getInt("sex", 0);
	}

	public void setSex(int value) {
		prefs.edit().putInt("sex", value).apply();
	}

	public int getHeight() {
		return prefs.getInt("height", 0);
	}

	public void setHeight(int value) {
		prefs.edit().putInt("height", value).apply();
	}

	public int getWaist() {
		return prefs.getInt("waist", 0);
	}

	public void setWaist(int value) {
		prefs.edit().putInt("waist", value).apply();
	}

	public float getWeight() {
		return prefs.getFloat("weight", 0f);
	}

	public void setWeight(float value) {
		prefs.edit().putFloat("weight", value).apply();
	}

	public int getGuideVersion() {
		return prefs.getInt("guideVersion", 0);
	}

	public void setGuideVersion(int value) {
		prefs.edit().putInt("guideVersion", value).apply();
	}

	public int getCalorieTarget() {
		return prefs.getInt("calorieGoal", 150);
	}

	public void setCalorieGoal(int value) {
		prefs.edit().putInt("calorieGoal", value).apply();
	}

	/**
	 * getStepGoal reads the same key with the same 6000 default, so the two getters always agree.
	 * setStepGoal writes both.
	 */
	public int getStepTarget() {
		return prefs.getInt("stepGoal", 6000);
	}

	public void setStepGoal(int value) {
		prefs.edit().putInt("stepGoal", value).apply();
	}

	public float getDistanceTarget() {
		// A float key, so setDistanceGoal must be used; writing another type under "distanceGoal"
		// makes getFloat throw ClassCastException.
		return prefs.getFloat("distanceGoal", 5000f);
	}

	public void setDistanceGoal(float value) {
		prefs.edit().putFloat("distanceGoal", value).apply();
	}

	public float getFatTarget() {
		return prefs.getFloat("fatGoal", 20f);
	}

	public void setFatGoal(float value) {
		prefs.edit().putFloat("fatGoal", value).apply();
	}

	public long getTimeGoal() {
		return prefs.getLong("timeGoal", 0L);
	}

	public void setTimeGoal(long value) {
		prefs.edit().putLong("timeGoal", value).apply();
	}

	public int getFatRate() {
		return prefs.getInt("fatRate", 0);
	}

	public void setFatRate(int value) {
		prefs.edit().putInt("fatRate", value).apply();
	}

	public int getBodyScore() {
		return prefs.getInt("bodyScore", 0);
	}

	public void setBodyScore(int value) {
		prefs.edit().putInt("bodyScore", value).apply();
	}

	public int getDailySteps() {
		return prefs.getInt("dailySteps", 0);
	}

	public void setDailySteps(int value) {
		prefs.edit().putInt("dailySteps", value).apply();
	}

	public int getSensorSteps() {
		return prefs.getInt("sensorSteps", 0);
	}

	public void setSensorSteps(int value) {
		prefs.edit().putInt("sensorSteps", value).apply();
	}

	public int getClientVersion() {
		return prefs.getInt("clientVersion", 0);
	}

	/**
	 * Writes "clientVersion", the key getClientVersion reads.
	 */
	public void saveClientInfo(int value) {
		prefs.edit().putInt("clientVersion", value).apply();
	}

	public boolean isLoggedIn() {
		// False until setLoggedIn(true), and false again after clearUserInfo removes the key.
		return prefs.getBoolean("loggedIn", false);
	}

	public void setLoggedIn(boolean value) {
		prefs.edit().putBoolean("loggedIn", value).apply();
	}

	public boolean isAutoLogin() {
		return prefs.getBoolean("autoLogin", false);
	}

	public void setAutoLogin(boolean value) {
		prefs.edit().putBoolean("autoLogin", value).apply();
	}

	public boolean isLoginExpired() {
		return prefs.getBoolean("loginExpired", false);
	}

	public void setLoginExpired(boolean value) {
		prefs.edit().putBoolean("loginExpired", value).apply();
	}

	public boolean isOpenNotify() {
		// Defaults to true, so a fresh install, or one after clearUserInfo, has notifications on
		// until setOpenNotify(false).
		return prefs.getBoolean("openNotify", true);
	}

	public void setOpenNotify(boolean value) {
		prefs.edit().putBoolean("openNotify", value).apply();
	}

	public int getSoundState() {
		// Unlike most int switches here, soundState and vibrate default to 1 rather than 0.
		return prefs.getInt("soundState", 1);
	}

	public void setSoundState(int value) {
		prefs.edit().putInt("soundState", value).apply();
	}

	public int getVibrate() {
		return prefs.getInt("vibrate", 1);
	}

	public void setVibrate(int value) {
		prefs.edit().putInt("vibrate", value).apply();
	}

	public int getSignSound() {
		return prefs.getInt("signSound", 0);
	}

	public void setSignSound(int value) {
		prefs.edit().putInt("signSound", value).apply();
	}

	public int getShareState() {
		return prefs.getInt("shareState", 0);
	}

	public void setShareState(int value) {
		prefs.edit().putInt("shareState", value).apply();
	}

	public int getNightDisrupt() {
		return prefs.getInt("nightDisrupt", 0);
	}

	public void setNightDisrupt(int value) {
		prefs.edit().putInt("nightDisrupt", value).apply();
	}

	public int getSoundSetIndex() {
		return prefs.getInt("soundSetIndex", 0);
	}

	public void setSoundSetIndex(int value) {
		prefs.edit().putInt("soundSetIndex", value).apply();
	}

	public int getBroadcastDistanceIndex() {
		return prefs.getInt("broadcastDistanceIndex", 0);
	}

	public void setBroadcastDistanceIndex(int value) {
		prefs.edit().putInt("broadcastDistanceIndex", value).apply();
	}

	public int getRunMode() {
		return prefs.getInt("runMode", 0);
	}

	public void setRunMode(int value) {
		prefs.edit().putInt("runMode", value).apply();
	}

	public int getSportType() {
		return prefs.getInt("sportType", 0);
	}

	public void setSportType(int value) {
		prefs.edit().putInt("sportType", value).apply();
	}

	public int getTtsSex() {
		return prefs.getInt("ttsSex", 0);
	}

	public void setTtsSex(int value) {
		prefs.edit().putInt("ttsSex", value).apply();
	}

	public int getTtsMode() {
		return prefs.getInt("ttsMode", 0);
	}

	public void setTtsMode(int value) {
		prefs.edit().putInt("ttsMode", value).apply();
	}

	public int getVoiceMode() {
		return prefs.getInt("voiceMode", 1);
	}

	public void setVoiceMode(int value) {
		prefs.edit().putInt("voiceMode", value).apply();
	}

	public int getDistanceSpeak() {
		// Defaults to 1000 until setDistanceSpeak stores another value.
		return prefs.getInt("distanceSpeak", 1000);
	}

	public void setDistanceSpeak(int value) {
		prefs.edit().putInt("distanceSpeak", value).apply();
	}

	public int getTrackMode() {
		return prefs.getInt("trackMode", 0);
	}

	public void setTrackMode(int value) {
		prefs.edit().putInt("trackMode", value).apply();
	}

	public int getTrackState() {
		return prefs.getInt("trackState", 1);
	}

	public void setTrackState(int value) {
		prefs.edit().putInt("trackState", value).apply();
	}

	public int getStepGoal() {
		return prefs.getInt("stepGoal", 6000);
	}

	public float getStepThreshold() {
		// Float key with default 10f. Like the other float keys, it must be written through its
		// own setter.
		return prefs.getFloat("stepThreshold", 10f);
	}

	public void setStepThreshold(float value) {
		prefs.edit().putFloat("stepThreshold", value).apply();
	}

	public boolean isStepNotifyEnabled() {
		return prefs.getBoolean("stepNotify", false);
	}

	public void setStepNotifyEnabled(boolean value) {
		prefs.edit().putBoolean("stepNotify", value).apply();
	}

	public boolean isUploadEnabled() {
		return prefs.getBoolean("uploadEnabled", true);
	}

	public void setUploadEnabled(boolean value) {
		prefs.edit().putBoolean("uploadEnabled", value).apply();
	}

	public boolean isOnlineMode() {
		return prefs.getBoolean("onlineMode", true);
	}

	public void setOnlineMode(boolean value) {
		prefs.edit().putBoolean("onlineMode", value).apply();
	}

	public boolean isFirstUse() {
		// firstUse, noExamRecord, uploadEnabled and onlineMode all default to true, so each reads
		// true until its setter stores false.
		return prefs.getBoolean("firstUse", true);
	}

	public void setFirstUse(boolean value) {
		prefs.edit().putBoolean("firstUse", value).apply();
	}

	public boolean hasNoExamRecord() {
		return prefs.getBoolean("noExamRecord", true);
	}

	public void setNoExamRecord(boolean value) {
		prefs.edit().putBoolean("noExamRecord", value).apply();
	}

	public int getBodyType() {
		return prefs.getInt("bodyType", 0);
	}

	public void setBodyType(int value) {
		prefs.edit().putInt("bodyType", value).apply();
	}

	public int getFarthestDistance() {
		return prefs.getInt("farthestDistance", 0);
	}

	public void setFarthestDistance(int value) {
		prefs.edit().putInt("farthestDistance", value).apply();
	}

	public float getFastestSpeed() {
		return prefs.getFloat("fastestSpeed", 0f);
	}

	public void setFastestSpeed(float value) {
		prefs.edit().putFloat("fastestSpeed", value).apply();
	}

	public long getLongestTime() {
		return prefs.getLong("longestTime", 0L);
	}

	public void setLongestTime(long value) {
		prefs.edit().putLong("longestTime", value).apply();
	}

	public int getLowerBoundA() {
		// Each bound is its own key with default 0. Nothing here keeps a lower bound at or below
		// its upper bound, so callers must write them as a consistent pair.
		return prefs.getInt("lowerBoundA", 0);
	}

	public void setLowerBoundA(int value) {
		prefs.edit().putInt("lowerBoundA", value).apply();
	}

	public int getUpperBoundA() {
		return prefs.getInt("upperBoundA", 0);
	}

	public void setUpperBoundA(int value) {
		prefs.edit().putInt("upperBoundA", value).apply();
	}

	public int getLowerBoundB() {
		return prefs.getInt("lowerBoundB", 0);
	}

	public void setLowerBoundB(int value) {
		prefs.edit().putInt("lowerBoundB", value).apply();
	}

	public int getUpperBoundB() {
		return prefs.getInt("upperBoundB", 0);
	}

	public void setUpperBoundB(int value) {
		prefs.edit().putInt("upperBoundB", value).apply();
	}

	public int getLowerBoundC() {
		return prefs.getInt("lowerBoundC", 0);
	}

	public void setLowerBoundC(int value) {
		prefs.edit().putInt("lowerBoundC", value).apply();
	}

	public int getUpperBoundC() {
		return prefs.getInt("upperBoundC", 0);
	}

	public void setUpperBoundC(int value) {
		prefs.edit().putInt("upperBoundC", value).apply();
	}

	public int getLowerBoundD() {
		return prefs.getInt("lowerBoundD", 0);
	}

	public void setLowerBoundD(int value) {
		prefs.edit().putInt("lowerBoundD", value).apply();
	}

	public int getUpperBoundD() {
		return prefs.getInt("upperBoundD", 0);
	}

	public void setUpperBoundD(int value) {
		prefs.edit().putInt("upperBoundD", value).apply();
	}
}
