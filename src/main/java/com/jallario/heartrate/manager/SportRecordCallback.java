/*
 * Builds SportRecord items from the result.data array of a sport-record response and adds each to
 * the owner for the current user under pageIndex. Text fields are formed from numeric values, the
 * duration comes from TimeUtil.getDuration, and a time range is cut from the start and end
 * timestamps. finishSportRequest with sportKey and monitorKey runs after any status or JSON error.
 */
package com.jallario.heartrate.manager;

import android.util.Log;

import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.model.SportRecord;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.util.TimeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SportRecordCallback implements ResponseCallback
{
    final ConfigManager owner;
    SportRecordCallback(ConfigManager owner)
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
                    JSONObject subObj2 = obj.getJSONObject("result");
                    JSONArray array = subObj2.getJSONArray("data");
                    int size = array.length();
                    String date = "";

                    if (size > 0) {
                        JSONObject daliImportantObj = array.getJSONObject(0);
                        // Splitting createTime on spaces keeps only its date part, and that date
                        // from the first record is reused for every record.
                        date = daliImportantObj.getString("createTime").split(" ")[0];

                        for (int i = 0; i < size; i++) {
                            JSONObject item = array.getJSONObject(i);
                            SportRecord newItem = new SportRecord();
                            newItem.setCalorie("" + item.getInt("sportCalorie"));
                            // Numbers become strings by concatenation, e.g. a distance of 1.5
                            // gives "1.5" and 2.0 gives "2.0".
                            newItem.setDistance("" + item.getDouble("sportDistance"));
                            newItem.setStep("" + item.getInt("sportStep"));
                            String start = item.getString("recordStartTime");
                            String end = item.getString("recordEndTime");
                            newItem.setStartTime(start);
                            newItem.setEndTime(end);
                            newItem.setDuration(TimeUtil.getDuration(start, end));
                            // substring(11, 16) picks HH:mm from a "yyyy-MM-dd HH:mm:ss"
                            // timestamp, giving ranges like "07:05~07:40".
                            String startTime = start.substring(11, 16);
                            String endTime = end.substring(11, 16);
                            newItem.setTimeRange(startTime + "~" + endTime);
                            newItem.setSpeed(item.getString("sportSpeed"));
                            newItem.setDate(date);
                            newItem.setId(item.getInt("id"));

                            // A bad field stops the loop at that entry; records added earlier
                            // remain.
                            owner.addItem(userId, owner.pageIndex, newItem);
                        }
                    }

                } catch (JSONException e) {
                    Log.e(ConfigManager.logTag, e.toString());
                    break;
                }
            }
        }

        owner.finishSportRequest(userId, owner.sportKey, owner.monitorKey);
    }
}
