/*
 * Sets up the WebView cookie store and writes it to storage as screens pause. A failure in either
 * step is only logged.
 */
package com.melnetro.android.library.helpers.cookie;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.melnetro.android.library.helpers.base.HSNBase;
import com.melnetro.android.library.helpers.log.HSNLog;

/**
 * The web views' cookie store: set up once at start, saved whenever a screen pauses.
 */
public class HSNCookie extends HSNBase {

	private static final String LOG_TAG = "HSNCookie";

	/**
	 * Creates the CookieSyncManager (screens stop its sync on pause) and accepts cookies.
	 */
	public static void init() {
		try {
			// This needs HSNBase.init to have run, since getApp supplies the context.
			CookieSyncManager.createInstance(getApp());
			CookieManager.getInstance().setAcceptCookie(true);
		} catch (Exception ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
	}

	/**
	 * Writes the cookies to storage.
	 */
	public static void onPause() {
		try {
			// If init never ran, getInstance throws, and the exception is caught and logged here.
			CookieSyncManager.getInstance().sync();
		} catch (Exception ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
	}
}
