/*
 * Keeps the account history in table user of "vellevio.db" at version 1, and onCreate makes the
 * table on the first open. executeSql and getLongData each open the database, run one statement
 * and close it again, so separate calls never share a transaction.
 */
package com.vellevio.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The accounts this device has used: table user.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "vellevio.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists user(name text, pwd text, time text, realname text,"
				+ " logincount integer default 0, restime integer default 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void executeSql(String sql) {
		// An empty argument array sends statements without placeholders down the same path.
		executeSql(sql, new Object[0]);
	}

	public void executeSql(String sql, Object[] args) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql, args);
		db.close();
	}

	public long getLongData(String sql) {
		return getLongData(sql, null);
	}

	/** The first column of the first row as a number, 0 when there is none. */
	public long getLongData(String sql, String[] args) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		// An empty result and a stored 0 both come back as 0.
		long value = cursor.moveToFirst() ? cursor.getLong(0) : 0;
		cursor.close();
		db.close();
		return value;
	}
}
