package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.model.ChartPoint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of getWeight.do for the weight file (a JSON array of {dateTime, weight, ...}, oldest
 * first): the chart gets one point per hour of the shown day, per day of the week ending on it, or
 * per day of its month; a point holds the last weight of its slot, 0 when there is none.
 */
class WeightFileHandler extends Handler {

	private final WeightFileActivity activity;

	WeightFileHandler(WeightFileActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (msg.what != 1) {
			Toast.makeText(activity, activity.getString("Timeout".equals(msg.obj) ? R.string.common_timeout
					: R.string.common_network_status_error), Toast.LENGTH_SHORT).show();
			return;
		}
		JSONArray rows;
		try {
			rows = new JSONArray(msg.obj.toString());
		} catch (JSONException e) {
			Toast.makeText(activity, activity.getString(R.string.common_server_fail), Toast.LENGTH_SHORT).show();
			return;
		}
		List values = slots(activity.selectedType, activity.calendar);
		float max = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			try {
				Calendar time = Calendar.getInstance();
				time.setTime(format.parse(row.optString("dateTime", row.optString("createTime"))));
				int slot = slotOf(activity.selectedType, activity.calendar, time);
				if (slot >= 0 && slot < values.size()) {
					float weight = (float) row.optDouble("weight", 0);
					((ChartPoint) values.get(slot)).setValue(Math.round(weight));
					max = Math.max(max, weight);
				}
			} catch (ParseException e) {
				continue;
			}
		}
		WeightFileActivity.getChartView(activity).setData(values, max == 0 ? 1 : (int) Math.ceil(max * 1.2f), 1, 3);
	}

	/** Empty points of the period: 24 hours, 7 days or the days of the month, labelled. */
	static List slots(int type, Calendar shown) {
		List values = new ArrayList();
		int count = type == 0 ? 24 : type == 1 ? 7 : shown.getActualMaximum(Calendar.DAY_OF_MONTH);
		Calendar day = (Calendar) shown.clone();
		day.add(Calendar.DATE, -6);
		for (int i = 0; i < count; i++) {
			ChartPoint point = new ChartPoint();
			if (type == 0) {
				point.setLabel(i + ":00");
			} else if (type == 1) {
				point.setLabel(String.valueOf(day.get(Calendar.DATE)));
				day.add(Calendar.DATE, 1);
			} else {
				point.setLabel(String.valueOf(i + 1));
			}
			values.add(point);
		}
		return values;
	}

	/** Index of the time's point in the period shown, -1 outside it. */
	static int slotOf(int type, Calendar shown, Calendar time) {
		if (type == 0) {
			return sameDay(shown, time) ? time.get(Calendar.HOUR_OF_DAY) : -1;
		} else if (type == 1) {
			Calendar day = (Calendar) shown.clone();
			for (int i = 6; i >= 0; i--) {
				if (sameDay(day, time)) {
					return i;
				}
				day.add(Calendar.DATE, -1);
			}
			return -1;
		}
		return time.get(Calendar.YEAR) == shown.get(Calendar.YEAR) && time.get(Calendar.MONTH) == shown.get(Calendar.MONTH)
				? time.get(Calendar.DATE) - 1 : -1;
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
