/*
 * Lets a TextView with clickable spans react to touches only over a span. onTouchEvent asks spanAt
 * which ClickableSpan, if any, lies under the finger, and returns false for touches anywhere else
 * so a parent view can handle them. It fires the span when the finger lifts. spanAt converts the
 * touch point into layout coordinates and reads the spans at the character offset found there.
 */
package com.belvotia.cunli.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 列表行里带可点链接（ClickableSpan）的文字：点到链接时执行链接，
 * 点到普通文字时不消费触摸，交给列表行（条目点击、长按照常工作）。
 */
public class TextViewFixTouchConsume extends TextView {

	public TextViewFixTouchConsume(Context context) {
		super(context);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ClickableSpan span = spanAt(event);
		if (span == null) {
			// Returning false for a DOWN outside every span means this view receives none of the
			// later events of that gesture.
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP) {
			// The span is looked up again on each event, so the click fires only if the lift point
			// is still over a span.
			span.onClick(this);
		}
		// CANCEL and any other action over a span return false.
		return action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_MOVE;
	}

	private ClickableSpan spanAt(MotionEvent event) {
		CharSequence text = getText();
		Layout layout = getLayout();
		if (!(text instanceof Spanned) || layout == null) {
			return null;
		}
		// Converts view coordinates into layout coordinates by removing the padding and adding the
		// scroll offset.
		int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
		int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
		int line = layout.getLineForVertical(y);
		// getOffsetForHorizontal snaps to the nearest character, so a touch in the blank space
		// past the end of a short line is rejected here.
		if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
			return null;
		}
		int off = layout.getOffsetForHorizontal(line, x);
		// A zero-width range returns spans that touch the offset. When several match, the first
		// one is used.
		ClickableSpan[] links = ((Spanned) text).getSpans(off, off, ClickableSpan.class);
		return links.length > 0 ? links[0] : null;
	}
}
