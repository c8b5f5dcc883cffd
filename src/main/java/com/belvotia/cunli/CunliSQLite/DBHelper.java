package com.belvotia.cunli.CunliSQLite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's cache database: table cunli_cache keeps the last JSON answer (data) of each list,
 * one row per url_flag.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "cunli_cache.db";
    /**
     * Raising this runs onUpgrade, which drops cunli_cache, so every cached answer is lost on the
     * first open after the change.
     */
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS cunli_cache ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "url_flag TEXT UNIQUE, "
                + "data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all rows and recreates the table empty. No rows are carried
        // over.
        db.execSQL("DROP TABLE IF EXISTS cunli_cache");
        onCreate(db);
    }

    /**
     * @return whether the database has a table of that name. Uses the helper's open database
     * and leaves it open, as the caller closes it.
     */
    public boolean tabIsExist(String tabName) {
        if (tabName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery("select count(*) from sqlite_master where type = 'table' and name = ?",
                    new String[]{tabName.trim()});
            // count(*) always yields one row. The moveToNext check only guards against an empty
            // cursor.
            return cursor.moveToNext() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
