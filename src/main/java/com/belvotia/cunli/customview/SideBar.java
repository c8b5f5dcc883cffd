/*
 * Draws the 27 index letters in equal vertical slots and maps a touch's height to one of them. The
 * touched slot is highlighted, passed to the listener and shown in the optional TextView. Lifting
 * or cancelling clears the tint, the choice and that TextView.
 */
package com.belvotia.cunli.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 通讯录右侧的字母索引条（A-Z 和 #）。手指按下或滑过一个字母时回调
 * OnTouchingLetterChangedListener，并在 setTextView 给的 TextView 里放大显示该字母。
 */
public class SideBar extends View {

	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z", "#"};

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted letter, shared by touch handling and onDraw. A value of -1 means
	 * none.
	 */
	private int choose = -1;
	private final Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The big letter shown in the middle of the screen while touching. */
	public void setTextView(TextView textDialog) {
		this.mTextDialog = textDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		float singleHeight = (float) height / LETTERS.length;
		// Text fills at most 80% of a slot and never exceeds 12sp. For example, a 540px bar gives
		// 20px slots and so 16px text, unless 12sp is smaller.
		float textSize = Math.min(singleHeight * 0.8f, TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
		for (int i = 0; i < LETTERS.length; i++) {
			// Reset drops the bold typeface that an earlier pass set for the chosen letter.
			paint.reset();
			paint.setAntiAlias(true);
			paint.setTextSize(textSize);
			paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
			if (i == choose) {
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			}
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// The baseline is the slot's middle plus a third of the text size, which roughly
			// centres the glyph.
			float y = singleHeight * i + singleHeight / 2f + textSize / 3f;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int oldChoose = choose;
		// Scales y to a slot. On a 540px bar, y=110 gives 110/540*27 = 5.5, truncated to 5, the
		// letter F. Results outside 0..26 are ignored below, and a zero height gives -1.
		final int c = getHeight() == 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);

		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundColor(Color.parseColor("#22000000"));
			// Fires only when the slot changes, so sliding within one letter reports it once.
			if (oldChoose != c && c >= 0 && c < LETTERS.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
