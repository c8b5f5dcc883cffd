/*
 * Draws thin light-grey separators between grid cells after the children have drawn, and measures
 * itself at the full height of every row, so it can sit inside a scrolling parent without
 * scrolling itself.
 */
package com.belvotia.cunli.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 带分隔线的宫格：每个格子之间画一条细灰线（最后一列不画右线，最后一行不画下线）。
 * 放在列表头/列表行里，所以测量时展开到全部行的高度。
 */
public class LineGridView extends GridView {

	private final Paint linePaint = new Paint();

	public LineGridView(Context context) {
		this(context, null);
	}

	public LineGridView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.gridViewStyle);
	}

	public LineGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.parseColor("#E5E5E5"));
		linePaint.setStrokeWidth(1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge size lets GridView measure every row instead of clipping to
		// the parent. The shift keeps the value inside the 30 size bits of a MeasureSpec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int childCount = getChildCount();
		int columns = getNumColumns();
		if (childCount == 0 || columns <= 0) {
			return;
		}
		// Ceiling division gives the row count. For example, 7 cells in 3 columns give (7+2)/3 = 3
		// rows, so cell 6 has 6/3 = 2 = rows-1 and gets no bottom line.
		int rows = (childCount + columns - 1) / columns;
		for (int i = 0; i < childCount; i++) {
			View cell = getChildAt(i);
			boolean lastColumn = (i + 1) % columns == 0;
			boolean lastRow = i / columns == rows - 1;
			if (!lastColumn) {
				canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
			}
			if (!lastRow) {
				canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
			}
		}
	}
}
