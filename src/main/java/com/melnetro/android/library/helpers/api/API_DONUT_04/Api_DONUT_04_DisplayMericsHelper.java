/*
 * Reads the screen density from the context's resources.
 */
package com.melnetro.android.library.helpers.api.API_DONUT_04;

import android.content.Context;

/**
 * DisplayMetrics.densityDpi exists from API 4 (Donut).
 */
public class Api_DONUT_04_DisplayMericsHelper {

	/**
	 * The screen density in dots per inch, e.g. 160 for mdpi or 320 for xhdpi.
	 */
	public static int getDensityDpi(Context ctx) {
		// Taken from the context's resources, so it follows that context's configuration.
		return ctx.getResources().getDisplayMetrics().densityDpi;
	}
}
