/*
 * Picks the background setter by the running API level, so one call works on old and new devices.
 */
package com.melnetro.android.library.helpers.api;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Sets a view's background drawable with the call its API level offers.
 */
public class BackgroundHlpr {

	/**
	 * A null drawable removes the background.
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void setBackgroundDrawable(View view, Drawable drawable) {
		// A null view is ignored without error.
		if (view == null) {
			return;
		}

		// setBackground exists from Jelly Bean (API 16). Older levels have only
		// setBackgroundDrawable, which is deprecated, hence the annotations on the method.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}
}
