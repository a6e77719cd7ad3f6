/*
 * Typed reads and writes on the app's default SharedPreferences, fetched again on every call. Each
 * setter picks between a write that finishes before returning and one that goes on in the
 * background. The named flags below always use the first kind. The settings menu flag takes its
 * key from a string resource, so the settings screen's checkbox and this code read the same value.
 */
package com.melnetro.android.library.helpers.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melnetro.android.library.R;
import com.melnetro.android.library.helpers.base.HSNBase;

/**
 * Stored user preferences: the app's default SharedPreferences, whose keys the settings screen
 * (R.xml.hsn_preferences) shares.
 */
public class HSNPrefs extends HSNBase {

	private static final String PREFERENCES_CONSTANT_BEEN_TO_PREFS = "PREF::BEEN_TO_PREFS";
	private static final String PREFERENCES_CONSTANT_TESTING_LOG = "PREF::TESTING_LOG";

	private static SharedPreferences getPrefs() {
		return PreferenceManager.getDefaultSharedPreferences(getApp());
	}

	/**
	 * commit writes to storage before it returns and can block the calling thread, while apply
	 * changes memory at once and writes later.
	 */
	private static void save(SharedPreferences.Editor editor, boolean commitNow) {
		if (commitNow) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

	public static String getStringPrefernce(String key, String defaultValue) {
		// A missing key returns defaultValue. A value stored under the key with another type makes
		// getString throw ClassCastException.
		return getPrefs().getString(key, defaultValue);
	}

	public static void setStringPreference(String key, String value, boolean commitNow) {
		save(getPrefs().edit().putString(key, value), commitNow);
	}

	public static boolean getBoolPreference(String key, boolean defaultValue) {
		return getPrefs().getBoolean(key, defaultValue);
	}

	public static void setBoolPreference(String key, boolean value, boolean commitNow) {
		save(getPrefs().edit().putBoolean(key, value), commitNow);
	}

	public static int getIntPreference(String key, int defaultValue) {
		return getPrefs().getInt(key, defaultValue);
	}

	public static void setIntPreference(String key, int value, boolean commitNow) {
		save(getPrefs().edit().putInt(key, value), commitNow);
	}

	public static void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		// SharedPreferences holds these listeners weakly, so the caller must keep a reference for
		// as long as it wants callbacks.
		getPrefs().registerOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * Whether the user has opened the settings screen.
	 */
	public static boolean getBeenToPrefs() {
		return getBoolPreference(PREFERENCES_CONSTANT_BEEN_TO_PREFS, false);
	}

	public static void setBeenToPrefs(boolean beenToPrefs) {
		// This is committed at once, so the value is stored when the call returns.
		setBoolPreference(PREFERENCES_CONSTANT_BEEN_TO_PREFS, beenToPrefs, true);
	}

	/**
	 * Whether the settings menu item shows; the settings screen's checkbox shares the key.
	 */
	public static boolean getDisplaySettings() {
		// The key comes from a string resource, so the settings screen's checkbox reads and writes
		// the same value.
		return getBoolPreference(getApp().getString(R.string.prefs_settings_key), false);
	}

	public static void setDisplaySettings(boolean displaySettings) {
		setBoolPreference(getApp().getString(R.string.prefs_settings_key), displaySettings, true);
	}

	/**
	 * Whether the testing log menu item shows.
	 */
	public static boolean getIsTestingLog() {
		return getBoolPreference(PREFERENCES_CONSTANT_TESTING_LOG, false);
	}

	public static void setIsTestingLog(boolean isTestingLog) {
		setBoolPreference(PREFERENCES_CONSTANT_TESTING_LOG, isTestingLog, true);
	}
}
