/*
 * Checks the installed versionName against two server settings as soon as it is constructed, and
 * shows at most one alert. The minimum is checked first, so a version below both gets only the
 * required-upgrade alert. The alert's buttons report to the Listener. openMarket is also used by
 * ReviewPromptHlpr to open the store page.
 */
package com.melnetro.android.library.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.helpers.settings.HSNSettings;
import com.melnetro.android.library.widgets.popups.HSNAlert;

/**
 * Compares the app's version with the settings' AndroidAppMinVersion and AndroidAppLatestVersion
 * (dotted numbers, e.g. "5.8.0"). Below the minimum the user must upgrade; below the latest an
 * upgrade is offered; otherwise nothing shows.
 */
public class UpgradeHelper {

	private static final String LOG_TAG = "UpgradeHelper";

	private static final String SETTING_MIN_VERSION_KEY_VALUE = "AndroidAppMinVersion";
	private static final String SETTING_LATEST_VERSION_KEY_VALUE = "AndroidAppLatestVersion";

	private static final String MARKET_URL_FORMAT = "market://details?id=%s";

	/**
	 * What the user chose.
	 */
	public interface Listener {
		/**
		 * A required upgrade was refused.
		 */
		void onUpgradeCancel();

		/**
		 * An offered upgrade was refused.
		 */
		void onNewVerCancel();

		/**
		 * The app store was opened.
		 */
		void onGotoMarket();
	}

	private final Context _ctx;
	private final Listener _listener;

	/**
	 * Both fields are set before any alert is made, because the alert callbacks read them.
	 */
	public UpgradeHelper(Context ctx, Listener listener) {
		_ctx = ctx;
		_listener = listener;

		String version = getAppVersion();

		// A missing setting reads as "", which parseVersion turns into null, and compareVersions
		// returns 0 for it. So an unset minimum never forces an upgrade.
		if (compareVersions(version, HSNSettings.getSettingValue(SETTING_MIN_VERSION_KEY_VALUE, "")) < 0) {
			offerUpgrade("Upgrade Required", "This version of the app is no longer supported. Please upgrade to continue.",
					"Exit", true);
		} else if (compareVersions(version, HSNSettings.getSettingValue(SETTING_LATEST_VERSION_KEY_VALUE, "")) < 0) {
			offerUpgrade("New Version Available", "A new version of the app is available. Would you like to upgrade now?",
					"Not Now", false);
		}
	}

	/**
	 * isRequired only decides which Listener method a refusal reaches. Both alerts send the OK
	 * button to the store.
	 */
	private void offerUpgrade(String title, String message, String cancelText, final boolean isRequired) {
		new HSNAlert(true, true, _ctx, title, message, "Upgrade", cancelText, new HSNAlert.HSNAlertCallBack() {
			@Override
			public void alertOkClick() {
				openMarket(_ctx, LOG_TAG);
				// Called even when openMarket could not start the store, since that failure is
				// logged and not thrown.
				_listener.onGotoMarket();
			}

			@Override
			public void alertCancelClick() {
				if (isRequired) {
					_listener.onUpgradeCancel();
				} else {
					_listener.onNewVerCancel();
				}
			}
		});
	}

	/**
	 * Opens the app's page in the app store.
	 */
	static void openMarket(Context ctx, String logTag) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(MARKET_URL_FORMAT, ctx.getPackageName())));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		} catch (Exception ex) {
			HSNLog.logErrorMessage2(logTag, ex);
		}
	}

	/**
	 * The installed versionName; "" when unknown.
	 */
	private String getAppVersion() {
		try {
			// versionName can be null when the manifest sets none. parseVersion then returns null
			// and no alert shows.
			return _ctx.getPackageManager().getPackageInfo(_ctx.getPackageName(), 0).versionName;
		} catch (Exception ex) {
			HSNLog.logErrorMessage2(LOG_TAG, ex);
			return "";
		}
	}

	/**
	 * Below 0 when version is older than other, part by part ("5.8" older than "5.10"). An empty or
	 * unreadable version on either side compares as equal, so no dialog shows.
	 */
	private static int compareVersions(String version, String other) {
		int[] parts = parseVersion(version);
		int[] otherParts = parseVersion(other);

		// For example, an installed "" against a minimum "6.0" returns 0 here, so no dialog shows.
		if (parts == null || otherParts == null) {
			return 0;
		}
		// Missing parts count as 0. So "5.8" against "5.8.0" is equal, and "5.8" against "5.10"
		// stops at the second part (8 < 10) and returns -1.
		for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
			int part = (i < parts.length) ? parts[i] : 0;
			int otherPart = (i < otherParts.length) ? otherParts[i] : 0;

			if (part != otherPart) {
				return (part < otherPart) ? -1 : 1;
			}
		}
		return 0;
	}

	private static int[] parseVersion(String version) {
		if (version == null || version.trim().length() == 0) {
			return null;
		}
		// A version such as "5.8.0-beta" splits into "5", "8" and "0-beta".
		String[] texts = version.trim().split("\\.");
		int[] parts = new int[texts.length];

		try {
			for (int i = 0; i < texts.length; i++) {
				// Everything from the first non-digit is cut, so "0-beta" reads as 0. A part with
				// no leading digit, such as "beta", becomes "" and throws, as does a number too
				// large for int. Either way the whole version reads as null.
				parts[i] = Integer.parseInt(texts[i].replaceAll("[^0-9].*$", ""));
			}
		} catch (NumberFormatException ex) {
			return null;
		}
		return parts;
	}
}
