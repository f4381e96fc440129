/*
 * Gathers the current user's stored records for one day into JSON rows and posts them to the home
 * fragment's dataHandler as a DayDataHandler.LOCAL message. Records come from FileDataLoader and
 * workout figures from SportDataStore. The activity is read from the fragment first, so a detached
 * fragment gets no message at all.
 */
package com.jallario.heartrate.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.jallario.heartrate.data.FileDataLoader;
import com.jallario.heartrate.db.SportDataStore;
import com.jallario.heartrate.model.SportRecord;
import com.jallario.heartrate.user.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads the signed-out user's records of one day ("yyyy-MM-dd", empty for today) from the phone
 * and hands them to the home fragment's day handler.
 */
class LocalDayDataLoader implements Runnable {
    final HomeFragment fragment;
    private final String day;

    LocalDayDataLoader(HomeFragment fragment, String day) {
        this.fragment = fragment;
        this.day = day;
    }

    @Override
    public void run() {
        Context context = fragment.getActivity();
        // getActivity() is null once the fragment is detached; returning here sends nothing, not
        // even an empty list.
        if (context == null) {
            return;
        }
        // A null or empty day becomes today's date in the same yyyy-MM-dd form, so it compares as
        // a plain string with record.getDate().
        String date = TextUtils.isEmpty(day) ? new SimpleDateFormat("yyyy-MM-dd").format(new Date()) : day;
        String userId = UserManager.getInstance(context).getUserId();
        List rows = new ArrayList();
        for (SportRecord record : FileDataLoader.loadRecords(context)) {
            // A record is kept only when both its date string and its user id match exactly.
            if (date.equals(record.getDate()) && userId.equals(record.getUserId())) {
                try {
                    JSONObject row = new JSONObject().put("monitorType", record.getType())
                            .put("recordStartTime", record.getStartTime())
                            .put("recordEndTime", record.getEndTime());
                    // a workout's figures are kept by the sport screen's store, under the same start
                    for (SportRecord workout : SportDataStore.getInstance(context).getRecords(record.getAccount())) {
                        // Only type 2 records get workout figures; if several stored workouts
                        // share the start time, each put replaces the last, so the last match
                        // wins.
                        if (record.getType() == 2 && workout.getStartTime().equals(record.getStartTime())) {
                            row.put("step", workout.getStep()).put("distance", workout.getDistance())
                                    .put("calorie", workout.getCalorie()).put("speed", workout.getSpeed());
                        }
                    }
                    rows.add(row);
                } catch (JSONException e) {
                    // put never fails for these values
                }
            }
        }
        // The list may be empty; it travels as the message object and is handled on the handler's
        // thread, not this one.
        fragment.dataHandler.obtainMessage(DayDataHandler.LOCAL, rows).sendToTarget();
    }
}
