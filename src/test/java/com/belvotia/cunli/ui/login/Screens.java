package com.belvotia.cunli.ui.login;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvotia.cunli.TestServer;
import com.belvotia.cunli.bean.ProvinceBean;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a user does on the account screens: type, tap, answer dialogs, pick from lists. */
public final class Screens {

    private Screens() {
    }

    /**
     * Before a test: the server runs, the user has granted the app's permissions (else each new
     * screen asks for them first), and no loading dialog of an earlier test's screen is left in
     * ResponseDialog's static field.
     */
    public static void fresh() {
        if (TestServer.SERVER == null) {
            throw new AssertionError("no server");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        TestServer.forgetLoading();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Waits until the app shows the toast. */
    public static void toast(final String text) {
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a dialog holding the label, and taps that label. */
    public static void answer(final String label) {
        final View[] found = new View[1];
        TestServer.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            found[0] = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), label) : null;
            return found[0] != null;
        });
        found[0].performClick();
    }

    /** The dialog's text, e.g. its message, is shown. */
    public static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Waits for the area list (answer of HttpUrl.AREA) to hold the name, and taps it. */
    public static void pick(Activity a, int listId, final String name) {
        final int[] pos = {-1};
        TestServer.waitFor(() -> {
            ListView list = (ListView) a.findViewById(listId);
            Adapter adapter = list == null ? null : list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (name.equals(((ProvinceBean) adapter.getItem(i)).getAreaName())) {
                    pos[0] = i;
                    return true;
                }
            }
            return false;
        });
        ListView list = (ListView) a.findViewById(listId);
        list.performItemClick(null, pos[0], 0);
    }
}
