/*
 * Chainable wrapper around a SharedPreferences.Editor; puts are saved only when commit writes them
 * synchronously and reports success.
 */
package com.alnevio.online.util;

import android.content.SharedPreferences;

public class PreferenceEditor {
	private final SharedPreferences.Editor editor;

	/**
	 * Package-private, so instances come from this package.
	 */
	PreferenceEditor(SharedPreferences.Editor editor) {
		this.editor = editor;
	}

	public PreferenceEditor putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		return this;
	}

	public PreferenceEditor putString(String key, String value) {
		editor.putString(key, value);
		return this;
	}

	public boolean commit() {
		return editor.commit();
	}
}
