/*
 * Tints its own background on each drawable state change, dark while pressed and faded while
 * disabled, so one background image serves every state.
 */
package com.belvotia.cunli.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 自动按下效果的按钮：只需一张背景图，按下时背景变暗，不可用时变淡。
 */
public class SAutoBgButton extends Button {

	private static final int PRESSED_COLOR = 0x33000000;
	private static final int DISABLED_ALPHA = 0x80;

	public SAutoBgButton(Context context) {
		super(context);
	}

	public SAutoBgButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SAutoBgButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		Drawable background = getBackground();
		if (background == null) {
			return;
		}
		// mutate() gives this button its own drawable state, so the filter and alpha do not spread
		// to other views sharing the same resource.
		background = background.mutate();
		if (isPressed()) {
			// SRC_ATOP paints the translucent black only over the image's opaque pixels, keeping
			// transparent areas clear.
			background.setColorFilter(PRESSED_COLOR, PorterDuff.Mode.SRC_ATOP);
		} else {
			background.clearColorFilter();
		}
		// Set on every change, so re-enabling restores full opacity; disabled uses alpha 0x80 out
		// of 0xFF.
		background.setAlpha(isEnabled() ? 0xFF : DISABLED_ALPHA);
		invalidate();
	}
}
