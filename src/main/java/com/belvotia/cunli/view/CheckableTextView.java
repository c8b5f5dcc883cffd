/*
 * Keeps a checked flag and exposes it as state_checked in the view's drawable state, so state-list
 * backgrounds and text colors follow it; implementing Checkable lets containers set it.
 */
package com.belvotia.cunli.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * 可选中的文字（字体大小选项）：选中时 drawable 状态含 state_checked，
 * 背景/文字颜色的 selector 随之切换。
 */
public class CheckableTextView extends TextView implements Checkable {

	private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
	private boolean mChecked;

	public CheckableTextView(Context context) {
		super(context);
	}

	public CheckableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setChecked(boolean checked) {
		// Skips the refresh when nothing changed.
		if (mChecked != checked) {
			mChecked = checked;
			// Makes the view rebuild its drawable state through onCreateDrawableState and reapply
			// its selectors.
			refreshDrawableState();
		}
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Reserves one extra slot so mergeDrawableStates has room to add state_checked.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (mChecked) {
			mergeDrawableStates(state, CHECKED_STATE_SET);
		}
		return state;
	}
}
