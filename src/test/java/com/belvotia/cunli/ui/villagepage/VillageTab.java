package com.belvotia.cunli.ui.villagepage;

import android.content.Context;
import android.view.View;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.ui.StartActivity;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Reaches the village tab as a user does: saved login, the start screen, the main screen, the tab. */
public final class VillageTab {
    private VillageTab() {
    }

    /**
     * Saves the login before the start screen is built, so the start screen signs in with it on
     * its own.
     */
    public static VillageFragment open(String mobile, String password) {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(context, CLConfig.USERNAME, mobile);
        PreferencesUtils.putString(context, CLConfig.PASSWORD, password);
        // statics that outlive a test: the tab's singleton and the unread row a list remembers
        VillageFragment.villageFragment = null;
        com.belvotia.cunli.util.Util.ITEM_NUMS = -100;
        // setup() takes the start screen through create, start and resume, which starts its login.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        final View skip = start.findViewById(R.id.text_time);
        final Context app = context;
        // The skip view is clicked only once it reads "跳过" and a token has been saved, so the main
        // screen opens with a user signed in.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((android.widget.TextView) skip).getText().toString().contains("跳过") && PreferencesUtils.getString(app, CLConfig.TOKEN) != null;
            }
        });
        skip.performClick();
        MainActivity main = TestServer.next(MainActivity.class);
        main.findViewById(R.id.tab_village).performClick();
        TestServer.settle(200);
        // persons_textview is null until the fragment's views exist and empty until its data has
        // arrived; the wait below needs both.
        final VillageFragment village = VillageFragment.newInstance();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return village.persons_textview != null && village.persons_textview.getText().length() > 0;
            }
        });
        return village;
    }

    /**
     * The default account of the village-tab tests.
     */
    public static VillageFragment open() {
        return open("13800000001", "123456");
    }

    /** Clicks a view of the tab's header and starts the screen it opens. */
    public static <T extends android.app.Activity> T tile(VillageFragment village, int id, Class<T> screen) {
        // The header view is built fresh for each call.
        village.topView.findViewById(id).performClick();
        return TestServer.next(screen);
    }

    /**
     * Takes the views of admin screens off their windows at the end of a test: such a screen
     * outlives its test (nothing destroys it), and its lists would be laid out again under the
     * next test's application, which has no user yet.
     */
    public static void close(android.app.Activity... screens) {
        // Called with no screens, this does nothing.
        for (android.app.Activity screen : screens) {
            ((android.view.ViewGroup) screen.getWindow().getDecorView()).removeAllViews();
        }
    }

    /** Clicks the view showing this text in the dialog shown last. */
    public static void clickDialog(String label) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View found = find(dialog.getWindow().getDecorView(), label);
        if (found == null) {
            throw new AssertionError("no \"" + label + "\" in the dialog");
        }
        found.performClick();
    }

    /** The view showing this text under root, or null. */
    public static View find(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = find(group.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
