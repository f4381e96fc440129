/*
 * Keeps the signed-in user's session, profile, health questionnaire answers, alarm limits,
 * calibration values, phone details and Bluetooth device info in one SharedPreferences file named
 * "cloud_user". A single process-wide instance is created by getInstance(Context), after which the
 * no-argument getInstance() can be used; calling that one first throws. Each setter writes one key
 * through a shared Editor and commits it at once, and each getter reads that key back with a
 * hard-coded default returned when the key is absent. The file is opened in multi-process mode, so
 * values written by another process of the app are reloaded on access. clearData and removeData
 * delete stored entries.
 */
package com.mimeren.qmjkcloud.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class QmjkPreferences {
	/**
	 * Every key in this class lives in this one file, so clearData wipes all of them together.
	 */
	private static final String SHARE_PREFERENCE_NAME = "cloud_user";
	/**
	 * Holds the singleton; nothing in this class resets it, so once built it stays for the life of
	 * the process.
	 */
	public static QmjkPreferences instance = null;
	private SharedPreferences sp = null;
	/**
	 * Created once and reused by every setter; each put is followed by commit in the same method,
	 * so no change is left waiting in the editor between calls.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * Used only to open the preferences; whatever Context is passed first stays referenced by the
	 * instance.
	 */
	private Context ctx;
	private static final String TAG = QmjkPreferences.class.getSimpleName();

	/**
	 * Private so instances come only from getInstance(Context); opens the file and prepares the
	 * reusable editor.
	 */
	private QmjkPreferences(Context c) {
		this.ctx = c;
		sp = ctx.getSharedPreferences(SHARE_PREFERENCE_NAME,
				Context.MODE_MULTI_PROCESS);
		editor = sp.edit();
	}

	/**
	 * Builds the singleton from the first Context it is given; later calls return the same object
	 * and ignore their argument.
	 */
	public static QmjkPreferences getInstance(Context c) {

		if (instance == null) {
			instance = new QmjkPreferences(c);
		}

		return instance;
	}

	/**
	 * For callers without a Context: returns the instance set up earlier, and throws
	 * IllegalArgumentException if getInstance(Context) has not yet run in this process, so
	 * start-up has to initialise it first.
	 */
	public static QmjkPreferences getInstance() {
		if (instance == null) {
			throw new IllegalArgumentException(
					"SharedPreferences is not initialized");
		}
		return instance;
	}

	public void setJessionId(String jessionId) {
		editor.putString("JSESSIONID", jessionId);
		// commit writes to disk before returning and reports success as a boolean, which is
		// ignored here; every setter below repeats this pattern.
		editor.commit();
	}

	/**
	 * Unlike most string getters here the default is null, so callers must check for null before
	 * using the session id.
	 */
	public String getJessionId() {
		return sp.getString("JSESSIONID", null);
	}

	public void setUserId(String userId) {
		editor.putString("userId", userId);
		editor.commit();
	}

	public String getUserId() {
		// Falls back to the stored token when no userId has been saved, and to an empty string
		// when neither exists; e.g. token "abc" stored and userId never set gives "abc". getToken
		// runs on every call, even when a userId is present.
		return sp.getString("userId", getToken());
	}

	public void setToken(String token) {
		editor.putString("token", token);
		editor.commit();
	}

	public String getToken() {
		return sp.getString("token", "");
	}

	public void setBirth(String birth) {
		editor.putString("birth", birth);
		editor.commit();
	}

	public String getBirth() {
		return sp.getString("birth", "");
	}

	public void setUserAccount(String userAccount) {
		editor.putString("userAccount", userAccount);
		editor.commit();
	}

	public String getUserAccount() {
		return sp.getString("userAccount", "");
	}

	public void setUserName(String userName) {
		editor.putString("username", userName);
		editor.commit();
	}

	public String getUserName() {
		return sp.getString("username", "");
	}

	public void setLastVersionCode(int lastVersionCode) {
		editor.putInt("lastVersionCode", lastVersionCode);
		editor.commit();
	}

	/**
	 * Returns a boxed Integer although an int is stored; 0 means no version has been recorded.
	 */
	public Integer getLastVersionCode() {
		return sp.getInt("lastVersionCode", 0);
	}

	public void setLogin(boolean isLogin) {
		Log.i(TAG, "setLogin " + isLogin);
		editor.putBoolean("login", isLogin);
		editor.commit();
	}

	/**
	 * False until setLogin(true) has been called, so a fresh install reads as logged out.
	 */
	public boolean getLogin() {
		return sp.getBoolean("login", false);
	}

	public void setAge(int age) {
		editor.putInt("age", age);
		editor.commit();
	}

	public int getAge() {
		// Returns 25 when no age is stored, so an unset profile still yields a usable number
		// rather than a marker such as -1.
		return sp.getInt("age", 25);
	}

	public void setSex(int sex) {
		editor.putInt("sex", sex);
		editor.commit();
	}

	/**
	 * Returns 2 when no value is stored.
	 */
	public Integer getSex() {
		return sp.getInt("sex", 2);
	}

	public void setWeight(float weight) {
		editor.putFloat("weight", weight);
		editor.commit();
	}

	public float getWeight() {
		// Profile defaults are 70.0 for weight and 170 for height, so an unset profile reads as
		// these numbers rather than as missing.
		return sp.getFloat("weight", 70.0f);
	}

	public void setHeight(int height) {
		editor.putInt("height", height);
		editor.commit();
	}

	public Integer getHeight() {
		return sp.getInt("height", 170);
	}

	public void setWaist(float waist) {
		editor.putFloat("waist", waist);
		editor.commit();
	}

	public float getWaist() {
		return sp.getFloat("waist", 0.0f);
	}

	public void setWaistUnit(String unit) {
		editor.putString("waistUnit", unit);
		editor.commit();
	}

	/**
	 * Reads the same "waistUnit" key written by setWaistUnit; when unset, a fixed unit label is
	 * returned.
	 */
	public String getWaitUnit() {
		return sp.getString("waistUnit", "厘米");
	}

	public void setPhotoPath(String path) {
		editor.putString("photoPath", path);
		editor.commit();
	}

	public String getPhotoPath() {
		return sp.getString("photoPath", "");
	}

	public void clearData() {
		// Removes every key in the file, including session, login flag and alarm limits; apply
		// clears the in-memory values at once and writes to disk in the background, so getters
		// called right after already see their defaults.
		editor.clear().apply();
	}

	public void removeData(String key) {
		// Takes the raw stored key, which must match the literal strings used in this class, e.g.
		// "username" rather than the method name getUserName.
		editor.remove(key).commit();
	}

	public void setOxygenAlarmMin(int min) {
		editor.putInt("oxygenAlarmMin", min);
		editor.commit();
	}

	/**
	 * With getOxygenAlarmMax this forms a range that defaults to 94..100; the setters accept any
	 * int, so keeping min at or below max is up to the caller.
	 */
	public int getOxygenAlarmMin() {
		return sp.getInt("oxygenAlarmMin", 94);
	}

	public void setOxygenAlarmMax(int max) {
		editor.putInt("oxygenAlarmMax", max);
		editor.commit();
	}

	public int getOxygenAlarmMax() {
		return sp.getInt("oxygenAlarmMax", 100);
	}

	public void setRateAlarmMin(int min) {
		editor.putInt("rateAlarmMin", min);
		editor.commit();
	}

	public int getRateAlarmMin() {
		// Rate limits default to 60..100 when nothing is stored.
		return sp.getInt("rateAlarmMin", 60);
	}

	public void setRateAlarmMax(int max) {
		editor.putInt("rateAlarmMax", max);
		editor.commit();
	}

	public int getRateAlarmMax() {
		return sp.getInt("rateAlarmMax", 100);
	}

	public void setLowAlarmMin(int min) {
		editor.putInt("lowAlarmMin", min);
		editor.commit();
	}

	public int getLowAlarmMin() {
		// The default range 60..89 ends just below the high range's default minimum of 90, so the
		// two default ranges do not overlap.
		return sp.getInt("lowAlarmMin", 60);
	}

	public void setLowAlarmMax(int max) {
		editor.putInt("lowAlarmMax", max);
		editor.commit();
	}

	public int getLowAlarmMax() {
		return sp.getInt("lowAlarmMax", 89);
	}

	public void setHighAlarmMin(int min) {
		editor.putInt("highAlarmMin", min);
		editor.commit();
	}

	public int getHighAlarmMin() {
		return sp.getInt("highAlarmMin", 90);
	}

	public void setHighAlarmMax(int max) {
		editor.putInt("highAlarmMax", max);
		editor.commit();
	}

	public int getHighAlarmMax() {
		// The high range defaults to 90..139.
		return sp.getInt("highAlarmMax", 139);
	}

	public void setSkinType(int skinType) {
		editor.putInt("skinType", skinType);
		editor.commit();
	}

	public int getSkinType() {
		return sp.getInt("skinType", 0);
	}

	/**
	 * Generic string writer for any key; a value stored here is read back only through the same
	 * key. Writing an existing int key such as "age" as a string makes getInt on that key throw
	 * ClassCastException.
	 */
	public void put(String key, String value) {
		editor.putString(key, value).commit();
	}

	public void setInfoDisease(String disease) {
		Log.i(TAG, "infoDisease == " + disease);
		editor.putString("infoDisease", disease);
		editor.commit();
	}

	public String getInfoDisease() {
		return sp.getString("infoDisease", "");
	}

	public void setMedAllergy(String allery) {
		Log.i(TAG, "allery == " + allery);
		editor.putString("medAllergy", allery);
		editor.commit();
	}

	public String getMedAllergy() {
		return sp.getString("medAllergy", "");
	}

	public void setMedTake(String medTake) {
		editor.putString("medTake", medTake);
		editor.commit();
	}

	public String getMedTake() {
		return sp.getString("medTake", "");
	}

	public void setFamilyDisease(String disease) {
		Log.i(TAG, "familyDisease == " + disease);
		editor.putString("familyDisease", disease);
		editor.commit();
	}

	public String getFamilyDisease() {
		return sp.getString("familyDisease", "");
	}

	// 吸烟
	public void setInfoSmoke(int smoke) {
		editor.putInt("infoSmoke", smoke);
		editor.commit();
	}

	public int getInfoSmoke() {
		// Questionnaire ints in this group default to -1, so an unanswered item stays distinct
		// from a stored 0.
		return sp.getInt("infoSmoke", -1);
	}

	public void setInfoSmokeType(int type) {
		editor.putInt("infoSmokeType", type);
		editor.commit();
	}

	public int getInfoSmokeType() {
		return sp.getInt("infoSmokeType", -1);
	}

	public void setInfoSmokeNum(int num) {
		editor.putInt("infoSmokeNum", num);
		editor.commit();
	}

	public int getInfoSmokeNum() {
		return sp.getInt("infoSmokeNum", -1);
	}

	// 喝酒

	public void setInfoDrink(int drink) {
		editor.putInt("infoDrink", drink);
		editor.commit();
	}

	public int getInfoDrink() {
		return sp.getInt("infoDrink", -1);
	}

	public void setInfoDrinkType(int type) {
		editor.putInt("infoDrinkType", type);
		editor.commit();
	}

	public int getInfoDrinkType() {
		return sp.getInt("infoDrinkType", -1);
	}

	public void setInfoDrinkNum(int num) {
		editor.putInt("infoDrinkNum", num);
		editor.commit();
	}

	public int getInfoDrinkNum() {
		return sp.getInt("infoDrinkNum", -1);
	}

	// 运动

	public void setInfoSport(int sport) {
		editor.putInt("infoSport", sport);
		editor.commit();
	}

	public int getInfoSport() {
		return sp.getInt("infoSport", -1);
	}

	public void setInfoSportType(int type) {
		editor.putInt("infoSportType", type);
		editor.commit();
	}

	public int getInfoSportType() {
		return sp.getInt("infoSportType", -1);
	}

	public void setInfoSportNum(int num) {
		editor.putInt("infoSportNum", num);
		editor.commit();
	}

	public int getInfoSportNum() {
		return sp.getInt("infoSportNum", -1);
	}

	// 妊娠
	public void setInfoPregnent(int pregnent) {
		editor.putInt("infoPregnent", pregnent);
		editor.commit();
	}

	public int getInfoPregnent() {
		return sp.getInt("infoPregnent", -1);
	}

	public void setInfoPregnentFirst(int infoPregnentFirst) {
		editor.putInt("infoPregnentFirst", infoPregnentFirst);
		editor.commit();
	}

	public int getInfoPregnentFirst() {
		// Unlike the -1 defaults around it, first, times and week default to 0, so an unset value
		// cannot be told apart from a stored 0.
		return sp.getInt("infoPregnentFirst", 0);
	}

	public void setInfoPregnentTimes(int infoPregnentTimes) {
		editor.putInt("infoPregnentTimes", infoPregnentTimes);
		editor.commit();
	}

	public int getInfoPregnentTimes() {
		return sp.getInt("infoPregnentTimes", 0);
	}

	public void setInfoIsPregnent(int infoIsPregnent) {
		editor.putInt("infoIsPregnent", infoIsPregnent);
		editor.commit();
	}

	public int getInfoIsPregnent() {
		return sp.getInt("infoIsPregnent", -1);
	}

	public void setInfoPregnentWeek(int infoPregnentWeek) {
		editor.putInt("infoPregnentWeek", infoPregnentWeek);
		editor.commit();
	}

	public int getInfoPregnentWeek() {
		return sp.getInt("infoPregnentWeek", 0);
	}
	
	//月经
	
	public void setInfoMenses(int menses){
		editor.putInt("infoMenses", menses);
		editor.commit();
	}
	
	public int getInfoMenses(){
		return sp.getInt("infoMenses", -1);
	}
	
	public void setInfoMensesAge(int mensesAge){
		editor.putInt("infoMensesAge", mensesAge);
		editor.commit();
	}
	
	public int getInfoMensesAge(){
		return sp.getInt("infoMensesAge", -1);
	}
	
	public void setInfoFinger(int finger){
		editor.putInt("infoFinger", finger);
		editor.commit();
	}
	
	public int getInfoFinger(){
		return sp.getInt("infoFinger", -1);
	}
	
	//尿酸

	public void setUa(int ua) {
		editor.putInt("uricacid", ua);
		editor.commit();
	}

	public int getUa() {
		// Stored under the key "uricacid", not "ua", so removeData must be given that string.
		return sp.getInt("uricacid", -1);
	}

	// 血糖
	public void setBs(float bs) {
		// Written under the literal key "bloodsurgar"; any other code reading this value must use
		// the same spelling.
		editor.putFloat("bloodsurgar", bs);
		editor.commit();
	}

	public float getBs() {
		// The int literal -1 is widened to -1.0f, which is returned when nothing is stored.
		return sp.getFloat("bloodsurgar", -1);
	}

	public void setBsCondition(int position) {
		// Stores a position index under "infoBloodSugarPosition", a key unlike the method name.
		editor.putInt("infoBloodSugarPosition", position);
		editor.commit();
	}

	public int getBsCondition() {
		return sp.getInt("infoBloodSugarPosition", -1);
	}

	// 血氧校准 静态

	public void setAReal(float aReal) {
		editor.putFloat("aReal", aReal);
		editor.commit();
	}

	public float getAReal() {
		// Returns 0 when unset, the same as a stored 0.
		return sp.getFloat("aReal", 0);
	}

	public void setARealLow(float aRealLow) {
		editor.putFloat("aRealLow", aRealLow);
		editor.commit();
	}

	public float getARealLow() {
		return sp.getFloat("aRealLow", 0);
	}

	public void setARealHigh(float aRealHigh) {
		editor.putFloat("aRealHigh", aRealHigh);
		editor.commit();
	}

	// 血氧校准 动态

	public void setAFake(float aFake) {
		editor.putFloat("aFake", aFake);
		editor.commit();
	}

	public float getAFake() {
		return sp.getFloat("aFake", 0);
	}

	public void setAFakeTimes(int aFakeTimes) {
		editor.putInt("aFakeTimes", aFakeTimes);
		editor.commit();
	}

	public int getAFakeTimes() {
		// Counter stored as an int, defaulting to 0.
		return sp.getInt("aFakeTimes", 0);
	}

	// 手机设备信息
	public void setCPUInfo(String CPUInfo) {
		editor.putString("cpuInfo", CPUInfo);
		editor.commit();
	}

	public String getCPUInfo() {
		// Device info strings all default to "", so an empty result means never stored.
		return sp.getString("cpuInfo", "");
	}

	public void setTotalMemory(String totalMemory) {
		editor.putString("totalMemory", totalMemory);
		editor.commit();
	}

	public String getTotalMemory() {
		return sp.getString("totalMemory", "");
	}

	public void setAndroidVersion(String androidVersion) {
		editor.putString("androidVersion", androidVersion);
		editor.commit();
	}

	public String getAndroidVersion() {
		return sp.getString("androidVersion", "");
	}

	public void setPhoneVersion(String phoneVersion) {
		editor.putString("phoneVersion", phoneVersion);
		editor.commit();
	}

	public String getPhoneVersion() {
		return sp.getString("phoneVersion", "");
	}

	public void setPhoneID(String phoneID) {
		editor.putString("phoneID", phoneID);
		editor.commit();
	}

	public String getPhoneID() {
		return sp.getString("phoneID", "");
	}

	public void setPhoneModel(String phoneModel) {
		editor.putString("phoneModel", phoneModel);
		editor.commit();
	}

	public String getPhoneModel() {
		return sp.getString("phoneModel", "");
	}

	public void setIP(String ip) {
		editor.putString("ip", ip);
		editor.commit();
	}

	public String getIP() {
		return sp.getString("ip", "");
	}

	public void setProjectName(String projectName) {
		editor.putString("projectName", projectName);
		editor.commit();
	}

	public String getProjectName() {
		return sp.getString("projectName", "");
	}

	public void setBindedBLEDevice(String bindedBLEDevice) {
		editor.putString("bindedBLEDevice", bindedBLEDevice);
		editor.commit();
	}

	public String getBindedBLEDevice() {
		// Kept under "bindedBLEDevice", separate from "copyBLEDevice" and "bondDevice"; writing
		// one leaves the others unchanged.
		return sp.getString("bindedBLEDevice", "");
	}

	public void setCopyBLEDevice(String copyBLEDevice) {
		editor.putString("copyBLEDevice", copyBLEDevice);
		editor.commit();
	}

	public String getCopyBLEDevice() {
		return sp.getString("copyBLEDevice", "");
	}

	public void setPhoneCanUse(int isPhoneCanUse) {
		editor.putInt("isPhoneCanUse", isPhoneCanUse);
		editor.commit();
	}

	public int isPhoneCanUse() {
		// Returns an int rather than a boolean: -1 when never set, otherwise whatever code was
		// stored.
		return sp.getInt("isPhoneCanUse", -1);
	}

	public void setBmi(int bmi) {
		// The parameter is an int, so a fractional value must be rounded or cut by the caller
		// before it is stored.
		editor.putInt("bmi", bmi);
		editor.commit();
	}

	public int getBmi() {
		return sp.getInt("bmi", 0);
	}

	public void setWeightUnit(String obtain) {
		editor.putString("weightUnit", obtain);
		editor.commit();
	}

	public String getWeightUnit() {
		// When unset, a fixed weight unit label is returned.
		return sp.getString("weightUnit", "公斤");
	}
	
	//血压
	public void setBpSituation(int bpSituation){
		editor.putInt("infoBPSituation", bpSituation);
		editor.commit();
	}
	public int getBpSituation(){
		// Returns -1 when unset, in line with the other questionnaire ints.
		return sp.getInt("infoBPSituation", -1);
	}
	
	public void setInfoHigh(String high){
		editor.putString("infoHigh",high );
		editor.commit();
	}
	public String getInfoHigh(){
		// The default is the text "-1", not "", so a caller parsing it gets -1 when nothing is
		// stored; the same holds for getInfoLow.
		return sp.getString("infoHigh","-1" );
	}
	
	public void setInfoLow(String low){
		editor.putString("infoLow", low);
		editor.commit();
	}
	
	public String getInfoLow(){
		return sp.getString("infoLow","-1" );
	}
	
	public void  setBpMedControl(int bpMedControl){
		editor.putInt("bpMedControl", bpMedControl);
		editor.commit();
	}
	
	public int getBpMedControl(){
		return sp.getInt("bpMedControl", -1);
	}
	
	public void setBpMedRegular(int bpMedRegular){
		editor.putInt("bpMedRegular", bpMedRegular);
		editor.commit();
	}
	
	public int getBpMedRegular(){
		return sp.getInt("bpMedRegular", -1);
	}
	
	public void setBpMedContent(String bpMedContent){
		editor.putString("bpMedContent", bpMedContent);
		editor.commit();
	}
	
	public String getBpMedContent(){
		return sp.getString("bpMedContent", "");
	}


	public void setBpHighMedicineBefore(int bpHighMedicineBefore){
		// Stored under "bpHighMedBefore", a shorter key than the method name; the other medicine
		// before/after values follow the same "Med" pattern.
		editor.putInt("bpHighMedBefore", bpHighMedicineBefore);
		editor.commit();
	}
	
	public int getBpHighMedicineBefore(){
		return sp.getInt("bpHighMedBefore", -1);
	}

	public void setBpHighMedicineAfter(int bpHighMedicineAfter){
		editor.putInt("bpHighMedAfter", bpHighMedicineAfter);
		editor.commit();
	}
	
	public int getBpHighMedicineAfter(){
		return sp.getInt("bpHighMedAfter", -1);
	}
	
	public void setBpLowMedicineBefore(int bpLowMedicineBefore){
		editor.putInt("bpLowMedBefore", bpLowMedicineBefore);
		editor.commit();
	}
	
	public int getBpLowMedicineBefore(){
		return sp.getInt("bpLowMedBefore", -1);
	}

	public void setBpLowMedicineAfter(int bpLowMedicineAfter){
		editor.putInt("bpLowMedAfter", bpLowMedicineAfter);
		editor.commit();
	}
	
	public int getBpLowMedicineAfter(){
		return sp.getInt("bpLowMedAfter", -1);
	}
	

	public void setBpTimeMedicineAfter(int bpTimeMedicineAfter){
		editor.putInt("bpTimeMedAfter", bpTimeMedicineAfter);
		editor.commit();
	}
	
	public int getBpTimeMedicineAfter(){
		return sp.getInt("bpTimeMedAfter", -1);
	}
	
	public void setBlePower (int power){
		editor.putInt ("BlePower", power);
		editor.commit();
	}
	
	public int getBlePower (){
		// Returns -1 when no value has been stored.
		return sp.getInt ("BlePower", -1);
	}
	
	public void setBleInfo (String info){
		editor.putString("BleInfo", info);
		editor.commit();
	}
	
	public String getBleInfo (){
		return sp.getString ("BleInfo", "");
	}


	public void setBleVersion (String version){
		editor.putString("BleVersion", version);
		editor.commit();
	}
	
	public String getBleVersion (){
		return sp.getString ("BleVersion", "");
	}
	
	public void setBleAddress(String address){
		// "bleAddress" and "bleAutoconnectAddress" are separate keys, so updating one does not
		// change the other.
		editor.putString("bleAddress", address);
		editor.commit();
	}
	
	public String getBleAddress(){
		return sp.getString("bleAddress", "");
	}
	
	public void setBleAutoconnectAddress(String autoconnectAddress){
		editor.putString("bleAutoconnectAddress", autoconnectAddress);
		editor.commit();
	}

	public String getBleAutoconnectAddress(){
		return sp.getString("bleAutoconnectAddress", "");
	}
	
	public void setCloudRegSuccess(boolean cloudRegSuccess){
		editor.putBoolean("cloudRegSuccess", cloudRegSuccess);
		editor.commit();
	}

	public boolean getCloudRegSuccess(){
		// False until setCloudRegSuccess(true) has been called.
		return sp.getBoolean("cloudRegSuccess", false);
	}
	
	public void setCloudPlatformUserId(String cloudPlatformUserId){
		editor.putString("cloudPlatformUserId", cloudPlatformUserId);
		editor.commit();
	}
	
	public String getCloudPlatformUserId(){
		return sp.getString("cloudPlatformUserId", "");
	}
	public void setAppid(String appid){
		editor.putString("appid", appid);
		editor.commit();
	}
	
	public String getAppid(){
		return sp.getString("appid", "");
	}
	
	public void setLegalBLEDeviceID(boolean isLegal){
		// Stored under the short key "isLegal", while the USB flag uses "isLegalUSB"; both default
		// to false.
		editor.putBoolean("isLegal", isLegal);
		editor.commit();
	}
	
	public boolean getLegalBLEDeviceID(){
		return sp.getBoolean("isLegal", false);
	}

	public void setLegalUSBDeviceID(boolean isLegalUSB){
		editor.putBoolean("isLegalUSB", isLegalUSB);
		editor.commit();
	}
	
	public boolean getLegalUSBDeviceID(){
		return sp.getBoolean("isLegalUSB", false);
	}
	
	public void setAuthHRV(boolean authHRV){
		editor.putBoolean("authHRV", authHRV);
		editor.commit();
	}
	
	public boolean getAuthHRV(){
		// Each auth flag reads false until it is explicitly set to true.
		return sp.getBoolean("authHRV", false);
	}
	public void setAuthDRUG(boolean authDRUG){
		editor.putBoolean("authDRUG", authDRUG);
		editor.commit();
	}
	
	public boolean getAuthDRUG(){
		return sp.getBoolean("authDRUG", false);
	}
	
	public void setAuthPREG(boolean authPREG){
		editor.putBoolean("authPREG", authPREG);
		editor.commit();
	}
	
	public boolean getAuthPREG(){
		return sp.getBoolean("authPREG", false);
	}
	
	//存储绑定的蓝牙设备
	public void setBondDevice(String bondDevice){
		// Kept under its own key, separate from "bindedBLEDevice" and "bleAddress".
		editor.putString("bondDevice", bondDevice);
		editor.commit();
	}
	
	public String getBondDevice(){
		return sp.getString("bondDevice", "");
	}
}
