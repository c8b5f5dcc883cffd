/*
 * Stacks a text view over a toggle label and folds text that runs longer than six lines. setText
 * and onClick only record the wanted state and set mRelayout; the next onMeasure does the work.
 * That measure first runs with no line limit to count lines, then, when there are more than six,
 * caps them if collapsed and measures again with the toggle shown. The expanded set is static, so
 * remembered states outlive each view and are shared by every list.
 */
package com.belvotia.cunli.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * 可展开的正文（动态列表）：超过 6 行时折叠，下面显示“全文”，点开后显示“收起”。
 * 文字里的 ClickableSpan（话题、正文跳转）可以点击。展开状态按列表位置和文字记住，
 * 所以行被复用后仍保持原来的展开/折叠状态。
 */
public class ExpandableTextViewT extends LinearLayout implements View.OnClickListener {

	private static final int MAX_COLLAPSED_LINES = 6;
	/** Keys (position + text) of the rows the user expanded; shared by all instances. */
	private static final Set<String> sExpanded = new HashSet<String>();

	private final TextView mTv;
	private final TextView mButton;
	private boolean mRelayout;
	private boolean mCollapsed = true;
	private String mKey;

	public ExpandableTextViewT(Context context) {
		this(context, null);
	}

	public ExpandableTextViewT(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTv = new TextView(context);
		mTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mTv.setTextColor(Color.parseColor("#333333"));
		mTv.setMovementMethod(LinkMovementMethod.getInstance());
		// A transparent highlight stops a coloured box from flashing over a tapped span.
		mTv.setHighlightColor(Color.TRANSPARENT);
		addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mButton = new TextView(context);
		mButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mButton.setTextColor(Color.parseColor("#4A6C9B"));
		mButton.setText("全文");
		mButton.setVisibility(GONE);
		mButton.setOnClickListener(this);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		mButton.setPadding(0, pad, pad, pad);
		addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * @param text     the content, may hold ClickableSpans
	 * @param position the row of the list, used to remember the expanded state
	 */
	public void setText(CharSequence text, int position) {
		// Example: position 3 with text abc gives the key 3:abc; null text gives 3: with nothing
		// after it.
		mKey = position + ":" + (text == null ? "" : text.toString());
		// A row starts collapsed unless this exact position and text were expanded before, so new
		// text at the same position starts folded again.
		mCollapsed = !sExpanded.contains(mKey);
		mRelayout = true;
		mTv.setText(text);
		setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
		requestLayout();
	}

	@Override
	public void onClick(View v) {
		mCollapsed = !mCollapsed;
		// mKey is null only before the first setText; in that case the toggle just flips the local
		// flag.
		if (mKey != null) {
			if (mCollapsed) {
				sExpanded.remove(mKey);
			} else {
				sExpanded.add(mKey);
			}
		}
		mRelayout = true;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ordinary layout passes skip the two-step measure; only new text or a toggle sets
		// mRelayout.
		if (!mRelayout || getVisibility() == GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		mRelayout = false;
		// Measure with all lines first to learn whether the text needs folding at all.
		mButton.setVisibility(GONE);
		mTv.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Text of six lines or fewer keeps the toggle hidden and the full height from the first
		// pass.
		if (mTv.getLineCount() <= MAX_COLLAPSED_LINES) {
			return;
		}
		if (mCollapsed) {
			mTv.setMaxLines(MAX_COLLAPSED_LINES);
		}
		mButton.setText(mCollapsed ? "全文" : "收起");
		mButton.setVisibility(VISIBLE);
		// The second pass picks up the new line cap and the now-visible toggle.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
