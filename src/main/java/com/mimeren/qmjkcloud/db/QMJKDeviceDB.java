/*
 * Keeps a list of devices, each an integer type and a device ID string, in one SQLite table
 * through a single shared helper instance. addDevice first calls contains, which reads every row
 * through getDevice and compares IDs, so an ID is stored once when added through this class.
 * Upgrading the database version drops the table with its rows and recreates it empty. Public
 * write and read methods are synchronized on the instance.
 */
package com.mimeren.qmjkcloud.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.mimeren.qmjkcloud.config.QLog;
import com.mimeren.qmjkcloud.entity.QMJKDeviceBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 设备管理
 */
public class QMJKDeviceDB extends SQLiteOpenHelper {

	private static QMJKDeviceDB instance;

	private static final String DATABASE = "qmjkdevice.db";

	private static final String QMJK_DEVICE_TABLE = "qmjkdevice";

	private static final int VERSION = 2;

	private static SQLiteDatabase db;

	private static final DateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	private static Context ctx;

	private QMJKDeviceDB(Context ctx) {
		super(ctx, DATABASE, null, VERSION);
	}

	/**
	 * Only the first caller's context builds the helper; later calls return that same instance
	 * whatever context they pass.
	 */
	public synchronized static QMJKDeviceDB getInstance(Context ctx) {
		if (instance == null) {
			instance = new QMJKDeviceDB(ctx);
		}
		QMJKDeviceDB.ctx = ctx;
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder youngDoctorTable = new StringBuilder();
		// Schema: _id is an autoincrementing key, type an integer and device_id text; there is no
		// uniqueness constraint, so only the check in addDevice keeps an ID from appearing twice.
		youngDoctorTable.append("CREATE TABLE IF NOT EXISTS ")
				.append(QMJK_DEVICE_TABLE).append("(")
				.append(Columns.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
				.append(Columns.TYPE).append(" INTEGER, ")
				.append(Columns.DEVICE_ID).append(" VARCHAR(50)) ");
		db.execSQL(youngDoctorTable.toString());
		QMJKDeviceDB.db = db;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE " + QMJK_DEVICE_TABLE;
		db.execSQL(sql);
		onCreate(db);
	}

	public interface Columns {

		String ID = "_id";

		String TYPE = "type";

		String DEVICE_ID = "device_id";
	}

	public synchronized void addDevice(int type, String deviceID) {
		// Example: calling addDevice(1, "A1") twice logs on the second call and returns, leaving
		// one row.
		if(contains(deviceID)) {
			QLog.log("已添加此设备");
			return;
		}
		ContentValues values = new ContentValues();
		values.put(Columns.TYPE, type);
		values.put(Columns.DEVICE_ID, deviceID);
		getWritableDatabase().insert(QMJK_DEVICE_TABLE, null, values);
	}

	/**
	 * Deletes every row whose device_id equals address exactly; a match-free address deletes
	 * nothing, and a null address becomes the string "null".
	 */
	public synchronized void deleteDevice(String address) {
		getWritableDatabase().delete(QMJK_DEVICE_TABLE, Columns.DEVICE_ID + "=?",
				new String[]{String.valueOf(address)});
	}

	/**
	 * Reads all rows in the order SQLite returns them and copies only type and device_id; an empty
	 * table gives an empty list, and the cursor is closed in finally once opened.
	 */
	public synchronized List<QMJKDeviceBean> getDevice() {
		List<QMJKDeviceBean> deviceList;
		Cursor cursor = null;
		try {
			deviceList = new ArrayList<>();
			String sql = "select * from " + QMJK_DEVICE_TABLE;
			if (TextUtils.isEmpty(sql)) {
				return deviceList;
			}
			cursor = getReadableDatabase().rawQuery(sql, null);
			while (cursor.moveToNext()) {
				QMJKDeviceBean bean = new QMJKDeviceBean();
				bean.setType(cursor.getInt(cursor.getColumnIndex(Columns.TYPE)));
				bean.setDeviceID(cursor.getString(cursor.getColumnIndex(Columns.DEVICE_ID)));
				deviceList.add(bean);
			}
			return deviceList;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Loads the whole table and compares with case-sensitive equals; the loop keeps scanning after
	 * a match.
	 */
	public boolean contains(String deviceId) {
		boolean contains = false;
		List<QMJKDeviceBean> beanList = getDevice();
		for (QMJKDeviceBean bean : beanList) {
			if(bean.getDeviceID().equals(deviceId)) {
				contains = true;
			}
		}
		return contains;
	}

	public synchronized void dropDB() {
		String sql = "DROP TABLE " + QMJK_DEVICE_TABLE;
		getWritableDatabase().execSQL(sql);
	}

	public synchronized void deleteDB() {
		String sql = "DELETE FROM " + QMJK_DEVICE_TABLE;
		getWritableDatabase().execSQL(sql);
	}
}
