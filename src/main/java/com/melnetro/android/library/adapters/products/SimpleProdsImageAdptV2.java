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
import com.melnetro.android.library.models.products.SimpleProduct;
import com.melnetro.android.library.widgets.images.HSNImage;
import com.melnetro.android.library.widgets.product.SimpleProdNameWidget;
import com.melnetro.android.library.widgets.product.SimpleProdPriceWidget;
import com.melnetro.android.library.widgets.text.SansTextView;

import java.util.ArrayList;

/**
 * Product list rows (Image view): a large product image across the row, with name, price and flags
 * under it. Sizes are mdpi values scaled by the screen-size multiplier.
 */
public class SimpleProdsImageAdptV2 extends SimpleProductBaseAdpt {

	/** the image is never taller than this share of the usable screen height */
	private static final float MAX_IMAGE_HEIGHT_PERCENT = 0.7F;

	private final ImageRecipe _imageRecipe;
	private final float _screenSizeMultiplier;

	public SimpleProdsImageAdptV2(Context ctx, ArrayList<SimpleProduct> simpleProducts, ImageRecipe imageRecipe,
			float screenSizeMultiplier) {
		super(ctx, simpleProducts);
		_imageRecipe = imageRecipe;
		_screenSizeMultiplier = screenSizeMultiplier;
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

			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER_HORIZONTAL);
			setBackgroundColor(Color.WHITE);
			int padding = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_ROW_PADDING, _screenSizeMultiplier);
			setPadding(padding, padding, padding, padding);

			float maxHeight = HSNScreen.getUsableDisplayHeight2() * MAX_IMAGE_HEIGHT_PERCENT;
			int imageHeight = Math.min(HSNResHlpr.getScreenSizeLayoutDimenInt(_imageRecipe.width(), _screenSizeMultiplier),
					(int) maxHeight);
			_productImage = newProductImage(_imageRecipe, false, _screenSizeMultiplier);
			addView(_productImage, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageHeight));

			_productName = new SimpleProdNameWidget(ctx, false, _screenSizeMultiplier, 2);
			_productName.setTextSize(MDPI_NAME_TEXT_SIZE);
			_productName.setGravity(Gravity.CENTER_HORIZONTAL);
			addView(_productName);

			_productPrice = new SimpleProdPriceWidget(ctx, false, _screenSizeMultiplier);
			_productPrice.setTextSize(MDPI_PRICE_TEXT_SIZE);
			addView(_productPrice);

			_productFlags = new SansTextView(ctx, false, _screenSizeMultiplier);
			_productFlags.setTextSize(MDPI_FLAGS_TEXT_SIZE);
			addView(_productFlags);
		}

		public void populate(SimpleProduct simpleProduct) {
			loadProductImage(_productImage, simpleProduct);
			_productName.populate(simpleProduct);
			_productPrice.populatePrice(simpleProduct);
			CharSequence flags = getFlagsText(simpleProduct);
			_productFlags.setText(flags);
			_productFlags.setVisibility(flags.length() > 0 ? VISIBLE : GONE);
		}
	}
}
