/*
 * A CircularImageView that draws no border: each constructor passes down to the three-argument
 * one, which calls the parent and then sets the border width to zero.
 */
package com.belvotia.cunli.ui.model;

import android.content.Context;
import android.util.AttributeSet;

import com.belvotia.cunli.customview.CircularImageView;

/**
 * 圆形头像（专家、普法列表），不带边框。
 */
public class CircleImageView extends CircularImageView {

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderWidth = 0;
	}
}
