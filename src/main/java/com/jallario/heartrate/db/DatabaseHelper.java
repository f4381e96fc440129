/*
 * Creates the SQLite schema for stored Bluetooth devices: on first open the framework calls
 * onCreate, which builds a single bluetooth table keyed by an autoincrement id.
 */
package com.jallario.heartrate.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

/**
 * 蓝牙设备信息数据库
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Column names, including battary, must match the names DatabaseUtil reads back through
	 * getColumnIndex.
	 */
	public static final String CREATE_DB = "create table bluetooth (id integer primary key autoincrement, address text, name text,battary integer,rssi integer)";

	private Context mContext;

	/**
	 * 创建数据库
	 * 
	 * @param context
	 * @param name
	 * @param factory
	 * @param version
	 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_DB);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Leaves the schema unchanged and only shows a short toast (duration 0) with the old and
		// new version numbers.
		Toast.makeText(mContext,
				"onUpgrade oldVersion：" + oldVersion + " newVersion:"
						+ newVersion, 0).show();
	}
}
