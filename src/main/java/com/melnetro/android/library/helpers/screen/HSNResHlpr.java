/*
 * Converts mdpi layout values to pixels by multiplying by the display density and by a screen-size
 * multiplier, then rounding. The multiplier is the display's shorter side in mdpi divided by the
 * width of the design size chosen for the device type.
 */
package com.melnetro.android.library.helpers.screen;

import android.util.DisplayMetrics;

import com.melnetro.android.library.HSNShop;
import com.melnetro.android.library.enumerator.DeviceType;
import com.melnetro.android.library.enumerator.ScreenSize;
import com.melnetro.android.library.helpers.base.HSNBase;

/**
 * Turns mdpi layout values into pixels: by the display density alone, or also by a screen-size
 * multiplier (how much bigger the display is than the size a layout was designed for). Negative
 * values are layout constants (MATCH_PARENT, WRAP_CONTENT) and come back unchanged.
 */
public class HSNResHlpr extends HSNBase {

	/**
	 * The display density, e.g. 1.0 for mdpi or 2.0 for xhdpi.
	 */
	public static float getDensityMultiplier() {
		float density = getApp().getResources().getDisplayMetrics().density;

		// A density of 0 or less is taken as 1.0, which also keeps the division in
		// getDesignScreenSizeMultipler2 from dividing by zero.
		return (density > 0) ? density : 1.0f;
	}

	public static int getDensityOnlyLayoutDimenInt(float mdpiValue) {
		return toPixels(mdpiValue, 1.0f);
	}

	/**
	 * A multiplier of 0 or less (e.g. -1, "none") scales by density alone.
	 */
	public static int getScreenSizeLayoutDimenInt(float mdpiValue, float screenSizeMultiplier) {
		return toPixels(mdpiValue, (screenSizeMultiplier > 0) ? screenSizeMultiplier : 1.0f);
	}

	/**
	 * Scaled as SansTextView and HSNImage scale their sizes: by density only, or by the screen-size
	 * multiplier (0 or less: the app's own).
	 */
	public static int getLayoutDimenInt(float mdpiValue, boolean isDensityOnly, float screenSizeMultiplier) {
		if (isDensityOnly) {
			return getDensityOnlyLayoutDimenInt(mdpiValue);
		}
		// When the caller gives no multiplier, the app's own design-size multiplier is used, so
		// the layout scales to this device's screen.
		return getScreenSizeLayoutDimenInt(mdpiValue, (screenSizeMultiplier > 0) ? screenSizeMultiplier : getAppScreenSizeMultipler2());
	}

	/**
	 * The multiplier for this app's design size: the tablet base on tablets, else the phone base.
	 */
	public static float getAppScreenSizeMultipler2() {
		ScreenSize designSize = (HSNShop.getDeviceType() == DeviceType.Tablet) ? ScreenSize.TABLET_BASE : ScreenSize.PHONE_BASE;

		return getDesignScreenSizeMultipler2(designSize);
	}

	/**
	 * The display's shorter side in mdpi over the design size's width, so the value is the same
	 * in portrait and landscape. For example, a 1280 x 800 mdpi tablet gives 1.0 for TABLET_BASE
	 * (800) and 2.5 for PHONE_BASE (320).
	 */
	public static float getDesignScreenSizeMultipler2(ScreenSize designSize) {
		DisplayMetrics metrics = getApp().getResources().getDisplayMetrics();
		// Taking the shorter side makes the value the same in portrait and landscape.
		float shorterSide = Math.min(metrics.widthPixels, metrics.heightPixels) / getDensityMultiplier();

		return shorterSide / designSize.getMdpiWidth();
	}

	private static int toPixels(float mdpiValue, float multiplier) {
		if (mdpiValue < 0) {
			// Layout constants pass through unchanged, e.g. -1 for MATCH_PARENT and -2 for
			// WRAP_CONTENT.
			return (int) mdpiValue;
		}

		// Adding 0.5 before the cast rounds to the nearest pixel. For example, 7 mdpi at density
		// 1.5 with multiplier 1 gives 10.5 + 0.5, which is 11.
		return (int) (mdpiValue * getDensityMultiplier() * multiplier + 0.5f);
	}
}
