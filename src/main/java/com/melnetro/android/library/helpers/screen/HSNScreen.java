/*
 * Caches the display's width, height, density, orientation and status bar height in static fields,
 * and the action bar height too, so screens can get sizes without asking the system each time.
 * init and onConfigurationChanged read everything again. checkForLockScreenOrientation does so
 * only when the live configuration no longer matches the cache, and updateHeightForActionbar puts
 * in the real action bar height once a screen has one. Theme values are looked up in a theme built
 * from the manifest's application theme, trying the ActionBarSherlock attribute first and then the
 * platform one.
 */
package com.melnetro.android.library.helpers.screen;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.melnetro.android.library.helpers.api.ActionBarHelper;
import com.melnetro.android.library.helpers.base.HSNBase;

/**
 * The display sizes the screens lay themselves out with, read from the Application's resources.
 * Sizes are in pixels unless the name says MDPI. The usable height leaves out the status bar and
 * the action bar; the "with action bar" height leaves out the status bar only.
 */
public class HSNScreen extends HSNBase {

	/**
	 * These stay 0 until init, so sizes asked for before then come back 0.
	 */
	private static int _displayWidth = 0;
	private static int _displayHeight = 0;
	/**
	 * Starting at 1 keeps the MDPI getters from dividing by zero before init.
	 */
	private static float _density = 1.0f;
	private static int _orientation = Configuration.ORIENTATION_UNDEFINED;
	private static int _statusBarHeight = 0;
	private static int _actionBarHeight = 0;
	private static int _selectableItemBackgroundRes = 0;

	public static void init() {
		onConfigurationChanged();
	}

	/**
	 * Reads the display again after a rotation; the action bar height is the theme's for the new
	 * orientation.
	 */
	public static void onConfigurationChanged() {
		updateDisplay();
		// The theme value replaces any height updateHeightForActionbar measured, since that height
		// belongs to the old orientation.
		_actionBarHeight = getThemeActionBarHeight();
	}

	/**
	 * Called as each screen is created. The display may have turned while no screen of the app
	 * was there to hear of it (e.g. on the lock screen, or a screen made again after a rotation),
	 * so the sizes are read again when the orientation or size is no longer what was read last.
	 */
	public static void checkForLockScreenOrientation() {
		Resources res = getApp().getResources();
		DisplayMetrics metrics = res.getDisplayMetrics();

		if (res.getConfiguration().orientation != _orientation || metrics.widthPixels != _displayWidth
				|| metrics.heightPixels != _displayHeight) {
			onConfigurationChanged();
		}
	}

	/**
	 * Takes the height of the screen's action bar off the usable height. Before the bar is laid
	 * out its height is 0, so the theme's action bar height is used. Dialogs (no helper) leave it
	 * as it was.
	 */
	public static void updateHeightForActionbar(ActionBarHelper actionBarHelper) {
		if (actionBarHelper != null) {
			int height = actionBarHelper.getHeight();

			_actionBarHeight = (height > 0) ? height : getThemeActionBarHeight();
		}
	}

	public static boolean getIsLandScape() {
		if (_orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		}
		if (_orientation == Configuration.ORIENTATION_PORTRAIT) {
			return false;
		}
		// With an undefined orientation, the cached sizes decide: wider than tall counts as
		// landscape.
		return _displayWidth > _displayHeight;
	}

	public static int getUsableDisplayWidth2() {
		return _displayWidth;
	}

	public static int getUsableDisplayHeight2() {
		// For example, a 1920-pixel height with a 72-pixel status bar and a 168-pixel action bar
		// leaves 1680. The result never drops below 0.
		return Math.max(0, _displayHeight - _statusBarHeight - _actionBarHeight);
	}

	public static int getUsableDisplayHeightWithActionBar2() {
		return Math.max(0, _displayHeight - _statusBarHeight);
	}

	public static int getMDPIUsableDisplayWidth2() {
		// For example, 1080 pixels at density 3 gives 360 mdpi.
		return Math.round(getUsableDisplayWidth2() / _density);
	}

	public static int getMDPIUsableDisplayHeight() {
		return Math.round(getUsableDisplayHeight2() / _density);
	}

	/**
	 * The theme's pressed/selected background for list items and tiles.
	 */
	public static int getSelectabletItemBackgroundRes() {
		if (_selectableItemBackgroundRes == 0) {
			// The value is looked up once and cached: the ActionBarSherlock attribute first, then
			// the platform attribute, then the platform list selector drawable.
			TypedValue value = resolveThemeAttribute(com.actionbarsherlock.R.attr.selectableItemBackground);

			if (value == null || value.resourceId == 0) {
				value = resolveThemeAttribute(android.R.attr.selectableItemBackground);
			}

			_selectableItemBackgroundRes = (value != null && value.resourceId != 0) ? value.resourceId : android.R.drawable.list_selector_background;
		}

		return _selectableItemBackgroundRes;
	}

	private static void updateDisplay() {
		Resources res = getApp().getResources();
		DisplayMetrics metrics = res.getDisplayMetrics();

		_displayWidth = metrics.widthPixels;
		_displayHeight = metrics.heightPixels;
		_density = (metrics.density > 0) ? metrics.density : 1.0f;
		_orientation = res.getConfiguration().orientation;

		// The status bar height is the platform's "status_bar_height" dimension; when there is no
		// such resource, the height counts as 0.
		int statusBarId = res.getIdentifier("status_bar_height", "dimen", "android");
		_statusBarHeight = (statusBarId > 0) ? res.getDimensionPixelSize(statusBarId) : 0;
	}

	private static int getThemeActionBarHeight() {
		TypedValue value = resolveThemeAttribute(com.actionbarsherlock.R.attr.actionBarSize);

		// Only a dimension is used; a missing value or one of another type falls through to the
		// platform attribute, and to 0 after that.
		if (value == null || value.type != TypedValue.TYPE_DIMENSION) {
			value = resolveThemeAttribute(android.R.attr.actionBarSize);
		}

		if (value != null && value.type == TypedValue.TYPE_DIMENSION) {
			// The theme's stored dimension is turned into pixels with the current display metrics.
			return TypedValue.complexToDimensionPixelSize(value.data, getApp().getResources().getDisplayMetrics());
		}

		return 0;
	}

	/**
	 * Looks the attribute up in the application's theme from the manifest (the Application's own
	 * context theme is the platform default). Null when the theme does not have it.
	 */
	private static TypedValue resolveThemeAttribute(int attr) {
		try {
			// A new theme is built on each call, so the lookups never change a theme the app
			// itself uses.
			Resources.Theme theme = getApp().getResources().newTheme();
			int appTheme = getApp().getApplicationInfo().theme;

			if (appTheme != 0) {
				theme.applyStyle(appTheme, true);
			} else {
				// When the manifest names no application theme, the Application's own theme is
				// copied.
				theme.setTo(getApp().getTheme());
			}

			TypedValue value = new TypedValue();

			if (theme.resolveAttribute(attr, value, true)) {
				return value;
			}
		} catch (RuntimeException ex) {
			// The fallback values serve.
		}

		return null;
	}
}
