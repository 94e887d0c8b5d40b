/*
 * Null-tolerant text checks: a null counts as empty and blank, " " is blank but not empty, and
 * normalize trims.
 */
package com.alnevio.online.util;

public class StringUtils {

	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}

	/**
	 * 去掉首尾空白，null变为空串
	 */
	public static String normalize(String text) {
		return text == null ? "" : text.trim();
	}
}
