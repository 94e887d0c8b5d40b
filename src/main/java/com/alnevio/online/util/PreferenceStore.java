/*
 * Keeps the social SDK's settings in one private SharedPreferences file for the whole process:
 * getInstance builds the single store lazily, reads go straight to that file, and each edit call
 * wraps a fresh editor in a new PreferenceEditor.
 */
package com.alnevio.online.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 社交SDK的配置，存于Android的SharedPreferences
 */
public class PreferenceStore {
	private static PreferenceStore instance;
	private final SharedPreferences preferences;

	private PreferenceStore(Context context) {
		preferences = context.getSharedPreferences("SocialSdk-Online", Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceStore getInstance(Context context) {
		if (instance == null)
			instance = new PreferenceStore(context.getApplicationContext());
		return instance;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public PreferenceEditor edit() {
		return new PreferenceEditor(preferences.edit());
	}
}
