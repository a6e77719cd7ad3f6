/*
 * Builds the full-screen pages of a swipe gallery. Each page is a RelativeLayout holding a centred
 * column (image, name, price, flags) and two arrow images at its left and right edges. getView
 * reuses a ProductPage when offered one, and populate fills it and shows only the arrows that lead
 * somewhere. Arrow taps go through callHostMethod, which looks up a public method of that name on
 * the adapter's Context by reflection. The Context must therefore be an object that declares
 * prevClick(View) and nextClick(View).
 */
package com.melnetro.android.library.adapters.products;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnetro.android.library.constants.ids.WidgetIds;
import com.melnetro.android.library.enumerator.ImageRecipe;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.models.Dimen;
import com.melnetro.android.library.models.products.SimpleProduct;
import com.melnetro.android.library.widgets.images.HSNImage;
import com.melnetro.android.library.widgets.product.SimpleProdNameWidget;
import com.melnetro.android.library.widgets.product.SimpleProdPriceWidget;
import com.melnetro.android.library.widgets.product.altimages.AltImgZoomFlipperWithVideoWidget;
import com.melnetro.android.library.widgets.text.SansTextView;

import java.util.ArrayList;

/**
 * Product pages of a full-width gallery (SimpleProdsImageAct): a large product image, name, price
 * and flags, with previous / next arrows. As an android:onClick would, the arrows call the host
 * activity's public prevClick(View) / nextClick(View).
 */
@SuppressWarnings("deprecation")
public class SimpleProdsImageAdpt extends SimpleProductBaseAdpt {

	/**
	 * Tag for the errors logged by callHostMethod.
	 */
	private static final String LOG_TAG = "SimpleProdsImageAdpt";
	/**
	 * These must match the host's method names exactly, since they are looked up by reflection;
	 * renaming either side breaks the arrows, leaving only a log entry.
	 */
	private static final String PREV_CLICK_METHOD = "prevClick";
	private static final String NEXT_CLICK_METHOD = "nextClick";

	private final ImageRecipe _imageRecipe;
	private final boolean _showArrows;
	private final boolean _showText;
	private final float _screenSizeMultiplier;

	/**
	 * @param showArrows previous / next arrows on the pages
	 * @param showText name, price and flags under the image
	 */
	public SimpleProdsImageAdpt(Context ctx, ArrayList<SimpleProduct> simpleProducts, ImageRecipe imageRecipe,
			boolean showArrows, boolean showText, float screenSizeMultiplier) {
		super(ctx, simpleProducts);
		_imageRecipe = imageRecipe;
		_showArrows = showArrows;
		_showText = showText;
		_screenSizeMultiplier = screenSizeMultiplier;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled page keeps its views and arrow listeners; populate, given the new position,
		// redoes the image, texts and arrow visibility.
		ProductPage page = (convertView instanceof ProductPage) ? (ProductPage) convertView : new ProductPage(getContext());
		page.populate(getItem(position), position);
		return page;
	}

	/**
	 * Calls the host activity's method of that name, which takes the tapped view.
	 */
	private void callHostMethod(String methodName, View view) {
		try {
			Context ctx = getContext();
			// getMethod finds only public methods, inherited ones included, that take exactly one
			// View; the tapped arrow is passed on as that argument.
			ctx.getClass().getMethod(methodName, View.class).invoke(ctx, view);
		} catch (Exception ex) {
			// Any failure, whether a missing method or an exception thrown inside it, is logged
			// and swallowed, so the tap then does nothing visible.
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
	}

	private class ProductPage extends RelativeLayout {
		private final HSNImage _productImage;
		private final HSNImage _prevArrow;
		private final HSNImage _nextArrow;
		private final SimpleProdNameWidget _productName;
		private final SimpleProdPriceWidget _productPrice;
		private final SansTextView _productFlags;

		public ProductPage(Context ctx) {
			super(ctx);

			// Gallery.LayoutParams because the page is a child of a Gallery; MATCH_PARENT makes
			// each page fill it.
			setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			setBackgroundColor(Color.WHITE);
			int padding = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_ROW_PADDING, _screenSizeMultiplier);

			LinearLayout productLayout = new LinearLayout(ctx);
			productLayout.setOrientation(LinearLayout.VERTICAL);
			productLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			productLayout.setPadding(padding, padding, padding, padding);
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// The column sits centred in the page, and the arrows, added after it, draw above it.
			relParams.addRule(CENTER_IN_PARENT);
			addView(productLayout, relParams);

			_productImage = newProductImage(_imageRecipe, false, _screenSizeMultiplier);
			// Every page gets the same ids, so any lookup by id must start from a given page.
			_productImage.setId(WidgetIds.SIMPLEPRODUCTIMGALADPT_PRODUCT_IMAGE_ID);
			productLayout.addView(_productImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// Square image whose side is the recipe width, e.g. 300 for pd300.
			_productImage.setDimen(new Dimen(_imageRecipe.width(), _imageRecipe.width()));

			_productName = new SimpleProdNameWidget(ctx, false, _screenSizeMultiplier, 2);
			_productName.setId(WidgetIds.SIMPLEPRODUCTIMGALADPT_PRODUCT_NAME_ID);
			_productPrice = new SimpleProdPriceWidget(ctx, false, _screenSizeMultiplier);
			_productPrice.setId(WidgetIds.SIMPLEPRODUCTIMGALADPT_PRODUCT_PRICE_ID);
			_productFlags = new SansTextView(ctx, false, _screenSizeMultiplier);
			// The true argument centres the name to match the centred column.
			addProductTexts(productLayout, _productName, _productPrice, _productFlags, true);

			// Added after the column, so both arrows draw on top of it.
			_prevArrow = addArrow(WidgetIds.SIMPLEPRODUCTIMGALADPT_PREV_1_ID, ALIGN_PARENT_LEFT,
					android.R.drawable.ic_media_previous, PREV_CLICK_METHOD);
			_nextArrow = addArrow(WidgetIds.SIMPLEPRODUCTIMGALADPT_NEXT_1_ID, ALIGN_PARENT_RIGHT,
					android.R.drawable.ic_media_next, NEXT_CLICK_METHOD);
		}

		/**
		 * Each arrow's listener is bound once, when the page is built, and stays valid across
		 * recycling because it names a host method, not a position.
		 */
		private HSNImage addArrow(int id, int alignRule, int drawableId, final String hostMethod) {
			return AltImgZoomFlipperWithVideoWidget.addArrow(this, id, alignRule, drawableId, 0, _screenSizeMultiplier,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							callHostMethod(hostMethod, v);
						}
					});
		}

		public void populate(SimpleProduct simpleProduct, int position) {
			loadProductImage(_productImage, simpleProduct);

			// showText switches the name, price and flags together; flags also stay hidden when
			// the product has none.
			populateProductTexts(simpleProduct, _productName, _productPrice, _productFlags, _showText, false);

			// Arrows show only where there is a neighbour. With 3 products, position 0 hides prev,
			// position 2 hides next (2 < 2 is false) and position 1 shows both; a single product
			// shows neither.
			_prevArrow.setVisibility((_showArrows && position > 0) ? VISIBLE : GONE);
			_nextArrow.setVisibility((_showArrows && position < getCount() - 1) ? VISIBLE : GONE);
		}
	}
}
