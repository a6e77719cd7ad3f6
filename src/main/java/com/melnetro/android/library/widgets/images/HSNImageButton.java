/*
 * Adds nothing to HSNImage: both constructors forward their arguments unchanged, so sizing follows
 * the same density-only or multiplier rule.
 */
package com.melnetro.android.library.widgets.images;

import android.content.Context;

/**
 * An image used as a button. It is not clickable by itself: it reacts to taps only once a click
 * listener is set, so until then taps go to its parent.
 */
public class HSNImageButton extends HSNImage {

	public HSNImageButton(Context ctx) {
		super(ctx);
	}

	public HSNImageButton(Context ctx, boolean isDensityOnly, float screenSizeMultiplier) {
		super(ctx, isDensityOnly, screenSizeMultiplier);
	}
}
