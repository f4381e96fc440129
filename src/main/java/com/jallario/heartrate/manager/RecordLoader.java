package com.jallario.heartrate.manager;

import android.content.Context;

import com.jallario.heartrate.data.FileDataLoader;
import com.jallario.heartrate.model.SportRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the summaries kept by FileDataLoader of one month ("yyyy-MM"), one type and one user.
 */
public class RecordLoader {

	public static List loadRecords(Context context, String yearMonth, int type, String userId) {
		List records = new ArrayList();
		for (SportRecord record : FileDataLoader.loadRecords(context)) {
			if (record.getType() == type && record.getDate().startsWith(yearMonth)
					&& (userId == null || userId.equals(record.getUserId()))) {
				records.add(record);
			}
		}
		return records;
	}
}
