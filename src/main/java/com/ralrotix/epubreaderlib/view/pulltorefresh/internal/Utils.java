package com.ralrotix.epubreaderlib.view.pulltorefresh.internal;

import android.content.Context;
import android.util.TypedValue;

/**
 * 下拉刷新控件内部用的小工具。
 */
public class Utils {

	/** dp to px */
	public static int dp(Context context, float dp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()) + 0.5f);
	}
}
