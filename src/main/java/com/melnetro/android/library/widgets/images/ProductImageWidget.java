package com.melnetro.android.library.widgets.images;

import android.content.Context;

/**
 * Lazily loaded product or department image.
 */
public class ProductImageWidget extends BaseImageWidget {

	public ProductImageWidget(Context ctx, ImageCallback imageCallback, boolean isDensityOnly, float screenSizeMultiplier) {
		super(ctx, imageCallback, isDensityOnly, screenSizeMultiplier);
	}
}
