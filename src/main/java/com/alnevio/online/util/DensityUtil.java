/*
 * Converts dp to pixels, rounding to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.alnevio.online.util;

import android.content.Context;

public class DensityUtil {

	/**
	 * dp转为像素
	 */
	public static int toPixels(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
