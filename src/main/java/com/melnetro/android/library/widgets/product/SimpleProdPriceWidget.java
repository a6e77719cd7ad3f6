/*
 * A single-line SansTextView that populatePrice fills from a SimpleProduct. The price type picks
 * both the colour from ColorHlpr and the format string.
 */
package com.melnetro.android.library.widgets.product;

import android.content.Context;

import com.melnetro.android.library.enumerator.ProductPriceType;
import com.melnetro.android.library.helpers.ColorHlpr;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.models.products.SimpleProduct;
import com.melnetro.android.library.widgets.text.SansTextView;

/**
 * A product's price, e.g. "$19.95", in the sale colour for sale prices.
 */
public class SimpleProdPriceWidget extends SansTextView {

	/**
	 * The price string is inserted as given, with no number formatting.
	 */
	private static final String PRICE_FORMAT = "$%s";
	private static final String SALE_PRICE_FORMAT = "Sale $%s";

	public SimpleProdPriceWidget(Context ctx, boolean isDensityOnly) {
		this(ctx, isDensityOnly, -1.0F);
	}

	/**
	 * @param screenSizeMultiplier used when isDensityOnly is false; 0 or less means the app's own.
	 */
	public SimpleProdPriceWidget(Context ctx, boolean isDensityOnly, float screenSizeMultiplier) {
		super(ctx, isDensityOnly, screenSizeMultiplier);

		// Keeps the price to one line.
		setSingleLine(true);
	}

	/**
	 * An empty price shows nothing.
	 */
	public void populatePrice(SimpleProduct simpleProduct) {
		if (simpleProduct == null || GenHlpr.isStringEmpty(simpleProduct.getPrice())) {
			setText("");
			return;
		}

		ProductPriceType priceType = simpleProduct.getPriceType();
		// A missing type is treated as Regular, for both the colour and the format.
		if (priceType == null) {
			priceType = ProductPriceType.Regular;
		}
		setTextColor(ColorHlpr.getPriceColor(priceType));
		// For example, a price of "19.95" of type Sale shows "Sale $19.95", and any other type
		// shows "$19.95".
		setText(String.format((priceType == ProductPriceType.Sale) ? SALE_PRICE_FORMAT : PRICE_FORMAT,
				simpleProduct.getPrice()));
	}
}
