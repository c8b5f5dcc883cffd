/*
 * Copies a map into the extras of an intent and starts the target screen with it. switchTo picks
 * each extra's type from the value's runtime class.
 */
package com.belvotia.cunli.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * Opens a screen with extras taken from a map.
 */
public class ActivityUtil {

    /**
     * Starts target from activity; each map entry becomes an extra of its own type (text,
     * numbers, booleans, parcelables and serializables; anything else as its text).
     */
    public static void switchTo(Activity activity, Class<?> target, Map<String, Object> params) {
        Intent intent = new Intent(activity, target);
        // A null map starts the screen with no extras. Null values are skipped, so reading such a
        // key gives the reader's default.
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }
                if (value instanceof String) {
                    intent.putExtra(key, (String) value);
                } else if (value instanceof Integer) {
                    intent.putExtra(key, (Integer) value);
                } else if (value instanceof Long) {
                    intent.putExtra(key, (Long) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra(key, (Boolean) value);
                } else if (value instanceof Double) {
                    intent.putExtra(key, (Double) value);
                } else if (value instanceof Float) {
                    intent.putExtra(key, (Float) value);
                } else if (value instanceof Bundle) {
                    intent.putExtra(key, (Bundle) value);
                } else if (value instanceof Parcelable) {
                    intent.putExtra(key, (Parcelable) value);
                } else if (value instanceof Serializable) {
                    intent.putExtra(key, (Serializable) value);
                } else {
                    // Any other type goes as text, so the receiving screen must read it with
                    // getStringExtra.
                    intent.putExtra(key, String.valueOf(value));
                }
            }
        }
        activity.startActivity(intent);
    }
}
