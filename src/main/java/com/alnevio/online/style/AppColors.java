/*
 * Shared text colour constant, the dark gray RGB 51, 51, 51.
 */
package com.alnevio.online.style;

import android.graphics.Color;

public class AppColors {
	public static final int TEXT_COLOR = Color.rgb(51, 51, 51);
}
