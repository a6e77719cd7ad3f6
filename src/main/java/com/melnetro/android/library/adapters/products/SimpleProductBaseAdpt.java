/*
 * Holds what the product adapters share: the product list behind an ArrayAdapter, mdpi sizes, and
 * static helpers that build, add and fill a cell's image and text views. Subclasses build a cell
 * once with newProductImage and addProductTexts, then call loadProductImage and
 * populateProductTexts on each getView. getFlagsText joins readable flag labels with two spaces
 * and colours each label.
 */
package com.melnetro.android.library.adapters.products;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.melnetro.android.library.enumerator.ImageRecipe;
import com.melnetro.android.library.enumerator.ProductFlagEnum;
import com.melnetro.android.library.helpers.ColorHlpr;
import com.melnetro.android.library.helpers.image.HSNImageHlpr;
import com.melnetro.android.library.models.products.SimpleProduct;
import com.melnetro.android.library.widgets.images.HSNImage;
import com.melnetro.android.library.widgets.images.ProductImageWidget;
import com.melnetro.android.library.widgets.product.SimpleProdNameWidget;
import com.melnetro.android.library.widgets.product.SimpleProdPriceWidget;
import com.melnetro.android.library.widgets.text.SansTextView;

import java.util.ArrayList;

/**
 * Base of the product list adapters (grid, gallery, list and image views): the products, in the
 * order added, with ids equal to positions. Rows show the product's default image, loaded lazily,
 * its name, price and flags.
 */
public abstract class SimpleProductBaseAdpt extends ArrayAdapter<SimpleProduct> {

	/**
	 * Text sizes and padding in mdpi units; the subclasses scale the padding by their screen-size
	 * multiplier.
	 */
	protected static final int MDPI_NAME_TEXT_SIZE = 14;
	protected static final int MDPI_PRICE_TEXT_SIZE = 14;
	protected static final int MDPI_FLAGS_TEXT_SIZE = 12;
	protected static final int MDPI_ROW_PADDING = 5;

	/**
	 * Goes between labels only, never before the first label or after the last.
	 */
	private static final String FLAGS_SEPARATOR = "  ";

	public SimpleProductBaseAdpt(Context ctx, ArrayList<SimpleProduct> simpleProducts) {
		// Resource id -1 because the adapters here build their own views in getView, so
		// ArrayAdapter's own inflation is not used.
		super(ctx, -1, simpleProducts);
	}

	/**
	 * A copy of the products now in the adapter, pages added included.
	 */
	public ArrayList<SimpleProduct> getSimpleProducts() {
		ArrayList<SimpleProduct> simpleProducts = new ArrayList<SimpleProduct>();
		// Reads through getItem, so the copy reflects adds and removals made through the adapter;
		// the returned list is new, so changing it leaves the adapter unchanged.
		for (int i = 0; i < getCount(); i++) {
			simpleProducts.add(getItem(i));
		}
		return simpleProducts;
	}

	/**
	 * A lazily loaded product image of that recipe, fit in its view; the missing-image drawable when
	 * its load fails.
	 */
	protected HSNImage newProductImage(ImageRecipe imageRecipe, boolean isDensityOnly, float screenSizeMultiplier) {
		HSNImage image = ProductImageWidget.newInstance(getContext(), imageRecipe, isDensityOnly, screenSizeMultiplier);
		// Transparent, so the cell's background shows around the image.
		image.setBackgroundColor(Color.TRANSPARENT);
		return image;
	}

	/**
	 * Starts loading the product's default image into a (possibly recycled) image view.
	 */
	protected static void loadProductImage(HSNImage image, SimpleProduct simpleProduct) {
		// Clearing first keeps a recycled view from showing the previous product's image while the
		// new one loads.
		image.setImageDrawable2(null);
		HSNImageHlpr.loadLazyImage_5_8_0(image, "", simpleProduct.getDefaultImageName(), -1);
	}

	/**
	 * Sizes a cell's name, price and flags views and adds them, in that order, to the layout.
	 */
	protected static void addProductTexts(LinearLayout layout, SimpleProdNameWidget name, SimpleProdPriceWidget price,
			SansTextView flags, boolean isNameCentered) {
		// Sizes are set before the views are added; name, price and flags are added in that order,
		// top to bottom in a vertical layout.
		name.setTextSize(MDPI_NAME_TEXT_SIZE);
		if (isNameCentered) {
			name.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		layout.addView(name);
		price.setTextSize(MDPI_PRICE_TEXT_SIZE);
		layout.addView(price);
		flags.setTextSize(MDPI_FLAGS_TEXT_SIZE);
		layout.addView(flags);
	}

	/**
	 * Fills a cell's name, price and flags views: hidden unless showText, empty flags unless keepEmptyFlags.
	 */
	protected static void populateProductTexts(SimpleProduct simpleProduct, SimpleProdNameWidget name,
			SimpleProdPriceWidget price, SansTextView flags, boolean showText, boolean keepEmptyFlags) {
		// Visibility is set on every call, since a recycled view may still carry the last
		// product's state.
		name.setVisibility(showText ? View.VISIBLE : View.GONE);
		price.setVisibility(showText ? View.VISIBLE : View.GONE);
		name.populate(simpleProduct);
		price.populatePrice(simpleProduct);
		CharSequence flagsText = getFlagsText(simpleProduct);
		flags.setText(flagsText);
		// Flags show only when showText is true, and then either always (keepEmptyFlags) or only
		// when there is text. With showText true, keepEmptyFlags false and no flags, the view is
		// GONE.
		flags.setVisibility((showText && (keepEmptyFlags || flagsText.length() > 0)) ? View.VISIBLE : View.GONE);
	}

	/**
	 * The product's flags, each in its colour (e.g. "Sold Out"); "" when it has none.
	 */
	protected static CharSequence getFlagsText(SimpleProduct simpleProduct) {
		SpannableStringBuilder flagsText = new SpannableStringBuilder();
		ArrayList<ProductFlagEnum> flags = simpleProduct.getFlags();
		// A product without a flag list yields the empty builder, length 0.
		if (flags == null) {
			return flagsText;
		}

		for (ProductFlagEnum flag : flags) {
			// Null and Unknown entries are skipped and add no separator.
			if (flag == null || flag == ProductFlagEnum.Unknown) {
				continue;
			}
			if (flagsText.length() > 0) {
				flagsText.append(FLAGS_SEPARATOR);
			}
			// start marks where this label begins, so only the label is coloured, not the
			// separator before it.
			int start = flagsText.length();
			flagsText.append(getFlagLabel(flag));
			// EXCLUSIVE_EXCLUSIVE keeps text appended later, such as the next separator, out of
			// this colour. For [SoldOut, null, FreeShipping] the result is "Sold Out  Free
			// Shipping" with two coloured spans.
			flagsText.setSpan(new ForegroundColorSpan(ColorHlpr.getProductFlagColor(flag)), start, flagsText.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return flagsText;
	}

	/**
	 * The flag's name with spaces between its words: SoldOut -> "Sold Out".
	 */
	private static String getFlagLabel(ProductFlagEnum flag) {
		// Inserts a space where a lowercase letter meets an uppercase one: ThisDayOnly gives "This
		// Day Only", while TS has no such pair and stays "TS".
		return flag.name().replaceAll("([a-z])([A-Z])", "$1 $2");
	}
}
