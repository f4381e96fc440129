/*
 * Parses a message-list response into Message2 objects and stores each through the owner's
 * addItem, under the current user id with its msgType as the category. onMessagesDone is called
 * once at the end, whatever the status and even after a JSON parse error.
 */
package com.jallario.heartrate.manager;

import android.util.Log;

import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.model.Message2;
import com.jallario.heartrate.callback.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageListCallback implements ResponseCallback
{
    final ConfigManager owner;
    MessageListCallback(ConfigManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onResponse(int statusCode, Object content)
    {
        AppSettings appSettings = AppSettings.getInstance(ConfigManager.context);
        String userId = appSettings.getUserId();
        switch (statusCode)
        {
            case 1: {
                try {
                    JSONObject obj = new JSONObject(content.toString());
                    JSONArray array = obj.getJSONArray("result");

                    // An empty 'result' array adds nothing but still reaches onMessagesDone.
                    if (array.length() > 0) {
                        int size = array.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject item = array.getJSONObject(i);
                            Message2 message = new Message2();
                            message.setCreateTime(item.getString("createTime"));
                            message.setMsgType(item.getInt("msgType"));
                            message.setToUserId(item.getString("toUserId"));
                            message.setId(item.getInt("id"));
                            message.setReadStatus(item.getInt("readStatus"));
                            // The category comes from the message itself, so a message with
                            // msgType 2 is added under category 2.
                            owner.addItem(userId, message.getMsgType(), message);
                        }
                    }

                } catch (JSONException e) {
                    Log.e(ConfigManager.logTag, e.toString());
                    // Entries parsed before the failing one remain added.
                    break;
                }
            }
        }

        owner.onMessagesDone(userId);
    }
}
