/*
 * Converts dp to pixels by the display density: 7 dp at density 1.5 is 10.5, which the added 0.5
 * turns into 11.
 */
package com.welnera.library.math;

import android.content.Context;

public class DensityMath {
	/**
	 * dp 转 px（四舍五入）
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
