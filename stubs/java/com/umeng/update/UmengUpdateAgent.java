// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent). There is no update
// server: a check always answers "no update" (status 1) to the listener, on the main thread.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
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

    /** Checks now: the answer is "no update". */
    public static void forceUpdate(Context context) {
        final UmengUpdateListener l = listener;
        final UpdateResponse response = new UpdateResponse();
        response.hasUpdate = false;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onUpdateReturned(1, response);
            }
        });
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
