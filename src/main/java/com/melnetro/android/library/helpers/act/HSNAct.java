/*
 * Static helpers shared by the whole app. The activity-class listener comes from the application
 * object. The session count and the last-active stamp live in HSNPrefs, so they survive restarts.
 * The web view popup counter is a plain static that lives only as long as the process.
 */
package com.melnetro.android.library.helpers.act;

import android.content.Context;
import android.content.Intent;

import com.melnetro.android.library.HSNShopApp2;
import com.melnetro.android.library.helpers.base.HSNBase;
import com.melnetro.android.library.helpers.prefs.HSNPrefs;

/**
 * App-wide activity bookkeeping: which activity class serves each kind of screen (given by the
 * app), the session count and the count of web view popups.
 */
public class HSNAct extends HSNBase {

	/**
	 * The activity classes of the app's screens; LinkHlpr starts links with them.
	 */
	public interface AppNewActivityListener {
		Class<?> getHomeAct();

		Class<?> getStoreFrontAct();

		Class<?> getStoreDepartmentAct();

		Class<?> getProdsViewAct(Intent intent);

		Class<?> getPdWebViewAct();

		Class<?> getProgramGuideAct();

		Class<?> getProgGuideDetailAct();

		Class<?> getProdZoomAct();

		Class<?> getPDVariantLinkAct();

		Class<?> getTabletWatchAct();

		Class<?> getVideoAct(Intent intent);

		Class<?> getProdVideoAct(Intent intent);
	}

	public static AppNewActivityListener getAppNewActivityListener() {
		// Requires the application to be an HSNShopApp2; otherwise the cast throws
		// ClassCastException.
		return ((HSNShopApp2) getApp()).getAppNewActivityListener2();
	}

	//#region Session count

	private static final String PREFERENCES_CONSTANT_SESSION_COUNT = "PREF::SESSION::COUNT";
	/**
	 * Holds the last resume time in milliseconds, stored as text and read back with
	 * Long.parseLong.
	 */
	private static final String PREFERENCES_CONSTANT_SESSION_LAST_ACTIVE = "PREF::SESSION::LASTACTIVE";

	/**
	 * A resume this long after the previous one starts a new session.
	 */
	private static final long SESSION_TIMEOUT_MILLI_SECONDS = 30 * 60 * 1000;

	/**
	 * Called on every resume: counts a new session when none was active within the timeout, and
	 * marks the session active now. ctx is not needed (may be null).
	 */
	public static void handleSessionCountTimeout(Context ctx) {
		// One clock reading serves both the timeout test and the new stamp, so they agree.
		long now = System.currentTimeMillis();
		long lastActive = 0;

		try {
			lastActive = Long.parseLong(HSNPrefs.getStringPrefernce(PREFERENCES_CONSTANT_SESSION_LAST_ACTIVE, "0"));
		} catch (NumberFormatException ex) {
			// A stamp that is not a number reads as 0, which counts a new session below.
			lastActive = 0;
		}
		// A new session starts when there is no stamp, when more than 30 minutes (1,800,000 ms)
		// have passed, or when the clock went back. For example, a resume 40 minutes after the
		// last one counts, and one after 15 minutes does not.
		if (lastActive <= 0 || now - lastActive > SESSION_TIMEOUT_MILLI_SECONDS || now < lastActive) {
			HSNPrefs.setIntPreference(PREFERENCES_CONSTANT_SESSION_COUNT, getSessionCount() + 1, true);
		}
		// The stamp is written on every resume, so steady use keeps extending one session.
		HSNPrefs.setStringPreference(PREFERENCES_CONSTANT_SESSION_LAST_ACTIVE, Long.toString(now), true);
	}

	/**
	 * Sessions started since the app was installed.
	 */
	public static int getSessionCount() {
		// The count starts at 0 and grows by one per counted session.
		return HSNPrefs.getIntPreference(PREFERENCES_CONSTANT_SESSION_COUNT, 0);
	}

	//#endregion

	//#region Web view popups

	private static int _webViewPopupCount = 0;

	/**
	 * Web view popups created so far in this process; a popup that sees a newer one closes.
	 */
	public static int getWebViewPopupCount() {
		// Starts at 0 in each new process and only grows; incWebViewPopupCount is its only writer.
		return _webViewPopupCount;
	}

	public static void incWebViewPopupCount() {
		_webViewPopupCount++;
	}

	//#endregion
}
