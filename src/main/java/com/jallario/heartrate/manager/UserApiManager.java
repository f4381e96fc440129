/*
 * Singleton that sends user-related requests through NetworkUtil.request under fixed action names,
 * passing along the stored application context.
 */
package com.jallario.heartrate.manager;

import android.content.Context;

import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.util.NetworkUtil;

import org.json.JSONObject;

public class UserApiManager {

    private static UserApiManager instance;
    private static Context appContext;

    private UserApiManager() {

    }


    /**
     * Unlike the other managers, every call replaces the stored context, so the latest caller's
     * context is used by the requests that follow.
     */
    public static UserApiManager getInstance(Context appContext) {
        UserApiManager.appContext = appContext;
        if (instance == null) {
            instance = new UserApiManager();
        }

        return instance;
    }

    public void getSMSCode(JSONObject params, ResponseCallback callback) {
        NetworkUtil.request(appContext, params, "getSMSCode.do",callback);
    }

    public void uploadUserData(JSONObject params, ResponseCallback callback) {
        NetworkUtil.request(appContext, params, "uploadUserData.do", callback);
    }

    public void uploadUserDataList(JSONObject params, ResponseCallback callback) {
        NetworkUtil.request(appContext, params, "uploadUserDataList.do", callback);
    }
}
