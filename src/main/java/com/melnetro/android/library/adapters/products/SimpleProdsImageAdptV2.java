/*
 * Builds Image view rows by running SimpleProdListViewAdpt in Image mode: a full-width,
 * height-capped image with centred text under it. All layout and population code lives in the
 * parent.
 */
package com.melnetro.android.library.adapters.products;

import android.content.Context;

import com.melnetro.android.library.enumerator.ImageRecipe;
import com.melnetro.android.library.models.products.SimpleProduct;

import java.util.ArrayList;

/**
 * Product list rows (Image view): a large product image across the row, with name, price and flags
 * under it; the List view's rows laid out the other way.
 */
public class SimpleProdsImageAdptV2 extends SimpleProdListViewAdpt {

	public SimpleProdsImageAdptV2(Context ctx, ArrayList<SimpleProduct> simpleProducts, ImageRecipe imageRecipe,
			float screenSizeMultiplier) {
		super(ctx, simpleProducts, imageRecipe, screenSizeMultiplier, true);
	}
}
