package com.belvotia.cunli.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's preferences, all kept in one preferences file.
 */
public class PreferencesUtils {

    /**
     * Every value lives in this one file; renaming it leaves all stored values behind.
     */
    public static final String PREFERENCE_NAME = "cunli";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores value under key; a null value is stored as null, so getString then answers null.
     */
    public static boolean putString(Context context, String key, String value) {
        // commit writes to disk before returning and reports whether the write succeeded.
        return prefs(context).edit().putString(key, value).commit();
    }

    /**
     * @return the stored string, or null when the key was never set
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        // Written synchronously like putString; the result tells success.
        return prefs(context).edit().putInt(key, value).commit();
    }

    /**
     * @return the stored int, or -1 when the key was never set
     */
    public static int getInt(Context context, String key) {
        // A stored -1 cannot be told from a missing key.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        // A key stored with another type makes SharedPreferences throw ClassCastException.
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * @return the stored boolean, or false when the key was never set
     */
    public static boolean getBoolean(Context context, String key) {
        // A stored false cannot be told from a missing key.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }
}
