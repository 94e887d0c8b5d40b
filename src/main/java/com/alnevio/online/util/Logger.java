/*
 * Both overloads write under one tag only when debugMode is on: messages at info level, throwables
 * at warn level with their stack trace.
 */
package com.alnevio.online.util;

import android.util.Log;

import com.alnevio.online.constants.OnlineConstants;

/**
 * 社交SDK的日志，OnlineConstants.debugMode打开时才打印
 */
public class Logger {
	private static final String TAG = "SocialSdk-Online";

	public static void log(String msg) {
		if (OnlineConstants.debugMode)
			Log.i(TAG, msg);
	}

	public static void log(Throwable e) {
		if (OnlineConstants.debugMode)
			Log.w(TAG, e);
	}
}
