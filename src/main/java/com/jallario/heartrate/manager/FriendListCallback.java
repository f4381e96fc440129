/*
 * Turns a friend-list response into FriendInfo objects and hands each one to the owner's addItem,
 * keyed by the access token under category 0. On status 1 the 'data' array is walked item by item.
 * Status 1, status 2, any other status and any exception all end with hideProgress, so the
 * progress indicator is cleared on each path.
 */
package com.jallario.heartrate.manager;

import android.util.Log;

import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.model.FriendInfo;
import com.jallario.heartrate.callback.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendListCallback implements ResponseCallback
{
    final ConfigManager owner;
    FriendListCallback(ConfigManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResponse(int statusCode, Object content)
    {
        switch (statusCode)
        {
            case 1: {
                try {
                    AppSettings appSettings = AppSettings.getInstance(ConfigManager.context);
                    // The key passed to addItem is the access token, not the user id that the
                    // other callbacks use.
                    String account = appSettings.getAccessToken();
                    JSONObject obj = new JSONObject(content.toString());
                    JSONArray array = obj.getJSONArray("data");
                    int size = array.length();

                    if (size >= 0) {
                        for (int i = 0; i < size; i++) {
                            JSONObject item = array.getJSONObject(i);
                            FriendInfo user = new FriendInfo();
                            user.setFriendId(item.getString("friendId"));
                            user.setUserName(item.getString("userName"));
                            // Both limits are read as integers and stored as text, e.g. 120
                            // becomes "120".
                            String heightValue = String.valueOf(item.getInt("infoHigh"));
                            String lowValue = String.valueOf(item.getInt("infoLow"));
                            user.setInfoHigh(heightValue);
                            user.setInfoLow(lowValue);
                            user.setBirth(item.getString("birth"));
                            user.setHeight(item.getInt("height"));
                            user.setWaist(item.getInt("waist"));
                            // weight arrives as a JSON number and is narrowed to float.
                            user.setWeight((float) item.getDouble("weight"));
                            user.setUserAccount(item.getString("userAccount"));
                            // Friends added before a malformed entry stay added, because the
                            // exception stops the loop at that entry.
                            owner.addItem(account, 0, user);
                        }
                    }
                    owner.hideProgress();

                } catch (Exception e) {
                    owner.hideProgress();
                    Log.e(ConfigManager.logTag, e.toString());
                }
                break;
            }

            case 2:
                owner.hideProgress();
                break;

            default:
                owner.hideProgress();
        }
    }
}
