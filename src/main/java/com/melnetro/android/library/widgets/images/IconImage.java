/*
 * A small-icon subclass of HSNImage whose two constructors pass their arguments unchanged to the
 * matching HSNImage constructors.
 */
package com.melnetro.android.library.widgets.images;

import android.content.Context;

/**
 * An HSNImage for small icons (arrows, close buttons).
 */
public class IconImage extends HSNImage {

	public IconImage(Context ctx) {
		super(ctx);
	}

	public IconImage(Context ctx, boolean isDensityOnly, float screenSizeMultiplier) {
		super(ctx, isDensityOnly, screenSizeMultiplier);
	}
}
