/*
 * Builds the cells of a product grid or gallery. getView reuses a ProductCell when the recycled
 * view is one, else it builds a new one, then populate fills it for the position. The adapter's
 * flags and the host's cell dimen fix the layout once per cell, so a recycled cell keeps its
 * layout and only its content changes. In gallery mode the text views are never created, so
 * populate touches them only in grid mode.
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
import com.melnetro.android.library.models.Dimen;
import com.melnetro.android.library.models.products.SimpleProduct;
import com.melnetro.android.library.widgets.images.HSNImage;
import com.melnetro.android.library.widgets.product.SimpleProdNameWidget;
import com.melnetro.android.library.widgets.product.SimpleProdPriceWidget;
import com.melnetro.android.library.widgets.text.SansTextView;

import java.util.ArrayList;

/**
 * Product grid cells. Grid: the image with name, price and flags under it; Gallery: the image
 * alone. The image is as wide as the column and as tall as the cell dimen, which the host computes
 * in pixels (usable width / columns).
 */
public class SimpleProdGridGalleryAdptV2 extends SimpleProductBaseAdpt {

	/**
	 * Every cell loads this recipe's image, whatever the column width.
	 */
	private static final ImageRecipe IMAGE_RECIPE = ImageRecipe.pd300;

	/**
	 * Cell size in pixels; only its height is read, to size the image.
	 */
	private final Dimen _cellImage;
	private final boolean _isGallery;
	private final float _screenSizeMultiplier;

	public SimpleProdGridGalleryAdptV2(Context ctx, ArrayList<SimpleProduct> simpleProducts, Dimen cellImage,
			boolean isGallery, float screenSizeMultiplier) {
		super(ctx, simpleProducts);
		_cellImage = cellImage;
		_isGallery = isGallery;
		_screenSizeMultiplier = screenSizeMultiplier;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuse keeps the view tree built for this adapter's mode. populate then overwrites every
		// shown value, so no data is left over from the cell's last product.
		ProductCell cell = (convertView instanceof ProductCell) ? (ProductCell) convertView : new ProductCell(getContext());
		cell.populate(getItem(position));
		return cell;
	}

	private class ProductCell extends LinearLayout {
		private final HSNImage _productImage;
		private SimpleProdNameWidget _productName = null;
		private SimpleProdPriceWidget _productPrice = null;
		private SansTextView _productFlags = null;

		public ProductCell(Context ctx) {
			super(ctx);

			setOrientation(VERTICAL);
			setBackgroundColor(Color.WHITE);
			// The same padding goes on all four sides, so the image height below subtracts it
			// twice.
			int padding = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_ROW_PADDING, _screenSizeMultiplier);
			setPadding(padding, padding, padding, padding);

			_productImage = newProductImage(IMAGE_RECIPE, false, _screenSizeMultiplier);
			// Image height is the cell height minus top and bottom padding, clamped at 0. A 160 px
			// cell with 5 px padding gives 150 px; a cell shorter than twice the padding gives 0
			// rather than a negative size.
			int imageHeight = Math.max(0, (int) _cellImage.getHeight() - (2 * padding));
			addView(_productImage, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageHeight));

			if (!_isGallery) {
				_productName = new SimpleProdNameWidget(ctx, false, _screenSizeMultiplier, 2);
				_productPrice = new SimpleProdPriceWidget(ctx, false, _screenSizeMultiplier);
				_productFlags = new SansTextView(ctx, false, _screenSizeMultiplier);
				// The true argument centres the name; the price and flags are centred just below.
				addProductTexts(this, _productName, _productPrice, _productFlags, true);
				// Two lines are always kept, so cells of one row have the same height.
				_productName.setLines(2);
				_productPrice.setGravity(Gravity.CENTER_HORIZONTAL);
				_productFlags.setGravity(Gravity.CENTER_HORIZONTAL);
				// Flags take one line and stay shown even when empty (populate passes
				// keepEmptyFlags), so every cell's text block has the same height.
				_productFlags.setSingleLine(true);
			}
		}

		public void populate(SimpleProduct simpleProduct) {
			loadProductImage(_productImage, simpleProduct);
			if (!_isGallery) {
				// With showText and keepEmptyFlags both true, empty flags stay visible as a blank
				// line that keeps cell heights equal.
				populateProductTexts(simpleProduct, _productName, _productPrice, _productFlags, true, true);
			}
		}
	}
}
