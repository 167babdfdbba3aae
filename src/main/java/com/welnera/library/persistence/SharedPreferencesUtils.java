/*
 * Gives the whole process one wrapper around a private SharedPreferences file. init must run
 * before any read or write, since preferences stays null until then. Calling init again with
 * another name moves every caller to that file.
 */
package com.welnera.library.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的封装
 */
public class SharedPreferencesUtils {

	private static SharedPreferencesUtils instance;
	private SharedPreferences preferences;

	public static synchronized SharedPreferencesUtils getInstance() {
		if (instance == null) {
			instance = new SharedPreferencesUtils();
		}
		return instance;
	}

	public void init(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		// A missing key reads as "", not null.
		return preferences.getString(key, "");
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void putString(String key, String value) {
		// commit writes synchronously on the calling thread.
		preferences.edit().putString(key, value).commit();
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public void remove(String key) {
		preferences.edit().remove(key).commit();
	}
}
