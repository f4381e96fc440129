/*
 * An SQLiteOpenHelper singleton for its own member.db file at schema version 1. It is built from
 * the application context, so holding it does not keep an activity alive. onCreate makes the
 * member table, and queryMembers reads one user's rows in id order.
 */
package com.jallario.heartrate.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jallario.heartrate.model.MemberBean;

import java.util.ArrayList;

/**
 * The family members kept on the phone, one table "member" (id, userId, name).
 */
public class MemberDao extends SQLiteOpenHelper {
	private static MemberDao instance;

	private MemberDao(Context context) {
		super(context, "member.db", null, 1);
	}

	public static synchronized MemberDao getInstance(Context context) {
		if (instance == null) {
			instance = new MemberDao(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE member (id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The user's members from the offset-th on, only those of that name when name is not null. */
	public ArrayList queryMembers(String userId, int offset, String name) {
		ArrayList<MemberBean> members = new ArrayList<MemberBean>();
		String where = name == null ? "userId = ?" : "userId = ? AND name = ?";
		String[] args = name == null ? new String[] {String.valueOf(userId)} : new String[] {String.valueOf(userId), name};
		// The limit uses SQLite's "offset,count" form: offset rows are skipped and Long.MAX_VALUE
		// takes all the rest. With offset 20, the list starts at the user's 21st row by id.
		Cursor c = getReadableDatabase().query("member", null, where, args, null, null, "id", offset + "," + Long.MAX_VALUE);
		try {
			while (c.moveToNext()) {
				MemberBean member = new MemberBean();
				// Columns are read by position, matching the created table's order of id, userId,
				// name.
				member.setId(c.getInt(0));
				member.setUserId(c.getString(1));
				member.setName(c.getString(2));
				members.add(member);
			}
		} finally {
			c.close();
		}
		return members;
	}
}
