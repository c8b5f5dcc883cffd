/*
 * An EditText that draws an extra stroke line along its bottom edge in a fixed color after its
 * normal drawing.
 */
package com.belvotia.cunli.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.belvotia.cunli.R;

public class LineEditText extends EditText {
	private Paint mPaint;

	public LineEditText(Context context, AttributeSet attrs) {// 填充布局或控件时用到
		super(context, attrs);

		mPaint = new Paint();//生成画笔对象mPaint
		mPaint.setStyle(Paint.Style.STROKE);//设置空心
		mPaint.setColor(getResources().getColor(R.color.reg1color1));//设置颜色
	}


	// 在EditText的输入区域绘制下划线
	@Override
	public void onDraw(Canvas canvas) {//当控件需要重新绘制时调用
		super.onDraw(canvas);
		// Runs from (0, height-3) to (width-1, height-1); with height 40 the line falls from y 37
		// to y 39.
		canvas.drawLine(0, getHeight()-3,getWidth() - 1 ,getHeight()- 1, mPaint);
	}

}
