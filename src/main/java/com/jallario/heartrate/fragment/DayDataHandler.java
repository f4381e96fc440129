/*
 * Runs on the handler's thread and fills the home fragment's day views. Both the server reply and
 * the local list end up in showDay, which sums and picks values the same way for either source.
 */
package com.jallario.heartrate.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jallario.heartrate.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the day's data on the home fragment. Message 1 is the server's reply to getDataPerDay.do
 * ({"status":200,"result":[records]}), 2 a failed request, LOCAL a list of the day's local
 * records. Records of monitorType 2 are workouts (steps, distance, calories and speed are summed,
 * the speed is the last one's); the last other record gives the monitor values.
 */
class DayDataHandler extends Handler {
    static final int LOCAL = 3;

    final HomeFragment fragment;

    DayDataHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // A fragment that is not attached has no context for getString or Toast, so the message is
        // dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        switch (msg.what) {
        // The status field is not checked. If the JSON is malformed, the rows parsed so far are
        // still shown, possibly none, which gives zeros and "--".
        case 1:
            List rows = new ArrayList();
            try {
                JSONArray result = new JSONObject((String) msg.obj).optJSONArray("result");
                for (int i = 0; result != null && i < result.length(); i++) {
                    rows.add(result.getJSONObject(i));
                }
            } catch (JSONException e) {
                Log.e("HomeFragment", e.toString());
            }
            showDay(fragment, rows);
            break;
        case 2:
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.common_request_failed),
                    Toast.LENGTH_SHORT).show();
            break;
        case LOCAL:
            showDay(fragment, (List) msg.obj);
            break;
        default:
            break;
        }
    }

    static void showDay(HomeFragment fragment, List rows) {
        int steps = 0;
        double distance = 0, calories = 0, speed = 0;
        JSONObject monitor = null;
        // Order matters. Speed and the monitor row come from the last matching row. For example,
        // workouts with steps 1000 and 500, distances 1.2 and 0.8, and speeds 5 then 6 show 1500
        // steps, 2.00 distance and 6.00 speed.
        for (Object row : rows) {
            JSONObject item = (JSONObject) row;
            if (item.optInt("monitorType") == 2) {
                steps += item.optInt("step");
                distance += item.optDouble("distance", 0);
                calories += item.optDouble("calorie", 0);
                speed = item.optDouble("speed", 0);
            } else {
                monitor = item;
            }
        }
        // Distance and calories are also kept as numbers on the fragment, not only as formatted
        // text.
        fragment.sportDistance = distance;
        fragment.sportCalories = calories;
        fragment.sportStepText.setText(String.valueOf(steps));
        fragment.sportDis.setText(android.support.v4.app.AppHelper.format2Decimals(distance));
        fragment.sportCal.setText(android.support.v4.app.AppHelper.format2Decimals(calories));
        fragment.sportSpeed.setText(android.support.v4.app.AppHelper.format2Decimals(speed));
        // A running measurement keeps showing its own readings.
        if (!fragment.started) {
            fragment.moniRate.setText(value(monitor, "rate"));
            fragment.moniOxygen.setText(value(monitor, "oxygen"));
            fragment.moniLow.setText(value(monitor, "lowPressure"));
            fragment.moniHigh.setText(value(monitor, "highPressure"));
        }
    }

    private static String value(JSONObject item, String key) {
        // A missing row, missing key, zero or negative value all show "--"; 72 shows "72".
        return item == null || item.optInt(key) <= 0 ? "--" : String.valueOf(item.optInt(key));
    }
}
