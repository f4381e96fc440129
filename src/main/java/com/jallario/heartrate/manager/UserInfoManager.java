/*
 * Singleton that forwards user profile updates and additions to NetworkUtil.request under fixed
 * action names.
 */
package com.jallario.heartrate.manager;

import android.content.Context;

import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.util.NetworkUtil;

import org.json.JSONObject;

public class UserInfoManager {

    private static UserInfoManager instance;
    private static Context appContext;

    private UserInfoManager() {

    }

    /**
     * The context is stored only when the instance is first created; contexts passed later are
     * ignored.
     */
    public static UserInfoManager getInstance(Context appContext) {

        if (instance == null) {
            instance = new UserInfoManager();
            UserInfoManager.appContext = appContext;
        }
        return instance;
    }

    public void updateUserInfo(JSONObject params, ResponseCallback callback) {
        NetworkUtil.request(appContext, params, "updateUserInfo.do", callback);
    }

    public void addUserInfo(JSONObject params, ResponseCallback callback) {
        NetworkUtil.request(appContext, params, "addUserInfo.do", callback);
    }
}
