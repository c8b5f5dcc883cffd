// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent). There is no update
// server: the newest version is the setting cunli.update.version (none: no update); a check
// compares it with the app's version name and answers the listener on the main thread.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;
    private static boolean updateOnlyWifi = true;
    private static boolean deltaUpdate;
    private static boolean updateAutoPopup = true;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setDeltaUpdate(boolean delta) {
        deltaUpdate = delta;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /**
     * Checks now: an update (status 0) when the newest version (setting cunli.update.version) is
     * above the app's version name, else "no update" (status 1).
     */
    public static void forceUpdate(Context context) {
        final UmengUpdateListener l = listener;
        final UpdateResponse response = new UpdateResponse();
        response.version = System.getProperty("cunli.update.version");
        try {
            String mine = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            response.hasUpdate = response.version != null && compare(response.version, mine) > 0;
        } catch (PackageManager.NameNotFoundException e) {
            response.hasUpdate = false;
        }
        if (l == null) {
            return;
        }
        // Unlike the Umeng SDK, no update dialog pops up here even with updateAutoPopup set, and
        // the only-Wi-Fi and delta settings are ignored.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onUpdateReturned(response.hasUpdate ? 0 : 1, response);
            }
        });
    }

    /** Compares dotted version names part by part as numbers ("1.10" is above "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D.*", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Shows the version and notes of an update. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
        if (response == null || !response.hasUpdate) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + (response.version == null ? "" : response.version))
                .setMessage(response.updateLog == null ? "" : response.updateLog)
                .setPositiveButton("确定", null)
                .show();
    }
}
