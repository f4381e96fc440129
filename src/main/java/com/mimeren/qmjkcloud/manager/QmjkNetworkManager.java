/*
 * Sends user login, update and add requests through QmjkHttpUtil.postRequest, then passes every
 * response on to each registered UI listener. Each request first checks
 * QmjkPreferences.getCloudRegSuccess(); when that is false, it shows a Toast and sends nothing.
 * After a successful login or update, it writes user fields into QmjkPreferences: login takes them
 * from the response, and update takes them from the request. logout makes no request: it resets
 * the device manager's tourist data and clears preferences, keeping a fixed set of app and phone
 * fields. The static context captured on first use is shared by all of these paths.
 */
package com.mimeren.qmjkcloud.manager;

import android.content.Context;
import android.widget.Toast;

import com.mimeren.qmjkcloud.config.QLog;
import com.mimeren.qmjkcloud.config.QmjkPreferences;
import com.mimeren.qmjkcloud.listener.OnResponseNetworkListener;
import com.mimeren.qmjkcloud.util.ButtonUtil;
import com.mimeren.qmjkcloud.util.QmjkHttpUtil;
import com.mimeren.qmjkcloud.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QmjkNetworkManager {

    /**
     * Set only when the singleton is first created, so later getInstance calls cannot replace it;
     * it is used for Toasts, HTTP calls, preferences and QmjkDeviceManager.getInstance.
     */
    private static Context mContext;

    /**
     * Kept in step with mUINames: a listener's class name goes into mUINames at the same moment
     * the listener is added here.
     */
    private List<OnResponseNetworkListener> mUIListeners = new ArrayList<OnResponseNetworkListener>();
    private List<String> mUINames = new ArrayList<String>();

    public static QmjkNetworkManager instance;

    public static QmjkNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new QmjkNetworkManager();
            mContext = context;
        }
        return instance;
    }

    /**
     * Duplicates are detected by class name, so at most one listener per class is kept. If two
     * instances of the same class register, the second is ignored. A null argument throws
     * NullPointerException at getClass().
     */
    public void registerUIListener(OnResponseNetworkListener uilistener) {
        if (mUINames != null && !mUINames.contains(uilistener.getClass().getName())) {
            mUIListeners.add(uilistener);
            mUINames.add(uilistener.getClass().getName());
        }
    }

    /**
     * The presence check uses the class name, while mUIListeners.remove matches the passed object
     * via equals.
     */
    public void unregisterUIListener(OnResponseNetworkListener uilistener) {
        if (mUINames != null && mUINames.contains(uilistener.getClass().getName())) {
            mUIListeners.remove(uilistener);
            mUINames.remove(uilistener.getClass().getName());
        }
    }

    //region  http: Login Logout
    public void login(final JSONObject obj) {
        if (!QmjkPreferences.getInstance().getCloudRegSuccess()) {
            Toast.makeText(mContext, "APPID或者APPKEY不正确，请检查", Toast.LENGTH_LONG).show();
            return;
        }

        final String subUrl = "login.do";
        QmjkHttpUtil.postRequest(mContext, obj, subUrl, new OnResponseNetworkListener() {
            @Override
            public void onNetworkResponse(int what, Object obj) {
                // Listeners receive the raw what and response for both success and failure, and
                // they run before the preference writes below.
                for (OnResponseNetworkListener uiListener : mUIListeners) {
                    uiListener.onNetworkResponse(what, obj);
                }

                QmjkPreferences p = QmjkPreferences.getInstance(mContext);
                // what == 1 is handled as success; any other value is parsed for a status code.
                if (what != 1) {
                    try {
                        JSONObject jobj = new JSONObject(obj.toString());
                        int code = jobj.getInt("status");
                        // Only 206, 205, 210 and 500 are logged; other codes fall through
                        // silently. This failure branch never changes the login flag.
                        switch (code) {
                            case 206:
                                //非法PWD
                                QLog.log("非法PWD");
                                break;
                            case 205:
                                //非法SESSION
                                QLog.log("非法SESSION");
                                break;
                            case 210:
                                //非法用户
                                QLog.log("非法用户");
                                break;
                            case 500:
                                //服务器异常
                                QLog.log("服务器异常");
                                break;
                        }
                    } catch (JSONException e) {
                        String error = e.toString();
                        QLog.log(error);
                    }
                } else {
                    // The success branch reads sex, height and weight as strings and converts
                    // them. For example, height "175" becomes 175, but "175.5" makes
                    // Integer.valueOf throw NumberFormatException, which is caught below. By then
                    // userId, sex, age and birth are already stored.
                    String userId = null;
                    int sex = 0, age = 0;
                    String birth = null, height = null, weight = null;
                    try {
                        JSONObject response = new JSONObject(obj.toString());
                        // A response without an info object is treated as a failed login.
                        if (response.has("info")) {
                            JSONObject info = response.getJSONObject("info");
                            userId = info.getString("userId");  //userId
                            birth = info.getString("birth");    //birthday
                            age = info.getInt("age");
                            sex = Integer.valueOf(info.getString("sex"));   //sex
                            height = info.getString("height");  //height
                            weight = info.getString("weight");  //weight
                            p.setUserId(userId);
                            p.setSex(sex);
                            p.setAge(age);
                            p.setBirth(birth);
                            p.setHeight(Integer.valueOf(height));
                            p.setWeight(Float.valueOf(weight));
                            p.setInfoHigh(info.getString("infoHigh"));
                            p.setInfoLow(info.getString("infoLow"));
                            // Login is marked true only after every field has been parsed and
                            // stored.
                            p.setLogin(true);
                        } else {
                            QLog.log("登录用户信息异常");
                            p.setLogin(false);
                        }
                    } catch (JSONException | NumberFormatException ee) {
                        QLog.log("json解析异常");
                        p.setLogin(false);
                    }
                }
            }
        });
    }

    public void updateUserinfo(final JSONObject obj)
    {
        if (!QmjkPreferences.getInstance().getCloudRegSuccess()) {
            Toast.makeText(mContext, "APPID或者APPKEY不正确，请检查", Toast.LENGTH_LONG).show();
            return;
        }
        String subUrl = "updateUserInfo.do";
        // The callback reads the final request obj captured here; the server response is passed
        // only to the listeners.
        QmjkHttpUtil.postRequest(mContext, obj, subUrl, new OnResponseNetworkListener() {
            @Override
            public void onNetworkResponse(int what, Object result) {
                for (OnResponseNetworkListener uiListener : mUIListeners) {
                    uiListener.onNetworkResponse(what, result);
                }
                // Preferences are filled from the request object, not the response, and this
                // happens only when what is 1 (success).
                if (what != 1) {
                    return;
                }
                QmjkPreferences p = QmjkPreferences.getInstance(mContext);
                try {
                    p.setUserId(obj.getString("userId"));
                    p.setSex(obj.getInt("sex"));
                    String date = obj.getString("birth");
                    // birth is yyyy-MM-dd; age counts whole years, as TimeUtil.getAge does.
                    p.setAge(TimeUtil.getAge(date));
                    p.setBirth(obj.getString("birth"));
                    p.setHeight(obj.getInt("height"));
                    // weight is read with getInt, so a request value of 65.5 is stored as 65.
                    p.setWeight(obj.getInt("weight"));
                    p.setBpSituation(obj.getInt("infoBPSituation"));
                    p.setInfoHigh(obj.getString("infoHigh"));
                    p.setInfoLow(obj.getString("infoLow"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void addUserinfo(final JSONObject obj)
    {
        // 忽略1秒内的重复点击
        if (ButtonUtil.getInstances().isFastDoubleClick1000()) {
            return;
        }

        if (!QmjkPreferences.getInstance().getCloudRegSuccess()) {
            Toast.makeText(mContext, "APPID或者APPKEY不正确，请检查", Toast.LENGTH_LONG).show();
            return;
        }
        String subUrl = "addUserInfo.do";
        QmjkHttpUtil.postRequest(mContext, obj, subUrl, new OnResponseNetworkListener() {
            @Override
            public void onNetworkResponse(int what, Object obj) {
                for (OnResponseNetworkListener uiListener : mUIListeners) {
                    uiListener.onNetworkResponse(what, obj);
                }
            }
        });
    }

    public void logout() {
        // getInstance creates a QmjkDeviceManager if none exists, so logout can build one just to
        // reset tourist data.
        QmjkDeviceManager.getInstance(mContext).resetTourist();
        // Snapshot of the registration, authorization, device ID and phone fields that must
        // survive clearData.
        String appid = QmjkPreferences.getInstance(mContext).getAppid();
        boolean cloudRegSuccess = QmjkPreferences.getInstance(mContext).getCloudRegSuccess();
        String cloudPlatformUserId = QmjkPreferences.getInstance(mContext).getCloudPlatformUserId();
        boolean authHRV = QmjkPreferences.getInstance(mContext).getAuthHRV();
        boolean authDRUG = QmjkPreferences.getInstance(mContext).getAuthDRUG();
        boolean authPREG = QmjkPreferences.getInstance(mContext).getAuthPREG();
        boolean legalBLE = QmjkPreferences.getInstance(mContext).getLegalBLEDeviceID();

        String totalMemory = QmjkPreferences.getInstance(mContext).getTotalMemory();
        String androidVersion = QmjkPreferences.getInstance(mContext).getAndroidVersion();
        String model = QmjkPreferences.getInstance(mContext).getPhoneModel();
        String version = QmjkPreferences.getInstance(mContext).getPhoneVersion();
        String phoneID = QmjkPreferences.getInstance(mContext).getPhoneID();

        // Anything clearData removes that is not in the snapshot, such as the user fields written
        // at login, stays removed.
        QmjkPreferences.getInstance().clearData();

        // Restores the snapshot; the order of these setters does not matter.
        QmjkPreferences.getInstance(mContext).setAppid(appid);
        QmjkPreferences.getInstance(mContext).setCloudRegSuccess(cloudRegSuccess);
        QmjkPreferences.getInstance(mContext).setCloudPlatformUserId(cloudPlatformUserId);
        QmjkPreferences.getInstance(mContext).setAuthHRV(authHRV);
        QmjkPreferences.getInstance(mContext).setAuthDRUG(authDRUG);
        QmjkPreferences.getInstance(mContext).setAuthPREG(authPREG);
        QmjkPreferences.getInstance(mContext).setLegalBLEDeviceID(legalBLE);
        QmjkPreferences.getInstance(mContext).setTotalMemory(totalMemory);
        QmjkPreferences.getInstance(mContext).setAndroidVersion(androidVersion);
        QmjkPreferences.getInstance(mContext).setPhoneModel(model);
        QmjkPreferences.getInstance(mContext).setPhoneVersion(version);
        QmjkPreferences.getInstance(mContext).setPhoneID(phoneID);
}
    //endregion
}
