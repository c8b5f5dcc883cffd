package com.belvotia.cunli.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are open (every BaseFrangmentActivity registers itself), so that logout
 * and a forced offline can close them all.
 */
public class ActivityCollector {

    public static List<Activity> acticities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        // Registering the same activity twice keeps one entry.
        if (!acticities.contains(activity)) {
            acticities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        acticities.remove(activity);
    }

    public static void finishAll() {
        // Iterates over a copy, so the list may change while the loop runs.
        for (Activity activity : new ArrayList<Activity>(acticities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared here as well, because the onDestroy calls that remove each entry come later.
        acticities.clear();
    }
}
