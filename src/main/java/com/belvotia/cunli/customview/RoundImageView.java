/*
 * Extends CircularImageView and sets the inherited borderWidth to zero after the parent
 * constructor has run. Both shorter constructors lead to that one.
 */
package com.belvotia.cunli.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，不带边框。
 */
public class RoundImageView extends CircularImageView {

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderWidth = 0;
	}
}
