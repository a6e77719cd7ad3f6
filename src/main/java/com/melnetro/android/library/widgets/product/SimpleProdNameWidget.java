/*
 * A black SansTextView limited to the given number of lines. populate writes a product's name into
 * it, or clears it when there is none.
 */
package com.melnetro.android.library.widgets.product;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.melnetro.android.library.models.products.SimpleProduct;
import com.melnetro.android.library.widgets.text.SansTextView;

/**
 * A product's name, cut with "..." after maxLines lines.
 */
public class SimpleProdNameWidget extends SansTextView {

	public SimpleProdNameWidget(Context ctx, boolean isDensityOnly, int maxLines) {
		// The -1 multiplier falls under the "0 or less" case of the four-argument constructor.
		this(ctx, isDensityOnly, -1.0F, maxLines);
	}

	/**
	 * @param screenSizeMultiplier used when isDensityOnly is false; 0 or less means the app's own.
	 */
	public SimpleProdNameWidget(Context ctx, boolean isDensityOnly, float screenSizeMultiplier, int maxLines) {
		super(ctx, isDensityOnly, screenSizeMultiplier);

		setTextColor(Color.BLACK);
		setMaxLines(maxLines);
		// Text past maxLines is cut at the end.
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public void populate(SimpleProduct simpleProduct) {
		// A null product or a null name clears the text, so a reused view never keeps an old name.
		setText((simpleProduct == null || simpleProduct.getName() == null) ? "" : simpleProduct.getName());
	}
}
