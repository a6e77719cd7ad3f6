/*
 * Passes lazy-load failures reported to HSNImage on to an optional ImageCallback given at
 * construction.
 */
package com.melnetro.android.library.widgets.images;

import android.content.Context;

/**
 * A lazily loaded image (see HSNImageHlpr.loadLazyImage_5_8_0) that tells its ImageCallback when
 * the load failed.
 */
public class BaseImageWidget extends HSNImage {

	public interface ImageCallback {
		void imageFailedLoad(String imageUrl);
	}

	private final ImageCallback _imageCallback;

	public BaseImageWidget(Context ctx, ImageCallback imageCallback, boolean isDensityOnly, float screenSizeMultiplier) {
		super(ctx, isDensityOnly, screenSizeMultiplier);

		_imageCallback = imageCallback;
	}

	@Override
	public void imageFailedLoad(String imageUrl) {
		// A null callback means failures are dropped silently, just as the base HSNImage hook does
		// nothing.
		if (_imageCallback != null) {
			_imageCallback.imageFailedLoad(imageUrl);
		}
	}
}
