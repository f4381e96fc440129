/*
 * Loads recent weight entries from the response's data array into WeightRecord objects and adds at
 * most 30 of them to the owner under the current pageIndex. finishWeightRequest with the owner's
 * readKey is reached on success, on a JSON error and on a non-1 status.
 */
package com.jallario.heartrate.manager;

import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.model.WeightRecord;
import com.jallario.heartrate.callback.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecentWeightCallback implements ResponseCallback
{
    final ConfigManager owner;
    RecentWeightCallback(ConfigManager owner)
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
                    // Caps the count at 30, e.g. 45 entries yield the first 30 and 12 entries
                    // yield all 12.
                    if (size < 30) size = array.length();
                    else size = 30;

                    for (int i = 0; i < size; i++) {
                        JSONObject item = array.getJSONObject(i);
                        WeightRecord record = new WeightRecord();
                        record.setCreateTime(item.getString("createTime"));//时间
                        record.setId(item.getInt("id"));
                        record.setWeight((float) item.getDouble("weight"));
                        record.setUserId(item.getString("userId"));
                        // The category is whatever pageIndex holds when each item is added.
                        owner.addItem(userId, owner.pageIndex, record);
                    }

                } catch (JSONException e) {
                    // On a parse error, records added before the bad entry are kept.
                    owner.finishWeightRequest(userId, owner.readKey);
                    break;
                }

                break;
            }
        }

        owner.finishWeightRequest(userId, owner.readKey);
    }
}
