package com.belvotia.cunli.ui.villagetalk;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvotia.cunli.R;
import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.server.Store;
import com.belvotia.cunli.server.User;
import com.belvotia.cunli.ui.StartActivity;
import com.belvotia.cunli.ui.base.BaseListFragment;
import com.belvotia.cunli.ui.main.MainActivity;
import com.belvotia.cunli.util.CLApplication;
import com.belvotia.cunli.util.CLConfig;
import com.belvotia.cunli.util.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Shared steps of the village-talk tests: fresh users and moments, the app's start, the talk tab. */
public final class Talk {
    static final int VILLAGE = 101010101;
    /**
     * Counts the users made, so each gets its own mobile number: the fifth is "13960000005". Past
     * 9999 the number gains a digit.
     */
    private static int users;

    private Talk() {
    }

    public static Store store() {
        return TestServer.SERVER.store();
    }

    /** A fresh activated villager of 杨柳村 (groupId 2: its village admin). */
    public static User user(String name, int groupId) {
        User u = store().addUser("1396000" + String.format("%04d", ++users) + "", "123456");
        u.realname = name;
        u.areaId = VILLAGE;
        u.groupId = groupId;
        u.gender = 1;
        return u;
    }

    /** A moment as the server keeps it (seed shape); returns its id. */
    public static int moment(User author, int mtype, int linkId, String content) {
        JsonObject m = new JsonObject();
        int id = store().nextId("moments");
        m.addProperty("id", id);
        m.addProperty("uid", author.id);
        m.addProperty("areaId", author.areaId);
        m.addProperty("mtype", mtype);
        m.addProperty("linkId", linkId);
        m.addProperty("content", content);
        m.add("pics", new JsonArray());
        // Each new moment is stamped later than every stored one, so it is the newest even within
        // one millisecond. With a stored newest of 1000 and a clock of 1000, it gets 1001; on an
        // empty table it gets the clock.
        long newest = 0;
        // Every row of "moments" must carry gmtCreated, seeded rows included.
        for (JsonObject x : store().table("moments")) {
            newest = Math.max(newest, x.get("gmtCreated").getAsLong());
        }
        m.addProperty("gmtCreated", Math.max(newest + 1, System.currentTimeMillis()));
        store().table("moments").add(m);
        return id;
    }

    /** A like of u on a moment, as the server stores it. */
    public static void like(User u, int momentId) {
        JsonObject p = new JsonObject();
        p.addProperty("id", store().nextId("momentPraises"));
        p.addProperty("momentId", momentId);
        p.addProperty("uid", u.id);
        p.addProperty("gmtCreated", System.currentTimeMillis());
        store().table("momentPraises").add(p);
    }

    /** A comment of u on a moment, as the server stores it; its id. */
    public static int comment(User u, int momentId, String content) {
        JsonObject c = new JsonObject();
        int id = store().nextId("momentComments");
        c.addProperty("id", id);
        c.addProperty("momentId", momentId);
        c.addProperty("uid", u.id);
        c.addProperty("content", content);
        c.addProperty("disabled", false);
        c.addProperty("gmtCreated", System.currentTimeMillis());
        store().table("momentComments").add(c);
        return id;
    }

    /** u follows other, as the server stores it. */
    public static void follow(User u, User other) {
        JsonObject f = new JsonObject();
        f.addProperty("id", store().nextId("follows"));
        f.addProperty("uid", u.id);
        f.addProperty("beFollowedUid", other.id);
        f.addProperty("gmtCreated", System.currentTimeMillis());
        store().table("follows").add(f);
    }

    /** Taps the button with this text on the dialog that is showing. */
    public static void confirm(String button) {
        // The first settle lets the dialog appear; the last lets the click's effects land before
        // the caller checks them.
        TestServer.settle(100);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A dismissed dialog is still the latest one, so it has to be showing as well.
        if (d == null || !d.isShowing()) {
            throw new AssertionError("no dialog showing");
        }
        View v = find(d.getWindow().getDecorView(), button);
        if (v == null) {
            throw new AssertionError("no button " + button);
        }
        v.performClick();
        TestServer.settle(100);
    }

    /** The find page's banner (a header of its list), once it has loaded. */
    public static android.support.v4.view.ViewPager banner(final TabVillageTalkFindFragment find) {
        // A one-slot array, because the lambda can only capture effectively final locals.
        final View[] pager = new View[1];
        TestServer.waitFor(() -> {
            android.widget.ListView list = find.listView.getRefreshableView();
            for (int i = 0; i < list.getHeaderViewsCount(); i++) {
                // Position i is below the header count, so the list's adapter builds header i. A
                // null adapter means not loaded yet.
                pager[0] = list.getAdapter() == null ? null : list.getAdapter().getView(i, null, list).findViewById(R.id.first_viewpager);
                if (pager[0] != null) {
                    return true;
                }
            }
            return false;
        });
        return (android.support.v4.view.ViewPager) pager[0];
    }

    /** Whether any text view under root shows the text. */
    public static boolean shows(View root, String text) {
        // Matches on contains, unlike find, which needs equal text.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The same exact-text search as VillageTab.find.
     */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** A small real PNG picture in the app's cache, as the picker or camera would hand over. */
    public static String picture(String name) {
        try {
            java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
            // Writes an 8 by 6 image with one coloured pixel as a real PNG, so code that decodes
            // the file gets a valid picture. IOException turns into IllegalStateException, so
            // callers need no throws.
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB);
            img.setRGB(1, 1, 0x3366cc);
            javax.imageio.ImageIO.write(img, "png", f);
            return f.getAbsolutePath();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the picture picker that the screen opened for a result with these pictures; the picker screen itself is dropped. */
    public static void pick(android.app.Activity from, String... paths) {
        answer(from, "ImagesPickerActivity", paths);
    }

    /** Answers the picture viewer (ImagePagerActivity) with the pictures left after the user removed the others. */
    public static void pickedBack(android.app.Activity from, String... left) {
        answer(from, "ImagePagerActivity", left);
    }

    /**
     * The next screen the activity started for a result must be the named screen, matched on the
     * end of its class name.
     */
    private static void answer(android.app.Activity from, String screen, String... paths) {
        TestServer.settle(50);
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = org.robolectric.Shadows.shadowOf(from).getNextStartedActivityForResult();
        if (opened == null || !opened.intent.getComponent().getClassName().endsWith("." + screen)) {
            throw new AssertionError("no " + screen + " opened: " + (opened == null ? null : opened.intent));
        }
        // The same start also sits in the application's queue of started screens; taking it off
        // keeps a later read of that queue from meeting the picker.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The paths go back under "data" as a string ArrayList, with RESULT_OK.
        org.robolectric.Shadows.shadowOf(from).receiveResult(opened.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().putStringArrayListExtra("data", new java.util.ArrayList<String>(java.util.Arrays.asList(paths))));
    }

    /** Types the text and taps publish on the publish screen. */
    public static void post(VillageTalkActivePublishActivity publish, String text) {
        ((TextView) publish.findViewById(R.id.content_et)).setText(text);
        publish.findViewById(R.id.title_right_tv).performClick();
    }

    /**
     * The publishing that every opener shares once its post button was tapped: "相册" on the photo
     * dialog, one picture, the text, publish, and the first-post notice closed. Returns the
     * server's copy of the new moment.
     */
    public static JsonObject publishVia(android.app.Activity opener, final User me, String text) {
        // before both names the picture ("via0" for a first post) and lets the wait expect exactly
        // one new moment.
        final int before = momentsOf(me).size();
        confirm("相册");
        pick(opener, picture("via" + before));
        VillageTalkActivePublishActivity publish = TestServer.next(VillageTalkActivePublishActivity.class);
        post(publish, text);
        TestServer.waitFor(() -> momentsOf(me).size() == before + 1);
        // The first-post notice is recognised by its negativeButton.
        TestServer.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton) != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        if (!publish.isFinishing()) {
            throw new AssertionError("publish screen stays open");
        }
        // back on the opener
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(opener);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(opener);
        java.util.List<JsonObject> mine = momentsOf(me);
        // The new moment is taken to be the last of the user's rows.
        return mine.get(mine.size() - 1);
    }

    /** The moments of a user as the server keeps them. */
    public static java.util.List<JsonObject> momentsOf(User u) {
        return store().where("moments", "uid", String.valueOf(u.id));
    }

    /**
     * Compares the field as a string, so an int is matched through its decimal form.
     */
    public static int count(String table, String field, int value) {
        return store().where(table, field, String.valueOf(value)).size();
    }

    /** Starts the app with the user's saved login and waits for the main screen (after the ad). */
    public static MainActivity start(final User u) {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(context, CLConfig.USERNAME, u.mobile);
        PreferencesUtils.putString(context, CLConfig.PASSWORD, u.password);
        // Empties the application's queue of started screens. The loop body stays empty because
        // the condition takes each entry off.
        while (org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before this start are no concern of it
        }
        Robolectric.buildActivity(StartActivity.class).setup();
        MainActivity main = TestServer.next(MainActivity.class);
        // the main screen's first tab loads the user's details (MYDETAIL) before the user moves on
        TestServer.waitFor(() -> CLApplication.getInstance().getUser_2() != null
                && CLApplication.getInstance().getUser_2().getId() == u.id);
        return main;
    }

    /** The main screen's village-talk tab, with its four pages. */
    public static TabVillageTalkMainFragment talkTab(MainActivity main) {
        main.findViewById(R.id.tab_village_talk).performClick();
        TestServer.settle(300);
        // This throws a ClassCastException if the container holds a fragment of another tab.
        return (TabVillageTalkMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(final TabVillageTalkMainFragment tab, final Class<T> type) {
        final Fragment[] found = new Fragment[1];
        TestServer.waitFor(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return (T) found[0];
    }

    /** Waits until the adapter that the supplier gives holds an item whose fields contain the text; its position. */
    public static int row(final Callable<? extends android.widget.Adapter> adapter, final String text) {
        final int[] pos = {-1};
        try {
            waitRow(adapter, text, pos);
        } catch (AssertionError e) {
            StringBuilder held = new StringBuilder();
            try {
                android.widget.Adapter a = adapter.call();
                for (int i = 0; a != null && i < a.getCount(); i++) {
                    // (?s) lets the dot cross newlines, so the cut keeps the first 160 characters
                    // of even a multi-line item.
                    held.append("\n  ").append(String.valueOf(new Gson().toJson(a.getItem(i))).replaceAll("(?s)^(.{0,160}).*", "$1"));
                }
            } catch (Exception ignored) {
                held.append(ignored);
            }
            throw new AssertionError("no row with " + text + "; the list holds:" + held + "\n  last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        return pos[0];
    }

    private static void waitRow(final Callable<? extends android.widget.Adapter> adapter, final String text, final int[] pos) {
        TestServer.waitFor(() -> {
            android.widget.Adapter a = adapter.call();
            // A null adapter counts as not loaded yet and keeps the wait going.
            for (int i = 0; a != null && i < a.getCount(); i++) {
                Object item = a.getItem(i);
                if (item != null && new Gson().toJson(item).contains(text)) {
                    pos[0] = i;
                    return true;
                }
            }
            return false;
        });
    }

    public static int row(final BaseListFragment list, final String text) {
        return row(() -> list.adapter, text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
