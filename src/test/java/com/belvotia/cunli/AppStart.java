package com.belvotia.cunli;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvotia.cunli.ui.StartActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app's start, as README says (not a test): starts the server stand-in, launches StartActivity
 * under Robolectric, follows each screen that the app opens and prints its visible texts.
 * A saved login comes from -Dcunli.user and -Dcunli.password.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() {
        TestServer.SERVER.log(Boolean.getBoolean("cunli.server.log"));
        System.out.println("server stand-in: " + TestServer.SERVER.baseUrl());
        String user = System.getProperty("cunli.user");
        if (user != null) {
            PreferencesUtils.putString(RuntimeEnvironment.getApplication(), CLConfig.USERNAME, user);
            PreferencesUtils.putString(RuntimeEnvironment.getApplication(), CLConfig.PASSWORD,
                    System.getProperty("cunli.password", ""));
        }
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (int screen = 0; screen < Integer.getInteger("cunli.screens", 6); screen++) {
            Intent next = null;
            long end = System.currentTimeMillis() + 6000;
            while (next == null && System.currentTimeMillis() < end) {
                TestServer.settle(200);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    System.out.println("-> " + next);
                    next = null;
                }
            }
            print(activity);
            if (next == null) {
                break;
            }
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                System.out.println("-> " + next.getComponent().getClassName() + " (not in the build)");
                break;
            }
        }
    }

    private static void print(Activity activity) {
        Set<String> texts = new LinkedHashSet<String>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static void collect(View view, Set<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
