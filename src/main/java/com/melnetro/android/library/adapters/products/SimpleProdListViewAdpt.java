/*
 * Builds product rows in one of two layouts, chosen at construction. List rows are horizontal: a
 * fixed square image on the left and a text column filling the rest. Image rows are vertical: a
 * full-width image capped in height, with centred text below. SimpleProdsImageAdptV2 gets Image
 * rows through the package-private constructor. getView reuses a ProductRow when offered one, and
 * populate refills its image and texts; the layout itself is fixed when the row is built.
 */
package com.melnetro.android.library.adapters.products;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnetro.android.library.enumerator.ImageRecipe;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.helpers.screen.HSNScreen;
import com.melnetro.android.library.models.Dimen;
import com.melnetro.android.library.models.products.SimpleProduct;
import com.melnetro.android.library.widgets.images.HSNImage;
import com.melnetro.android.library.widgets.product.SimpleProdNameWidget;
import com.melnetro.android.library.widgets.product.SimpleProdPriceWidget;
import com.melnetro.android.library.widgets.text.SansTextView;

import java.util.ArrayList;

/**
 * Product list rows (List view): the product image on the left, name, price and flags on its right;
 * as SimpleProdsImageAdptV2 (Image view), a large image across the row with the text under it.
 * Sizes are mdpi values scaled by the screen-size multiplier.
 */
public class SimpleProdListViewAdpt extends SimpleProductBaseAdpt {

	/** the Image view's image is never taller than this share of the usable screen height */
	private static final float MAX_IMAGE_HEIGHT_PERCENT = 0.7F;

	/**
	 * Decides both which image is downloaded and, through width(), the image size.
	 */
	private final ImageRecipe _imageRecipe;
	private final float _screenSizeMultiplier;
	/**
	 * True only through the package-private constructor; the public one always builds List rows.
	 */
	private final boolean _isImageView;

	public SimpleProdListViewAdpt(Context ctx, ArrayList<SimpleProduct> simpleProducts, ImageRecipe imageRecipe,
			float screenSizeMultiplier) {
		this(ctx, simpleProducts, imageRecipe, screenSizeMultiplier, false);
	}

	/**
	 * Package-private, so only classes in this package, such as SimpleProdsImageAdptV2, can ask
	 * for Image rows.
	 */
	SimpleProdListViewAdpt(Context ctx, ArrayList<SimpleProduct> simpleProducts, ImageRecipe imageRecipe,
			float screenSizeMultiplier, boolean isImageView) {
		super(ctx, simpleProducts);
		_imageRecipe = imageRecipe;
		_screenSizeMultiplier = screenSizeMultiplier;
		_isImageView = isImageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductRow row = (convertView instanceof ProductRow) ? (ProductRow) convertView : new ProductRow(getContext());
		row.populate(getItem(position));
		return row;
	}

	private class ProductRow extends LinearLayout {
		private final HSNImage _productImage;
		private final SimpleProdNameWidget _productName;
		private final SimpleProdPriceWidget _productPrice;
		private final SansTextView _productFlags;

		public ProductRow(Context ctx) {
			super(ctx);

			// Orientation and gravity follow the mode: a vertical column centred across the row,
			// or a horizontal row centred top to bottom.
			setOrientation(_isImageView ? VERTICAL : HORIZONTAL);
			setGravity(_isImageView ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL);
			setBackgroundColor(Color.WHITE);
			int padding = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_ROW_PADDING, _screenSizeMultiplier);
			setPadding(padding, padding, padding, padding);

			_productImage = newProductImage(_imageRecipe, false, _screenSizeMultiplier);
			// In Image mode the texts go into the row itself; List mode replaces this with a
			// nested column.
			LinearLayout textLayout = this;
			if (_isImageView) {
				// The cap is 70% of the usable height: with 1000 px usable, no image is taller
				// than 700 px.
				float maxHeight = HSNScreen.getUsableDisplayHeight2() * MAX_IMAGE_HEIGHT_PERCENT;
				// Height is the recipe width scaled by the multiplier, or the cap if that is
				// smaller. A scaled 900 px against a 700 px cap gives 700; the width fills the
				// row.
				int imageHeight = Math.min(HSNResHlpr.getScreenSizeLayoutDimenInt(_imageRecipe.width(), _screenSizeMultiplier),
						(int) maxHeight);
				addView(_productImage, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageHeight));
			} else {
				addView(_productImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				// Square image sized from the recipe width, e.g. 110 x 110 for icn110;
				// WRAP_CONTENT lets that dimen decide the view size.
				_productImage.setDimen(new Dimen(_imageRecipe.width(), _imageRecipe.width()));

				textLayout = new LinearLayout(ctx);
				textLayout.setOrientation(VERTICAL);
				// Left padding only, as the gap between image and text; the row's own padding
				// covers the other sides.
				textLayout.setPadding(padding, 0, 0, 0);
				// Zero width with weight 1 makes the text column take all the width the image
				// leaves.
				addView(textLayout, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
			}

			_productName = new SimpleProdNameWidget(ctx, false, _screenSizeMultiplier, 2);
			_productPrice = new SimpleProdPriceWidget(ctx, false, _screenSizeMultiplier);
			_productFlags = new SansTextView(ctx, false, _screenSizeMultiplier);
			// Names are centred only in Image mode; in List mode they stay left-aligned beside the
			// image.
			addProductTexts(textLayout, _productName, _productPrice, _productFlags, _isImageView);
		}

		public void populate(SimpleProduct simpleProduct) {
			loadProductImage(_productImage, simpleProduct);
			// Text is always shown, but flags are hidden when the product has none, so rows
			// without flags are shorter.
			populateProductTexts(simpleProduct, _productName, _productPrice, _productFlags, true, false);
		}
	}
}
