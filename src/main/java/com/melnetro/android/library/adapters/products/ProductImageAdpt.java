/*
 * Supplies one image view per ProductImage, reusing recycled views of the right kind and otherwise
 * creating new ones sized square from the recipe's width. The constructor's settings are stored
 * once and read by newImage for every new view. getView clears and reloads the picture on every
 * call.
 */
package com.melnetro.android.library.adapters.products;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.melnetro.android.library.enumerator.ImageRecipe;
import com.melnetro.android.library.helpers.image.HSNImageHlpr;
import com.melnetro.android.library.models.Dimen;
import com.melnetro.android.library.models.products.ProductImage;
import com.melnetro.android.library.widgets.images.HSNImage;
import com.melnetro.android.library.widgets.images.ProductImageWidget;

import java.util.ArrayList;

/**
 * A product's images, one square image of the recipe's size per item, loaded lazily.
 */
public class ProductImageAdpt extends ArrayAdapter<ProductImage> {

	private final ImageRecipe _imageRecipe;
	private final boolean _isDensityOnly;
	private final float _screenSizeMultiplier;

	/**
	 * @param isDensityOnly true: the recipe's size scales by density only; false: by
	 *            screenSizeMultiplier (0 or less: the app's own).
	 */
	public ProductImageAdpt(Context ctx, ArrayList<ProductImage> productImages, ImageRecipe imageRecipe,
			boolean isDensityOnly, int screenSizeMultiplier) {
		// The resource id is not used, since getView builds its own views.
		super(ctx, -1, productImages);
		_imageRecipe = imageRecipe;
		_isDensityOnly = isDensityOnly;
		_screenSizeMultiplier = screenSizeMultiplier;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is a ProductImageWidget; anything else is replaced
		// by a new image.
		HSNImage image = (convertView instanceof ProductImageWidget) ? (HSNImage) convertView : newImage();
		// Cleared first, so a recycled view does not show the previous item's picture while the
		// new one loads, or at all for a null item.
		image.setImageDrawable2(null);
		ProductImage productImage = getItem(position);
		if (productImage != null) {
			HSNImageHlpr.loadLazyImage_5_8_0(image, "", productImage.getImageName(), -1);
		}
		return image;
	}

	private HSNImage newImage() {
		HSNImage image = ProductImageWidget.newInstance(getContext(), _imageRecipe, _isDensityOnly, _screenSizeMultiplier);
		// No parent yet: setDimen gives the image layout params of the recipe's scaled size.
		image.setDimen(new Dimen(_imageRecipe.width(), _imageRecipe.width()));
		return image;
	}
}
