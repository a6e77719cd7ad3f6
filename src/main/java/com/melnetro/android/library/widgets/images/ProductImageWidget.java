/*
 * A BaseImageWidget subclass with a static factory. The factory builds an instance with no
 * ImageCallback, overrides the load-failure hook to show a fallback drawable, and then sets the
 * recipe.
 */
package com.melnetro.android.library.widgets.images;

import android.content.Context;

import com.melnetro.android.library.enumerator.ImageRecipe;
import com.melnetro.android.library.helpers.image.HSNImageHlpr;

/**
 * Lazily loaded product or department image.
 */
public class ProductImageWidget extends BaseImageWidget {

	public ProductImageWidget(Context ctx, ImageCallback imageCallback, boolean isDensityOnly, float screenSizeMultiplier) {
		super(ctx, imageCallback, isDensityOnly, screenSizeMultiplier);
	}

	/**
	 * An image of that recipe that shows the missing-image drawable when its load fails.
	 */
	public static ProductImageWidget newInstance(Context ctx, ImageRecipe imageRecipe, boolean isDensityOnly,
			float screenSizeMultiplier) {
		// The null callback means the failure handling lives only in this anonymous override.
		ProductImageWidget image = new ProductImageWidget(ctx, null, isDensityOnly, screenSizeMultiplier) {
			@Override
			public void imageFailedLoad(String imageUrl) {
				// The recipe is read when the load fails, not when the widget is built, so the
				// fallback matches the recipe set on the next line of the factory.
				setImageDrawable2(HSNImageHlpr.loadMissingImageDrawable_5_8_0(getImageReceipe()));
			}
		};
		image.setImageReceipe(imageRecipe);
		return image;
	}
}
