package com.belvotia.cunli.ui.common;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.belvotia.cunli.ui.base.BaseFrangmentActivity;

/**
 * A screen that closes when the user swipes it to the right: a mostly horizontal fling to the
 * right over at least a third of the screen width.
 */
public class SliderToExitActivity extends BaseFrangmentActivity {

    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling can arrive without its starting event, and then it is ignored.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = Math.abs(e2.getY() - e1.getY());
                int width = getResources().getDisplayMetrics().widthPixels;
                // On a screen 1080 px wide the swipe needs dx > 360, and the vertical drift must
                // be under half of dx (dx 400 allows dy < 200). A leftward swipe has a negative dx
                // and never matches.
                if (dx > width / 3f && dy < dx / 2) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a fling that closes the screen is consumed here. Every other event still reaches
        // the views.
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
