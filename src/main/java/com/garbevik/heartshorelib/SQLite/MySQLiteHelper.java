/*
 * Keeps key/value settings in a one-row SQLite table where each key is its own varchar column.
 * onCreate builds the table and inserts that single row. checkColumnExistsToInsert adds a column
 * the first time a key is written and then stores the value, and query reads the value back. Both
 * methods find columns by matching the table's CREATE text in sqlite_master rather than by reading
 * the row.
 */
package com.garbevik.heartshorelib.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "CLJR.db";
	/**
	 * Each constructor call sets this, so it refers to the most recently built helper and is null
	 * before any helper exists.
	 */
	public static MySQLiteHelper mySQLiteHelper;

	public static final String TABLE_NAME = "information";
	public static final String TABLE_ID = "_id";
	public static final String KEY_ID = "key_id";

	public MySQLiteHelper(Context context) {
		super(context, DB_NAME, null, 1);
		mySQLiteHelper = this;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table " + TABLE_NAME + "(" + TABLE_ID
				+ " Integer" + " primary key," + KEY_ID + " varchar(32)" + ")";
		db.execSQL(sql);

		// Seeds the single row that later updates write into; without it the update statements
		// would match nothing.
		insert(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void insert(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put(KEY_ID, "000");
		db.insert(TABLE_NAME, null, values);
	}

	public void clear() {
		// Removes every row, including the seeded one, so later writes change no row and query
		// returns the empty string until a row is inserted again.
		String sql = "delete from " + TABLE_NAME;
		SQLiteDatabase db = getReadableDatabase();
		db.execSQL(sql);
	}

	/**
	 * 判断表中是否存在某字段，存在则更新其值，否则先添加该字段再更新
	 * 
	 * @param columnName
	 *            列名
	 * @param columnValue
	 *            列值
	 */
	public void checkColumnExistsToInsert(String columnName, String columnValue) {

		boolean result = false;
		Cursor cursor = null;
		// The LIKE test looks for the column as "alter table ... add" wrote it into the table's
		// CREATE statement (", name varchar"), so "crJob" is not taken for "crJobStab".
		try {
			// 查询某人种是否含有表tableName且含有列columnName
			String sql = "select * from sqlite_master where name = ? and sql like ?";
			cursor = getReadableDatabase().rawQuery(
					sql,
					new String[] { TABLE_NAME, "% " + columnName + " varchar%" });
			if (null != cursor && cursor.moveToFirst()) {
				result = true;
			} else {
				result = false;

			}
		} catch (Exception e) {
			Log.e("--", e.getMessage());
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
			// An exception during the lookup leaves result false, so that case also takes the path
			// that adds the column.
			if (result) {
				insertValue(columnName, columnValue);
			} else {
				insertName(columnName, columnValue);

			}
		}
	}

	private void insertName(String columnName, String columnValue) {
		String sql = "alter table " + TABLE_NAME + " add " + columnName
				+ " varchar";
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql);
		insertValue(columnName, columnValue);
	}

	private void insertValue(String columnName, String columnValue) {
		// 值通过参数绑定传入
		String insertSql = "update " + TABLE_NAME + " set " + columnName
				+ "=?";
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(insertSql, new Object[] { columnValue });

	}

	public String query(String sName) {
		boolean result = false;
		Cursor cursor = null;
		String value = "";
		try {
			// 查询某人种是否含有表tableName且含有列columnName
			String sql = "select * from sqlite_master where name = ? and sql like ?";
			cursor = getReadableDatabase().rawQuery(
					sql,
					new String[] { TABLE_NAME, "% " + sName + " varchar%" });
			if (null != cursor && cursor.moveToFirst()) {
				result = true;
			} else {
				result = false;

			}
		} catch (Exception e) {
			Log.e("--", e.getMessage());
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
			// When the column is missing, value keeps its initial empty string.
			if (result) {
				String sql = "select * from " + TABLE_NAME;
				cursor = getReadableDatabase().rawQuery(sql, null);

				if (cursor != null) {
					// Reads each row in turn and keeps the last value, which with one row is that
					// row's value; after writing "abc" under token, query("token") returns "abc".
					while (cursor.moveToNext()) {
						value = cursor.getString(cursor.getColumnIndex(sName));
						Log.e("--", "--|||" + value);
					}
					cursor.close();
				} else {
					value = "";
				}
			}
		}
		return value;

	}
}
