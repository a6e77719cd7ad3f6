/*
 * Thin wrappers over android.util.Log, plus the ACRA start-up and the app's version text. All of
 * them rely on the Application held by HSNBase.
 */
package com.melnetro.android.library.helpers.log;

import android.content.pm.PackageInfo;
import android.util.Log;

import com.melnetro.android.library.helpers.base.HSNBase;

import org.acra.ACRA;

/**
 * Logging, the app's build number, and crash reporting: init starts ACRA as the Application's
 * ReportsCrashes annotation describes it.
 */
public class HSNLog extends HSNBase {

	private static final String LOG_TAG = "HSNLog";

	public static void init() {
		// This needs HSNBase.init first. ACRA reads its settings from the Application's
		// annotation.
		ACRA.init(getApp());
	}

	public static void logDebugMessage2(String tag, String message) {
		// String.valueOf turns a null message into the text "null", because Log does not accept a
		// null message.
		Log.d(tag, String.valueOf(message));
	}

	public static void logErrorMessage2(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	public static void logErrorMessage2(String tag, Throwable throwable) {
		// The throwable's own text becomes the message, and its stack trace follows.
		Log.e(tag, String.valueOf(throwable), throwable);
	}

	public static void logErrorMessage2(String tag, String message, Throwable throwable) {
		Log.e(tag, String.valueOf(message), throwable);
	}

	/**
	 * The version name and code of the installed app, e.g. "5.8.0.1"; "" when unknown.
	 */
	public static String getBuildNumber() {
		try {
			PackageInfo info = getApp().getPackageManager().getPackageInfo(getApp().getPackageName(), 0);
			// A null versionName gives text such as "null.7".
			return String.format("%s.%s", info.versionName, info.versionCode);
		} catch (Exception ex) {
			// A missing package or an application that is not set yet ends up here.
			logErrorMessage2(LOG_TAG, ex);
			return "";
		}
	}
}
