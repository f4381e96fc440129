/*
 * Converts a monitoring-record response into MonitorRecord items for the current user, each added
 * to the owner under category 15. The records sit in result.data, and every item copies its
 * readings and IDs. The date and the time range are derived from timestamp strings. After the
 * switch, onMonitorDone is called with the owner's sportKey and followKey whether or not parsing
 * succeeded.
 */
package com.jallario.heartrate.manager;

import android.util.Log;

import com.jallario.heartrate.common.AppSettings;
import com.jallario.heartrate.model.MonitorRecord;
import com.jallario.heartrate.callback.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MonitorRecordCallback implements ResponseCallback
{
    final ConfigManager owner;
    MonitorRecordCallback(ConfigManager owner)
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

                    if (size > 0) {
                        // The first record's createTime becomes the date of every record in this
                        // response.
                        String date = array.getJSONObject(0).getString("createTime");

                        for (int i = 0; i < size; i++) {
                            MonitorRecord newItem = new MonitorRecord();
                            JSONObject item = array.getJSONObject(i);
                            newItem.setType(1);
                            newItem.setDate(date);

                            newItem.setLowRate(item.getInt("monitorLow"));
                            newItem.setRate(item.getInt("monitorRate"));
                            newItem.setOxygen(item.getInt("monitorOxygen"));
                            String start = item.getString("recordStartTime");
                            String end = item.getString("recordEndTime");
                            // Characters 11 to 15 of a "yyyy-MM-dd HH:mm:ss" timestamp are the
                            // HH:mm part, so a start of 08:30 and an end of 09:10 give
                            // "08:30~09:10". A string shorter than 16 characters throws
                            // StringIndexOutOfBoundsException, which escapes this method.
                            String startTime = start.substring(11, 16);
                            String endTime = end.substring(11, 16);
                            newItem.setTimeRange(startTime + "~" + endTime);

                            newItem.setPi((float) item.getDouble("monitorPI"));
                            newItem.setBreath(item.getInt("monitorBreath"));
                            newItem.setHigh(item.getInt("monitorHigh"));
                            newItem.setScore(item.getString("score"));
                            newItem.setTipId(item.getString("tipId"));
                            newItem.setFoodId(item.getString("foodId"));
                            newItem.setReportId(item.getString("reportId"));
                            newItem.setForbidId(item.getString("forbidId"));
                            // Category 15 is set on the record and also passed to addItem.
                            newItem.setCategory(15);
                            owner.addItem(userId, 15, newItem);
                        }
                    }

                } catch (JSONException e) {
                    Log.e(ConfigManager.logTag, e.toString());
                    // The break leaves the switch, so onMonitorDone still runs.
                    break;
                }
            }
        }

        owner.onMonitorDone(userId, owner.sportKey, owner.followKey);
    }
}
