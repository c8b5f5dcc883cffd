package com.belvotia.cunli.ui.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.ui.StartActivity;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The tests' way in: the app's start with a saved login, up to its main screen; and small waits. */
public final class Session {
    private Session() {
    }

    /** Starts the app as the given saved account and returns its main screen. */
    public static MainActivity start(String mobile, String password) {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(context, CLConfig.USERNAME, mobile);
        PreferencesUtils.putString(context, CLConfig.PASSWORD, password);
        // Without a token, the start has to log in with the saved pair.
        PreferencesUtils.putString(context, CLConfig.TOKEN, null);
        // An earlier start left in the queue would be taken by next() and fail its class check.
        dropStarted();
        Robolectric.buildActivity(StartActivity.class).setup();
        return TestServer.next(MainActivity.class);
    }

    /** Starts the app as user 1 and opens the side menu by the information tab's avatar. */
    public static MainActivity menu() {
        return menu("13800000001", "123456");
    }

    /** Starts the app as the given account and opens the side menu. */
    public static MainActivity menu(String mobile, String password) {
        MainActivity main = start(mobile, password);
        // Lets the main screen's first answers arrive before the menu is opened.
        TestServer.settle(300);
        return openMenu(main);
    }

    /** Opens the main screen's side menu by the information tab's avatar. */
    public static MainActivity openMenu(MainActivity main) {
        // Drops the starts made so far, so a following next() sees only screens opened from the
        // menu.
        dropStarted();
        click(main, R.id.head_avatar);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // 20 frames of 30 ms give 600 ms of app time. computeScroll moves the drawer one step each
        // frame.
        for (int i = 0; i < 20; i++) { // the slide runs frame by frame
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        return main;
    }

    /** Like TestServer.waitFor, but the app's clock runs too (its delayed posts come due). */
    public static void until(final Callable<Boolean> condition) {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each check moves the app's clock on by 50 ms, so postDelayed work comes due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return condition.call();
            }
        });
    }

    /** Waits until the view shows text containing the given part; returns the text. */
    public static String waitText(final Activity activity, final int id, final String part) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView v = (TextView) activity.findViewById(id);
                return v != null && v.getText().toString().contains(part);
            }
        });
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the latest toast says the given text. */
    public static void waitToast(final String text) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared; if another toast follows, the match is
                // missed.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        if (v == null) {
            // The message names the missing view's id.
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        v.performClick();
    }

    /** Clicks the view under root that shows exactly the text (dialog buttons have no ids). */
    public static boolean clickText(View root, String text) {
        // Depth-first, in child order: the first exact match is clicked. The result is
        // performClick's, and a false one lets the search go on.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The screens started since the last call are dropped (so that next() sees the coming one). */
    public static void dropStarted() {
        // The empty body is intended: each call pops one start, until none is left.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }
}
