/*
 * Static helpers that read settings from system properties or manifest meta-data, stop
 * SocialService with an optional OnlineManager release, and report the system screen size.
 */
package com.alnevio.online.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.alnevio.online.manager.OnlineManager;
import com.alnevio.service.SocialService;

public class ExternalGameOpener {

	/**
	 * 读取manifest中application的meta-data，没有时为null
	 */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// String.valueOf turns non-string meta-data into text, so an integer 5 comes back as
			// "5".
			if (info.metaData != null && info.metaData.get(key) != null)
				return String.valueOf(info.metaData.get(key));
		} catch (Exception e) {
			Logger.log(e);
		}
		return null;
	}

	/**
	 * 设置：同名的系统属性优先，其次manifest的meta-data
	 */
	public static String getSetting(Context context, String key) {
		String value = System.getProperty(key);
		// A system property with the same name as the key overrides the manifest entry.
		return value != null ? value : getMetaValue(context, key);
	}

	/**
	 * 停止社交服务
	 * @param release 同时释放联网模块的资源
	 */
	public static void stop(Context context, boolean release) {
		context.stopService(new Intent(context, SocialService.class));
		if (release)
			OnlineManager.getInstance().release();
	}

	public static int getScreenWidth() {
		// System-wide display metrics, read without any Context.
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}
}
