/*
 * Keeps one shared writable handle to ble.db, opened through DatabaseHelper at version 1, and maps
 * rows of its bluetooth table into BLEBean objects. Callers get it through getInstance, write with
 * raw SQL through execSQL, and read by passing a query to getBluetoothList.
 */
package com.jallario.heartrate.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jallario.heartrate.model.BLEBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙设备信息数据库工具类
 */
public class DatabaseUtil {

	private Context ctx;

	private SQLiteDatabase db;

	private DatabaseHelper dbHelper;

	private static DatabaseUtil instance = null;

	/**
	 * Creates the instance lazily on the first call; later calls return that same instance and
	 * ignore the context they pass.
	 */
	public static DatabaseUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseUtil(context);
		}
		return instance;
	}

	public DatabaseUtil(Context ctx) {
		this.ctx = ctx;

		// 创建一个DatabaseHelper对象
		dbHelper = new DatabaseHelper(ctx, "ble.db", null, 1);
		// 得到一个可写的SQLiteDatabase对象
		db = dbHelper.getWritableDatabase();

	}

	public void execSQL(String sql) {
		db.execSQL(sql);
	}

	public List<BLEBean> getBluetoothList(String sql) {
		List<BLEBean> bleBeans = new ArrayList<BLEBean>();
		Cursor cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			BLEBean bleBean = new BLEBean();
			bleBean.setBattery((cursor.getInt(cursor.getColumnIndex("battary"))));
			bleBean.setBleAddress(cursor.getString(cursor
					.getColumnIndex("address")));
			bleBean.setBleName(cursor.getString(cursor.getColumnIndex("name")));
			bleBean.setRssi(cursor.getInt(cursor.getColumnIndex("rssi")));
			// Inserting at index 0 reverses the cursor order, so rows A, B, C come back as C, B,
			// A.
			bleBeans.add(0, bleBean);
		}
		cursor.close();
		return bleBeans;
	}
}
