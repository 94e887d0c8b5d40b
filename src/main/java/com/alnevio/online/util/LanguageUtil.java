/*
 * Looks up UI strings from a UTF-8 properties file in assets, loaded once on first use through
 * OnlineManager's context.
 */
package com.alnevio.online.util;

import com.alnevio.online.constants.OnlineConstants;
import com.alnevio.online.manager.OnlineManager;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * 社交SDK的文字，取自assets中的OnlineConstants.stringsFilePath，第一次使用时加载
 */
public class LanguageUtil {
	private static Properties strings;

	/**
	 * 没有这个key时返回key本身
	 */
	public static String getString(String key) {
		return load().getProperty(key, key);
	}

	static synchronized Properties load() {
		if (strings == null) {
			Properties loaded = new Properties();
			try {
				Reader reader = new InputStreamReader(OnlineManager.getInstance().getContext().getAssets()
						.open(OnlineConstants.stringsFilePath), "UTF-8");
				loaded.load(reader);
				reader.close();
				strings = loaded;
			} catch (Exception e) {
				Logger.log(e);
				// A failed load returns an empty set without caching it, so getString returns keys
				// unchanged and the next call retries.
				return loaded;
			}
		}
		return strings;
	}
}
