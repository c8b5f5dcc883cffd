/*
 * Stores and reads cached JSON strings in the cunli_cache table, one row per url_flag key, through
 * the database that DBHelper opens. insertData writes with replace and getSQLiteData reads the
 * data column of the first matching row; both first check that the database is open and that
 * tabIsExist reports the table. Every exception is printed and swallowed, so a failed read simply
 * yields an empty string.
 */
package com.belvotia.cunli.CunliSQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import mabeijianxi.camera.util.Log;

/**
 * @describe 封装数据库的相关操作， 所有的相关操作都要遵循先打开数据库 ， 操作完要及时关闭数据的原则
 */
public class DBManager {
    private DBHelper dbHelper;

    public DBManager(Context ct) {
        this.dbHelper = new DBHelper(ct);
    }


    /**
     * @param url_flag 唯一标记
     * @param data     保存的json串
     */
    public void insertData(String url_flag, String data) {
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                if (dbHelper.tabIsExist("cunli_cache")) {
                    ContentValues values = new ContentValues();
                    values.put("url_flag", url_flag);
                    values.put("data", data);
                    // replace inserts the row, or replaces an existing one that clashes on a
                    // unique column, so writing the same key again refreshes the cached value when
                    // the schema makes url_flag unique.
                    sqLiteDatabase.replace("cunli_cache", null, values);
                    sqLiteDatabase.close();
                    Log.d("shitouDBManager插入缓存成功---------------------->");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param url_flag 唯一标记
     * @return 根据标记读取，历史记录的json串
     */
    public synchronized String getSQLiteData(String url_flag) {
        Cursor cursor = null;
        String corse = "";
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                if (dbHelper.tabIsExist("cunli_cache")) {
                    String sql = " select * from " + "cunli_cache" + " where url_flag = ? ";
                    cursor = sqLiteDatabase.rawQuery(sql, new String[]{url_flag});
                    // Only the first matching row is read; with no match corse stays empty.
                    if (cursor.moveToNext()) {
                        corse = cursor.getString(cursor.getColumnIndex("data"));
                    }
                }
            }

            if (cursor != null) {
                cursor.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return corse;
    }

}
