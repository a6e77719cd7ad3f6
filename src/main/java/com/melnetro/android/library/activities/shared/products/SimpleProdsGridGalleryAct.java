/*
 * Shows a page of products in a GridView whose column count follows orientation and device type,
 * in grid or gallery style. inflateProductView builds and styles the grid and stores it in
 * _gridView. populateProductView uses _gridView without a null check, so it needs
 * inflateProductView to have run first. It reads the view type from the launching intent, saves it
 * as the refinement preference, sizes square images from the column width, and attaches the
 * adapter and a scroll listener that requests the next page.
 */
package com.melnetro.android.library.activities.shared.products;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.melnetro.android.library.HSNShop;
import com.melnetro.android.library.adapters.products.SimpleProdGridGalleryAdptV2;
import com.melnetro.android.library.constants.ColorConstants;
import com.melnetro.android.library.enumerator.DeviceType;
import com.melnetro.android.library.enumerator.ProductViewType;
import com.melnetro.android.library.helpers.prefs.HSNPrefsRefinement;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.helpers.screen.HSNScreen;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.models.Dimen;
import com.melnetro.android.library.models.products.SimpleProduct;
import com.melnetro.android.library.widgets.product.altimages.AltImageGridViewWidget;

import java.util.ArrayList;

// /////////////////////////////////////////////////////////////////////////////
//
// Public Definitions
//
// /////////////////////////////////////////////////////////////////////////////

/**
 * SimpleProdsGridGalleryAct shared activity to display product in grid view AND
 * product in gallery view based on view type intent.
 */
public class SimpleProdsGridGalleryAct extends SimpleProdsBaseAct {

	// /////////////////////////////////////////////////////////////////////////////
	//
	// Private
	//
	// /////////////////////////////////////////////////////////////////////////////

	private GridView _gridView = null;
	/**
	 * Written and returned only by getGridColumns; the starting value of 1 is never read.
	 */
	private int _numColumns = 1;
	/**
	 * Set in inflateProductView and passed unchanged to each adapter built in populateProductView.
	 */
	private float _screenSizeMultiple = 1.0f;

	// /////////////////////////////////////////////////////////////////////////////
	//
	// Protected
	//
	// /////////////////////////////////////////////////////////////////////////////

	@Override
	protected void onHandleNewIntent(Intent intent) {
		super.onHandleNewIntent(intent);
	}

	// /////////////////////////////////////////////////////////////////////////////
	//
	// Overrides
	//
	// /////////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View inflateProductView() {

		_screenSizeMultiple = HSNResHlpr.getAppScreenSizeMultipler2();

		// Density-scaled gap of 5, used for both row and column spacing.
		int spacing = HSNResHlpr.getDensityOnlyLayoutDimenInt(5);
		_gridView = new AltImageGridViewWidget(SimpleProdsGridGalleryAct.this);

		_gridView.setVerticalSpacing(spacing);
		_gridView.setHorizontalSpacing(spacing);
		_gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		_gridView.setGravity(Gravity.CENTER);
		_gridView.setBackgroundColor(ColorConstants.PAGE_BACKGROUND);
		_gridView.setCacheColorHint(ColorConstants.PAGE_BACKGROUND);
		_gridView.setDrawingCacheBackgroundColor(ColorConstants.PAGE_BACKGROUND);
		
		
		_gridView.setDrawingCacheEnabled(true);
		_gridView.setOnItemClickListener(getOnItemClickListener());
		
		return _gridView;
	}

	@Override
	protected void populateProductView(ArrayList<SimpleProduct> simpleProducts) {

		RefinementIntentHelper hlp = new RefinementIntentHelper(getIntent());
		ProductViewType productViewType = hlp.getProductView();

		HSNPrefsRefinement.setProductView(productViewType);

		// Columns are recomputed here rather than read from _numColumns, so the grid matches the
		// current orientation.
		int numCols = getGridColumns();
		_gridView.setNumColumns(numCols);
		// Images are square, with a side equal to one column's share of the usable width. For
		// example, a usable width of 1080 across 2 columns gives 540 by 540; the spacing is not
		// subtracted.
		int width = HSNScreen.getUsableDisplayWidth2() / numCols;
		Dimen mdpiImageDimen = new Dimen(width, width);
		// Both cases build the same adapter class and differ only in the boolean: true for
		// Gallery, false for Grid or any other view type.
		switch (productViewType) {
			case Gallery:
				SimpleProdAdpt = new SimpleProdGridGalleryAdptV2(SimpleProdsGridGalleryAct.this, 
						simpleProducts,
						mdpiImageDimen,true,_screenSizeMultiple);
				break;

			case Grid:
			default:
				SimpleProdAdpt = new SimpleProdGridGalleryAdptV2(SimpleProdsGridGalleryAct.this, 
						simpleProducts,
						mdpiImageDimen,false,_screenSizeMultiple);
				break;
		}
        
		_gridView.setAdapter(SimpleProdAdpt);
		// Each populate attaches a new listener, so the paging state starts fresh.
		_gridView.setOnScrollListener(getOnScrollListener());

	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The guards skip work when the configuration changes before the grid or adapter exist.
		if (_gridView != null) {
			_gridView.setNumColumns(getGridColumns());
		}
		if (SimpleProdAdpt != null) {
			SimpleProdAdpt.notifyDataSetChanged();
		}
	}

	// /////////////////////////////////////////////////////////////////////////////
	//
	// Private Methods
	//
	// /////////////////////////////////////////////////////////////////////////////
	private int getGridColumns() {

		// Landscape uses 3 columns and portrait 2, with one more on a tablet: 4 and 3.
		if (HSNScreen.getIsLandScape()) {
			_numColumns = 3;
			if (HSNShop.getDeviceType() == DeviceType.Tablet) {
				_numColumns = 4;
			}
		} else {
			_numColumns = 2;
			if (HSNShop.getDeviceType() == DeviceType.Tablet) {
				_numColumns = 3;
			}
		}

		return _numColumns;
	}

	private AbsListView.OnScrollListener getOnScrollListener() {
		AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {
			// First visible position when the last load was requested; -1 means no load yet.
			private int priorFirst = -1;
			// Stays false until the first scroll state change and is never reset, so layout-time
			// onScroll calls made before any scroll cannot load.
			private boolean scrolling = false;
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Load the next page once the end of the grid is reached after a scroll
				if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
					if (scrolling) {
						if(priorFirst != firstVisibleItem){
							// A load fires on the first arrival at the end. After that it fires
							// only when the first visible item has moved more than a screenful
							// past the last trigger. For example, with priorFirst 10 and 6 visible
							// items, the first visible item must exceed 16; this keeps repeated
							// end callbacks from loading twice.
							if((priorFirst == -1) || (firstVisibleItem > (priorFirst + visibleItemCount))){
								priorFirst = firstVisibleItem;
								loadProductsInBackground();
							}
						}

					}
				}
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				scrolling = true;
			}
		};
		return listener;
	}
}
