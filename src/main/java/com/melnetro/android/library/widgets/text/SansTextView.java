/*
 * A TextView fixed to the sans-serif typeface. Its one-argument setTextSize reads the value as an
 * mdpi size and converts it: as dip when the view is density-only, otherwise as pixels from
 * HSNResHlpr.getLayoutDimenInt using the stored multiplier.
 */
package com.melnetro.android.library.widgets.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.melnetro.android.library.helpers.screen.HSNResHlpr;

/**
 * Sans-serif text view. setTextSize(float) takes an mdpi size, scaled by the display density alone
 * or by the screen-size multiplier, as chosen in the constructor.
 */
public class SansTextView extends TextView {

	private final boolean _isDensityOnly;
	private final float _screenSizeMultiplier;
	/** false while TextView's own constructor runs, before the fields above are set. */
	private final boolean _isReady;

	/**
	 * @param isDensityOnly true: text sizes scale by density only; false: by the app's screen-size
	 *            multiplier (HSNResHlpr.getAppScreenSizeMultipler2()).
	 */
	public SansTextView(Context ctx, boolean isDensityOnly) {
		this(ctx, isDensityOnly, -1.0F);
	}

	/**
	 * @param screenSizeMultiplier used when isDensityOnly is false; 0 or less means the app's own.
	 */
	public SansTextView(Context ctx, boolean isDensityOnly, float screenSizeMultiplier) {
		super(ctx);

		_isDensityOnly = isDensityOnly;
		_screenSizeMultiplier = screenSizeMultiplier;
		_isReady = true;

		setTypeface(Typeface.SANS_SERIF);
	}

	@Override
	public void setTextSize(float mdpiSize) {
		// Java leaves final fields at their defaults until the constructor body runs. A
		// setTextSize call made by TextView's own constructor therefore passes straight through,
		// instead of reaching the helper branch with a zero multiplier.
		if (!_isReady) {
			super.setTextSize(mdpiSize);
		} else if (_isDensityOnly) {
			super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mdpiSize);
		} else {
			// The size is rounded to whole mdpi units first, so 14.6 is passed as 15.
			super.setTextSize(TypedValue.COMPLEX_UNIT_PX, HSNResHlpr.getLayoutDimenInt(Math.round(mdpiSize), false, _screenSizeMultiplier));
		}
	}
}
