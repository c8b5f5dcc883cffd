/*
 * Hides the soft keyboard from the window that holds focus in an activity.
 */
package com.belvotia.cunli.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 隐藏键盘
 */
public class UtilesGone {
    /**
     * The window token comes from the activity's focused view, and the EditText only supplies the
     * context for the input method service.
     */
    public static void gonekey(Activity context, EditText ed){
        InputMethodManager imm = (InputMethodManager) ed.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
