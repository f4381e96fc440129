/*
 * Reads weight entries from the response's data array into WeightRecord objects holding id, time
 * and weight. Each one is added to the owner under the current user id and pageIndex.
 * finishWeightRequest with the owner's syncKey is reached on success, on any exception and on a
 * non-1 status.
 */
package com.jallario.heartrate.manager;

import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.model.WeightRecord;
import com.jallario.heartrate.callback.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

class WeightListCallback implements ResponseCallback
{
    final ConfigManager owner;
    WeightListCallback(ConfigManager owner)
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
                    JSONArray array = obj.getJSONArray("data");
                    int size = array.length();

                    // Unlike the recent-weight loader, every entry is taken, with no cap.
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            WeightRecord logInfo = new WeightRecord();
                            JSONObject item = array.getJSONObject(i);
                            logInfo.setId(item.getInt("id"));
                            logInfo.setCreateTime(item.getString("createTime"));
                            logInfo.setWeight((float) item.getDouble("weight"));

                            // The user id is read from AppSettings again for each entry rather
                            // than reusing userId.
                            owner.addItem(AppSettings.getInstance(ConfigManager.context).getUserId(), owner.pageIndex, logInfo);
                        }
                    }
                } catch (Exception e) {
                    // The catch takes every Exception, not only JSON errors, so a null content or
                    // a bad field also ends here.
                    owner.finishWeightRequest(userId, owner.syncKey);
                    break;
                }

            }
        }

        owner.finishWeightRequest(userId, owner.syncKey);
    }
}
