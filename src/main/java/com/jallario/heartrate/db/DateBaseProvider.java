/*
 * Exposes a Bean table in internation.db through the ContentProvider interface, so callers reach
 * it by URI rather than by SQL connection. Each operation matches the URI to code 1001 for the
 * whole table or 1002 for one row whose id is the last path segment, and throws
 * IllegalArgumentException for anything else. The inner DatabaseHelper, created in onCreate, owns
 * the schema. Writes call notifyChange on the URI, and query registers its cursor for that URI, so
 * observers see the changes.
 */
package com.jallario.heartrate.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.jallario.heartrate.model.BeanTable;

/**
 * 数据库操作类
 *
 */
public class DateBaseProvider extends ContentProvider {

	/**
	 * Matches only the authority com.jallario.heartrate.model.BeanTable; any other URI yields
	 * NO_MATCH.
	 */
	private static UriMatcher mUriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	private DatabaseHelper mOpenHelper = null;
	private ContentResolver mContentResolver = null;

	static {
		// 1001: 整张表, 1002: 单条记录
		mUriMatcher.addURI("com.jallario.heartrate.model.BeanTable", "Bean", 1001);
		mUriMatcher.addURI("com.jallario.heartrate.model.BeanTable", "Bean/#",
				1002);
	}

	@Override
	public boolean onCreate() {
		// This is the inner DatabaseHelper, not the package-level class of the same name, and it
		// creates and upgrades the Bean table.
		mOpenHelper = new DatabaseHelper(getContext());
		mContentResolver = getContext().getContentResolver();
		return true;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = 0;
		switch (mUriMatcher.match(uri)) {
		case 1001:
			count = db.delete("Bean", where, whereArgs);
			break;
		case 1002:
			// For a URI ending in Bean/5 the path segments are Bean and 5, so get(1) yields 5, and
			// any caller where clause is ANDed in parentheses after _id=5.
			String segment = uri.getPathSegments().get(1);
			count = db.delete("Bean", "_id"
					+ "=" + segment
					+ (!TextUtils.isEmpty(where) ? " AND (" + where + ")" : ""),
					whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Notifies observers of the request URI even when no row was deleted.
		mContentResolver.notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String mimeType;
		switch (mUriMatcher.match(uri)) {
		case 1001:
			mimeType = "vnd.android.cursor.dir/vnd.ssw.Bean";
			break;
		case 1002:
			mimeType = "vnd.android.cursor.item/vnd.ssw.Bean";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return mimeType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only the whole-table URI accepts inserts, and the new row's URI is built by appending
		// its id to it.
		if (mUriMatcher.match(uri) != 1001)
			throw new IllegalArgumentException("Unknown URI " + uri);
		if (values == null)
			throw new NullPointerException("Cannot into empty values into"
					+ uri);

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowId = db.insert("Bean", null, values);
		// SQLiteDatabase.insert returns -1 on failure, so any non-positive id is reported as a
		// SQLException.
		if (0 < rowId) {
			Uri BeanUri = ContentUris.withAppendedId(uri, rowId);
			mContentResolver.notifyChange(BeanUri, null);
			return BeanUri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// Each insert call gets the same cached database from the helper, so all rows share this
		// transaction; if one throws, setTransactionSuccessful is skipped and endTransaction rolls
		// every row back.
		db.beginTransaction();
		try {
			int count = values.length;
			for (int i = 0; i < count; i++) {
				insert(uri, values[i]);
			}
			db.setTransactionSuccessful();
			return count;
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (mUriMatcher.match(uri)) {
		case 1001:
			qb.setTables("Bean");
			// The projection map translates requested column names to table columns before the
			// query is built.
			qb.setProjectionMap(BeanTable.sBeanMap);
			break;
		case 1002:
			qb.setTables("Bean");
			qb.setProjectionMap(BeanTable.sBeanMap);
			qb.appendWhere("_id" + "="
					+ uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor cursor = qb.query(db, projection, selection, selectionArgs,
				null, null, sortOrder);
		// Ties the cursor to the URI so the notifyChange calls in delete, insert and update reach
		// its observers.
		cursor.setNotificationUri(mContentResolver, uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = 0;
		switch (mUriMatcher.match(uri)) {
		case 1001:
			count = db.update("Bean", values, where,
					whereArgs);
			break;
		case 1002:
			// Builds the row condition the same way as delete, with the id first and the caller's
			// clause ANDed after it.
			String segment = uri.getPathSegments().get(1);
			count = db.update("Bean", values,
					"_id"
							+ "="
							+ segment
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ")" : ""), whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		mContentResolver.notifyChange(uri, null);
		return count;
	}

	class DatabaseHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "internation.db";
		private static final int DATABASE_VERSION = 1;

		private final String[] mDropSql = new String[] { "DROP TABLE IF EXISTS Bean" };
		private final String[] mCreateSql = new String[] { "CREATE TABLE Bean (_id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT, type INTEGER, version TEXT, timestamp TEXT, beanString TEXT );" };

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Replaces the framework's metadata table so its locale reads zh_CN before the schema
			// statements run.
			db.execSQL("drop table android_metadata");
			db.execSQL("CREATE TABLE  IF NOT EXISTS 'android_metadata' ('locale' TEXT DEFAULT 'zh_CN')");
			db.execSQL("INSERT INTO 'android_metadata' VALUES ('zh_CN')");
			for (int i = 0; i < mCreateSql.length; i++) {
				db.execSQL(mCreateSql[i]);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops Bean, discarding its rows, then rebuilds it through onCreate.
			for (int i = 0; i < mDropSql.length; i++) {
				db.execSQL(mDropSql[i]);
			}
			onCreate(db);
		}
	}
}
