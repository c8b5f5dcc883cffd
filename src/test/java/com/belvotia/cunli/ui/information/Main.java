package com.belvotia.cunli.ui.information;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.ui.StartActivity;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Reaches the main screen's information tab as a user does: saved login, start screen, main screen. */
public final class Main {
    private Main() {
    }

    public static MainActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        // With saved credentials the start screen logs in by itself and goes on to the main
        // screen.
        PreferencesUtils.putString(context, CLConfig.USERNAME, "13800000001");
        PreferencesUtils.putString(context, CLConfig.PASSWORD, "123456");
        Robolectric.buildActivity(StartActivity.class).setup();
        MainActivity main = TestServer.next(MainActivity.class);
        TestServer.settle(300);
        return main;
    }

    /** Waits until the list holds at least n items besides its headers, then taps item i (0 = first item). */
    public static void tapRow(final android.widget.ListView list, final int n, int i) {
        // Headers and footers are excluded: one header and three items passes for n = 3.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= n);
        // i is shifted past the headers; with one header, i = 0 taps position 1.
        int position = list.getHeaderViewsCount() + i;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Taps the view under root whose text is the given text (dialogs built in code have no ids). */
    public static boolean tapText(android.view.View root, String text) {
        // Whole text must match exactly; the first match in depth-first order is clicked, and its
        // performClick result returned.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tapText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Drops the system's permission dialogs that the app's start asked for (they are no screens of the app). */
    public static void dismissPermissionRequests() {
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // peek does not consume; it stops at the first intent naming a component, an app screen
        // left for the caller.
        while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() == null) {
            app.getNextStartedActivity();
        }
    }

    /** The information tab's page at the given position (the pager keeps all five alive). */
    public static Fragment page(MainActivity main, int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_info);
        // The page is made current first, so its fragment is created before it is looked up.
        pager.setCurrentItem(position);
        TestServer.settle(200);
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }
}
