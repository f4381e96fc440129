/*
 * Stores workouts in the sport_record table of one SQLite file and creates two more tables,
 * health_record and location, in the same file. getInstance keeps one helper for the process.
 * saveRecord inserts one row per call. getRecords and getMonthRecords only build a where clause
 * and its arguments, and the private query maps the matching rows back to SportRecord objects.
 */
package com.jallario.heartrate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jallario.heartrate.model.SportRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The workouts kept on the phone (when they are not sent to the server), and the database that
 * also holds the readings and the track points taken during workouts (HealthDbHelper, LatLngDao).
 */
public class SportDataStore extends SQLiteOpenHelper {

	private static final String DB_NAME = "sport.db";
	/**
	 * Created on the first getInstance call and then reused, so every caller shares one helper and
	 * one open database.
	 */
	private static SportDataStore instance;

	private SportDataStore(Context context) {
		super(context, DB_NAME, null, 1);
	}

	public static synchronized SportDataStore getInstance(Context context) {
		if (instance == null) {
			// The application context is kept instead of the caller's, so the process-wide helper
			// does not hold on to an activity.
			instance = new SportDataStore(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet. Most workout values are stored as
		// text; runningTime is the only real column in this table.
		db.execSQL("create table sport_record (id integer primary key autoincrement, userId text,"
				+ " account text, date text, startTime text, step text, distance text, speed text,"
				+ " runningTime real, calorie text, fat text)");
		db.execSQL("create table health_record (id integer primary key autoincrement, userId text,"
				+ " createTime text, measureType integer, rate integer, oxygen integer,"
				+ " high integer, low integer)");
		db.execSQL("create table location (id integer primary key autoincrement, userId text,"
				+ " createTime text, latitude real, longitude real)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveRecord(SportRecord record) {
		ContentValues values = new ContentValues();
		values.put("userId", record.getUserId());
		values.put("account", record.getAccount());
		values.put("date", record.getDate());
		values.put("startTime", record.getStartTime());
		values.put("step", record.getStep());
		values.put("distance", record.getDistance());
		values.put("speed", record.getSpeed());
		values.put("runningTime", record.getRunningTime());
		values.put("calorie", record.getCalorie());
		values.put("fat", record.getFat());
		// Each call adds a new row and nothing is replaced, so saving the same record twice stores
		// it twice; id comes from autoincrement.
		getWritableDatabase().insert("sport_record", null, values);
	}

	/** The workouts of the account, newest first. */
	public List<SportRecord> getRecords(String account) {
		return query("account = ?", new String[] {account});
	}

	/** The workouts of one month ("yyyy-MM") of the user or the account, newest first. */
	public List<SportRecord> getMonthRecords(String yearMonth, String userId, String account) {
		// The first seven characters of a date stored as yyyy-MM-dd are its yyyy-MM part, which is
		// compared with yearMonth. A row matches if either the user id or the account matches.
		return query("substr(date, 1, 7) = ? and (userId = ? or account = ?)",
				new String[] {yearMonth, userId, account});
	}

	private List<SportRecord> query(String where, String[] args) {
		List<SportRecord> records = new ArrayList<SportRecord>();
		// The null column list selects every column. Rows are ordered by the startTime text in
		// descending order, so "newest first" depends on that text sorting by time.
		Cursor c = getReadableDatabase().query("sport_record", null, where, args, null, null,
				"startTime desc");
		// The finally block closes the cursor even when a getter throws. When nothing matches, the
		// result is an empty list, never null.
		try {
			while (c.moveToNext()) {
				SportRecord r = new SportRecord();
				r.setId(c.getInt(c.getColumnIndex("id")));
				r.setUserId(c.getString(c.getColumnIndex("userId")));
				r.setAccount(c.getString(c.getColumnIndex("account")));
				r.setDate(c.getString(c.getColumnIndex("date")));
				r.setStartTime(c.getString(c.getColumnIndex("startTime")));
				r.setStep(c.getString(c.getColumnIndex("step")));
				r.setDistance(c.getString(c.getColumnIndex("distance")));
				r.setSpeed(c.getString(c.getColumnIndex("speed")));
				r.setRunningTime(c.getDouble(c.getColumnIndex("runningTime")));
				r.setCalorie(c.getString(c.getColumnIndex("calorie")));
				r.setFat(c.getString(c.getColumnIndex("fat")));
				records.add(r);
			}
		} finally {
			c.close();
		}
		return records;
	}
}
