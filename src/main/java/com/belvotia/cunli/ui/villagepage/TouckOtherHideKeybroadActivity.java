/*
 * Checks each touch-down before normal dispatch. If the focused view is an EditText and the touch
 * falls outside its visible rectangle, the soft keyboard is hidden. The event is then passed on
 * unchanged, so screens extending this keep their own touch handling.
 */
package com.belvotia.cunli.ui.villagepage;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.belvotia.cunli.ui.base.BaseFrangmentActivity;

/**
 * A form screen that hides the soft keyboard when the user touches anywhere outside the text
 * field being edited.
 */
public class TouckOtherHideKeybroadActivity extends BaseFrangmentActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            if (focus instanceof EditText) {
                Rect rect = new Rect();
                focus.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    }
                }
            }
        }
        // The normal dispatch result is returned either way, so hiding the keyboard never consumes
        // the touch.
        return super.dispatchTouchEvent(ev);
    }
}
