/*
 * Creates ToggleButtons with the sans-serif typeface; the constructor is private, so newInstance
 * is the only way to get one.
 */
package com.melnetro.android.library.widgets.api;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ToggleButton;

/**
 * The app's toggle button (the video widget's closed-caption switch).
 */
public class HSNToggleBtn extends ToggleButton {

	public static HSNToggleBtn newInstance(Context ctx) {
		return new HSNToggleBtn(ctx);
	}

	private HSNToggleBtn(Context ctx) {
		super(ctx);

		setTypeface(Typeface.SANS_SERIF);
	}
}
