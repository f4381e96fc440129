/*
 * Records call log entries in one SQLite table through a single shared helper instance. Each entry
 * holds a user ID, a method name, an integer result code, a result reason and a creation time.
 * addUserlog inserts one row per call, and getUserlog reads them all back. Upgrading the database
 * version drops the table and its entries, then recreates it empty. Public write and read methods
 * are synchronized on the instance.
 */
package com.mimeren.qmjkcloud.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.mimeren.qmjkcloud.entity.UserLogBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 用户日志管理
 */
public class UserLogDB extends SQLiteOpenHelper {

	private static UserLogDB instance;

	private static final String DATABASE = "userlog.db";

	private static final String USERLOG_TABLE = "userlog";

	private static final int VERSION = 2;

	private static SQLiteDatabase db;

	private static final DateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	private static Context ctx;

	private UserLogDB(Context ctx) {
		super(ctx, DATABASE, null, VERSION);
	}

	/**
	 * Only the first caller's context builds the helper; later calls return that same instance
	 * whatever context they pass.
	 */
	public synchronized static UserLogDB getInstance(Context ctx) {
		if (instance == null) {
			instance = new UserLogDB(ctx);
		}
		UserLogDB.ctx = ctx;
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder youngDoctorTable = new StringBuilder();
		// create_time is text in VARCHAR(20), wide enough for the 19-character yyyy-MM-dd HH:mm:ss
		// stamp that addUserlog writes.
		youngDoctorTable.append("CREATE TABLE IF NOT EXISTS ")
				.append(USERLOG_TABLE).append("(").append(Columns.ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(Columns.USERID).append(" VARCHAR(50), ")
				.append(Columns.METHOD_NAME).append(" VARCHAR(50), ")
				.append(Columns.RESULT_CODE).append(" INTEGER, ")
				.append(Columns.RESULT_REASON).append(" VARCHAR(100), ")
				.append(Columns.CREATE_TIME).append(" VARCHAR(20)) ");
		db.execSQL(youngDoctorTable.toString());
		UserLogDB.db = db;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE " + USERLOG_TABLE;
		db.execSQL(sql);
		onCreate(db);
	}

	public interface Columns {

		String ID = "_id";

		String USERID = "user_id";

		String METHOD_NAME = "method_name";

		String RESULT_CODE = "result_code";

		String RESULT_REASON = "result_reason";

		String CREATE_TIME = "create_time";
	}

	public synchronized void addUserlog(UserLogBean bean) {
		ContentValues values = new ContentValues();
		values.put(Columns.USERID, bean.getUserId());
		values.put(Columns.METHOD_NAME, bean.getMethodName());
		values.put(Columns.RESULT_CODE, bean.getResultCode());
		values.put(Columns.RESULT_REASON, bean.getResultReason());
		// The stored time is the moment of insertion, formatted by DATE_FORMAT, and is not taken
		// from the bean.
		values.put(Columns.CREATE_TIME, DATE_FORMAT.format(new Date()));
		getWritableDatabase().insert(USERLOG_TABLE, null, values);
	}

	/**
	 * Returns every row, in the order SQLite returns them, as new beans without the _id value; an
	 * empty table gives an empty list, and the cursor is closed in finally once opened.
	 */
	public synchronized List<UserLogBean> getUserlog() {
		List<UserLogBean> UserlogList;
		Cursor cursor = null;
		try {
			UserlogList = new ArrayList<>();
			String sql = "select * from " + USERLOG_TABLE;
			if (TextUtils.isEmpty(sql)) {
				return UserlogList;
			}
			cursor = getReadableDatabase().rawQuery(sql, null);
			while (cursor.moveToNext()) {
				UserLogBean bean = new UserLogBean();
				bean.setUserId(cursor.getString(cursor.getColumnIndex(Columns.USERID)));
				bean.setMethodName(cursor.getString(cursor.getColumnIndex(Columns.METHOD_NAME)));
				bean.setResultCode(cursor.getInt(cursor.getColumnIndex(Columns.RESULT_CODE)));
				bean.setResultReason(cursor.getString(cursor.getColumnIndex(Columns.RESULT_REASON)));
				bean.setCreateTime(cursor.getString(cursor.getColumnIndex(Columns.CREATE_TIME)));
				UserlogList.add(bean);
			}
			return UserlogList;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Removes the table itself, not only its rows as deleteDB does.
	 */
	public synchronized void dropDB() {
		String sql = "DROP TABLE " + USERLOG_TABLE;
		getWritableDatabase().execSQL(sql);
	}

	/**
	 * Empties the table but keeps it; AUTOINCREMENT keeps counting, so new rows do not reuse
	 * earlier _id values.
	 */
	public synchronized void deleteDB() {
		String sql = "DELETE FROM " + USERLOG_TABLE;
		getWritableDatabase().execSQL(sql);
	}
}
