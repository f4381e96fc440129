/*
 * Process-wide holder of the signed-in user's profile fields and health-level labels, plus thin
 * wrappers that send user, friend, group and health requests through
 * HttpClientManager.requestAsync under fixed action names. initialize must be called before
 * getInstance, which throws otherwise. HttpClientManager must also be initialised, since each
 * request calls its getInstance. Every request runs on a worker thread and reports through the
 * given RequestCallback; offline, only a toast appears and the callback never runs, while a null
 * params object when online throws IllegalArgumentException.
 */
package com.jallario.heartrate.manager;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserSession {
    private static UserSession instance;
    /**
     * Serves here only as the marker that getInstance checks to confirm initialize has run.
     */
    private static Context appContext;
    /**
     * 用户名
     */
    private String userName = "";

    /**
     * 用户账号
     */
    private String userAccount = "";
    /**
     * 用户手机号
     */
    private String userPhone = "";
    /**
     * 用户Email
     */
    private String userEmail = "";
    /**
     * 心率等级
     */
    private String heartRateLevel = "未设置";
    /**
     * 血压等级
     */
    private String bloodPressureLevel = "未设置";
    /**
     * 血糖等级
     */
    private String bloodSugarLevel = "未设置";
    /**
     * 尿酸等级
     */
    private String uricAcidLevel = "未设置";
    /**
     * 体脂等级
     */
    private String bodyFatLevel = "未设置";

    /**
     * Like the other level fields, starts as the not-set label until its setter replaces it.
     */
    private String sleepLevel = "未设置";

    /**
     * dataMap and friends stay null until their setters run, and the getters return whatever
     * reference was stored.
     */
    private Map dataMap;

    private List friends;

    private UserSession() {

    }

    /**
     * Only the first call stores the context and creates the instance; later calls return it
     * unchanged.
     */
    public static UserSession initialize(Context appContext) {
        if (instance == null) {
            UserSession.appContext = appContext;
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * Throws IllegalArgumentException if initialize has not stored a context yet.
     */
    public static UserSession getInstance() {
        if (appContext != null) {
            if (instance == null) {
                instance = new UserSession();
            }
            return instance;
        }
        throw new IllegalArgumentException("context is null");
    }

    public String getBloodSugarLevel() {
        return bloodSugarLevel;
    }

    public void setBloodSugarLevel(String bloodSugarLevel) {
        this.bloodSugarLevel = bloodSugarLevel;
    }

    public void setFriends(List list) {
        this.friends = list;
    }

    public void setDataMap(Map map) {
        this.dataMap = map;
    }

    /**
     * login.do is the one action for which sendRequest adds an Authorization header, and it reads
     * userAccount from params to build that header, so params should carry that key.
     */
    public void login(JSONObject params, RequestCallback callback) {
        HttpClientManager.getInstance().requestAsync("login.do", params, callback);
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void getHealthSuggestByUserSelection(JSONObject params, RequestCallback callback) {
        HttpClientManager.getInstance().requestAsync("getHealthSuggestByUserSelection.do", params, callback);

    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getHeartRateLevel() {
        return heartRateLevel;
    }

    public void getBP(JSONObject params, RequestCallback callback) {
        HttpClientManager.getInstance().requestAsync("getBP.do", params, callback);
    }

    public void setHeartRateLevel(String heartRateLevel) {
        this.heartRateLevel = heartRateLevel;
    }

    public String getBloodPressureLevel() {
        return bloodPressureLevel;
    }

    public void getUA(JSONObject params, RequestCallback callback) {
        HttpClientManager.getInstance().requestAsync("getUA.do", params, callback);
    }

    public void setBloodPressureLevel(String bloodPressureLevel) {
        this.bloodPressureLevel = bloodPressureLevel;
    }

    /**
     * 用户注册
     */
    public void doRegister(JSONObject params, RequestCallback callback) {
        // Posts to addUserInfo.do through HttpClientManager, the same action that
        // UserInfoManager.addUserInfo sends through NetworkUtil.
        HttpClientManager.getInstance().requestAsync("addUserInfo.do", params, callback);
    }

    public String getUricAcidLevel() {
        return uricAcidLevel;
    }

    public void getBS(JSONObject params, RequestCallback callback) {
        HttpClientManager.getInstance().requestAsync("getBS.do", params, callback);
    }

    public void setUricAcidLevel(String uricAcidLevel) {
        this.uricAcidLevel = uricAcidLevel;
    }

    public String getBodyFatLevel() {
        return bodyFatLevel;
    }

    public void getDataPerDay(JSONObject params, RequestCallback callback) {
        HttpClientManager.getInstance().requestAsync("getDataPerDay.do", params, callback);

    }

    public void setBodyFatLevel(String bodyFatLevel) {
        this.bodyFatLevel = bodyFatLevel;
    }

    public String getSleepLevel() {
        return sleepLevel;
    }

    /**
     * Sends the same action as UserInfoManager.updateUserInfo, but through HttpClientManager with
     * a RequestCallback.
     */
    public void updateUserInfo(JSONObject params, RequestCallback callback) {
        HttpClientManager.getInstance().requestAsync("updateUserInfo.do", params, callback);
    }

    public void setSleepLevel(String sleepLevel) {
        this.sleepLevel = sleepLevel;
    }

    public String getUserAccount() {
        return userAccount;
    }

    /**
     * Overloads the no-argument getter: this version sends a getUserAccount.do request and leaves
     * the stored userAccount field unchanged.
     */
    public void getUserAccount(JSONObject params, RequestCallback callback) {
        HttpClientManager.getInstance().requestAsync("getUserAccount.do", params, callback);
    }


    public Map getDataMap() {
        return dataMap;
    }

    /**
     * UserApiManager also sends getSMSCode.do, but through NetworkUtil with a ResponseCallback
     * instead of a RequestCallback.
     */
    public void getSMSCode(JSONObject params, RequestCallback callback) {
        HttpClientManager.getInstance().requestAsync("getSMSCode.do", params, callback);
    }

    public List getFriends() {
        return friends;
    }

    public void addFamilyCircle(JSONObject params, RequestCallback callback) {
        HttpClientManager.getInstance().requestAsync("addFamilyCircle.do", params, callback);

    }

    public void searchFriend(JSONObject params, RequestCallback callback) {
        HttpClientManager.getInstance().requestAsync("searchFriend.do", params, callback);

    }

    public void getPhoneContract(JSONObject params, RequestCallback callback) {
        HttpClientManager.getInstance().requestAsync("getPhoneContract.do", params, callback);
    }

    public void getGroupWithCount(JSONObject params, RequestCallback callback) {
        HttpClientManager.getInstance().requestAsync("getGroupWithCount.do", params, callback);
    }

    public void addComplain(JSONObject params, RequestCallback callback) {
        HttpClientManager.getInstance().requestAsync("addComplain.do", params, callback);
    }

    public void pushMsg(JSONObject params, RequestCallback callback) {
        HttpClientManager.getInstance().requestAsync("pushMsg.do", params, callback);
    }

    public void addFriend(JSONObject params, RequestCallback callback){
        HttpClientManager.getInstance().requestAsync("addFriend.do", params, callback);

    }

    public void deleteFriend(JSONObject params, RequestCallback callback){
        HttpClientManager.getInstance().requestAsync("deleteFriend.do", params, callback);

    }

    public void updateFriend(JSONObject params, RequestCallback callback){
        HttpClientManager.getInstance().requestAsync("updateFriend.do", params, callback);

    }

    public void updateFriendByUserId(JSONObject params, RequestCallback callback){
        HttpClientManager.getInstance().requestAsync("updateFriendByUserId.do", params, callback);
    }

    public void addORmodifyGroup(JSONObject params, RequestCallback callback){
        HttpClientManager.getInstance().requestAsync("addORmodifyGroup.do", params, callback);

    }

    public void getFriend(JSONObject params, RequestCallback callback){
        HttpClientManager.getInstance().requestAsync("getFriend.do", params, callback);

    }

    public void getFriendBySuper(JSONObject params, RequestCallback callback){
        HttpClientManager.getInstance().requestAsync("getFriendBySuper.do", params, callback);

    }

    public void modifyGroup(JSONObject params, RequestCallback callback){
        HttpClientManager.getInstance().requestAsync("modifyGroup.do", params, callback);
    }

    public void getHealthSuggestByRandom(JSONObject params, RequestCallback callback){
        HttpClientManager.getInstance().requestAsync("getHealthSuggestByRandom.do", params, callback);
    }
}
