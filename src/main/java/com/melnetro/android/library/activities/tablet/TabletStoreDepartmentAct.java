/*
 * Shows a tablet grid of store departments. The header has a "Featured" menu on the right and a
 * breadcrumb on the left, followed by a one-pixel white divider and then the grid. A "No items
 * found." message sits in the same place as the grid, and only one of the two is visible at a
 * time. populateGrid sets the page, page size and return type on the launch intent through a
 * helper and starts a SearchResponseLoader. Its completion listener either reports an error or
 * binds the items of the nav group named DEPARTMENT to the grid. Tapping a tile, or picking a
 * Featured refinement, opens a product view link carrying a refinement. An environment change
 * clears the search response stored for the intent and reloads.
 */
package com.melnetro.android.library.activities.tablet;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.content.Loader.OnLoadCompleteListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melnetro.android.library.activities.BaseActivity;
import com.melnetro.android.library.adapters.StoreDepartmentGridAdpt;
import com.melnetro.android.library.constants.ColorConstants;
import com.melnetro.android.library.constants.ids.LoaderIds;
import com.melnetro.android.library.enumerator.ImageRecipe;
import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.enumerator.ProductReturnType;
import com.melnetro.android.library.helpers.asyncloaders.SearchResponseLoader;
import com.melnetro.android.library.helpers.link.LinkHlpr;
import com.melnetro.android.library.helpers.refinement.HSNRefinement;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.helpers.screen.HSNScreen;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.interfaces.RefinementChangeListener;
import com.melnetro.android.library.models.Items;
import com.melnetro.android.library.models.refinements.NavGroup;
import com.melnetro.android.library.models.refinements.NavItem;
import com.melnetro.android.library.models.refinements.SearchResponse;
import com.melnetro.android.library.widgets.navigation.HSNFeaturedWidget2;
import com.melnetro.android.library.widgets.navigation.HSNMenuItem;
import com.melnetro.android.library.widgets.text.SansTextView;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TabletStoreDepartmentAct extends BaseActivity {

	private static final String LOG_TAG = TabletStoreDepartmentAct.class.getSimpleName();
	/**
	 * Id given to the header so that the divider, grid and empty text can all be placed BELOW it.
	 * The grid and empty text share one position, and showGrid toggles which one is shown.
	 */
	private static final int HEADER_ID = 1;
	private static final String NO_RESULTS_TEXT_MESSAGE = "No items found.";
	private static final int NO_RESULTS_TEXT_SIZE = 30;
	private static final int MDPI_BREADCRUMB_TEXT_SIZE = 20;
	private static final int BREADCRUMBS_TEXT_COLOR = Color.BLACK;
	private final String NAVGROUP_DEPARTMENT = "DEPARTMENT";
	private HSNMenuItem _featuredItem = null;
	private SansTextView _breadCrumbs = null;
	private GridView _gridView = null;
	private SansTextView _emptyText = null;
	/**
	 * Set in onCreate and used for grid padding, spacing and margins, and by the adapter.
	 */
	private float _screenSizeMultiplier;
	private SearchResponseLoader _searchResponseLoader = null;
	private StoreDepartmentGridAdpt _storeDepartmentGridAdpt = null;
	/**
	 * Kept so that the click listener can map a grid position back to its item. The adapter is
	 * built from this same list, so positions line up. It stays null until a DEPARTMENT group
	 * arrives.
	 */
	private ArrayList<NavItem> _navItems = null;


	@Override
	protected boolean enviromentChanged(){
		// The search response stored for the intent is cleared before reloading.
		HSNRefinement.clearSearchResponse(this.getIntent());
		populateGrid();
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (_gridView != null){
			// The column count changes on rotation (3 in portrait, 4 in landscape), and the
			// adapter is notified so the tiles are laid out again.
			_gridView.setNumColumns(getGridColumns());
		}
		if (_storeDepartmentGridAdpt != null){
			_storeDepartmentGridAdpt.notifyDataSetChanged();
		}
	}

	
	/**
	 * Inflate the bread crumbs view.
	 * 
	 * @param header layout to contain the view.
	 */
	private void inflateBreadCrumbs(RelativeLayout header) {
		
		_breadCrumbs = new SansTextView(this, true);
		_breadCrumbs.setTextColor(BREADCRUMBS_TEXT_COLOR);
		_breadCrumbs.setTextSize(MDPI_BREADCRUMB_TEXT_SIZE);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Only a top margin of 10 density-scaled units is applied, which offsets the breadcrumb
		// below the vertical centre.
		relParams.setMargins(0, HSNResHlpr.getDensityOnlyLayoutDimenInt(10), 0, 0);
		
		header.addView(_breadCrumbs, relParams);
	}
	
	private void inflateMenu2(RelativeLayout header){
		
		_featuredItem = new HSNMenuItem(this, "Featured", true);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relParams.addRule(RelativeLayout.CENTER_VERTICAL);
		header.addView(_featuredItem, relParams);
		// The widget instance is not kept. Its listener opens a product view with whatever
		// refinement intent it reports. It offers no nav groups of its own (null) and uses this
		// activity's launch intent.
		new HSNFeaturedWidget2(this, _featuredItem,
				new RefinementChangeListener() {
					
					@Override
					public void onRefinementChange(Intent newRefinementIntent) {
						LinkHlpr.processLink(_featuredItem.getContext(), LinkType.ProductsViewLink, false, newRefinementIntent);
					}
					
					@Override
					public ArrayList<NavGroup> getNavGroups() {
						return null;
					}

					@Override
					public Intent getIntent() {
						return TabletStoreDepartmentAct.this.getIntent();
					}
				});
	}

	
	@Override
	protected void attachViews() {
		RelativeLayout mianLayout = new RelativeLayout(this);
		mianLayout.setBackgroundColor(ColorConstants.PAGE_BACKGROUND);
		RelativeLayout header = new RelativeLayout(this);
		header.setBackgroundColor(ColorConstants.PAGE_HEADER_LAYOUT_BACKGROUND);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		header.setId(HEADER_ID);
		
		
		mianLayout.addView(header,relParams);

		inflateMenu2(header);
		inflateBreadCrumbs(header);
		
		ImageView image = new ImageView(this);
		// Height of 1 pixel, drawn white as a divider under the header.
		relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		image.setBackgroundColor(Color.WHITE);
		relParams.addRule(RelativeLayout.BELOW, HEADER_ID);
		mianLayout.addView(image, relParams);
		
		inflateGridView(mianLayout);
		this.setContentView(mianLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Loading starts only after the grid, breadcrumb and empty text exist, because the
		// completion path writes to all three.
		populateGrid();
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_screenSizeMultiplier = HSNResHlpr.getAppScreenSizeMultipler2();
	}


	private void populateGrid() {
		RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(getIntent());
		// These values are set on the same intent object that getIntent() returns, and that intent
		// is then passed to the loader: one product, first page, return type bn.
		refinementIntentHelper.setNumberOfProducts(1);
		refinementIntentHelper.setCurrentPageNumber(1);
		refinementIntentHelper.setReturnType(ProductReturnType.bn);

		_searchResponseLoader = new SearchResponseLoader(this, getIntent());
		// Every populateGrid call creates a new loader and listener (SEARCH_RESPONSE_LOADER_ID).
		// This happens from both attachViews and enviromentChanged.
		_searchResponseLoader.registerListener(LoaderIds.SEARCH_RESPONSE_LOADER_ID, getRefinementsOnLoadCompleteListener());
	}


	private OnLoadCompleteListener<SearchResponse> getRefinementsOnLoadCompleteListener() {
		OnLoadCompleteListener<SearchResponse> olc = new OnLoadCompleteListener<SearchResponse>(){

			@Override
			public void onLoadComplete(Loader<SearchResponse> loader,
					SearchResponse response) {

				SearchResponseLoader searchResponseLoader = (SearchResponseLoader)loader;
				// On an exception, a data error dialog or a network error is shown, and grid
				// visibility is left unchanged. A null response with no exception is ignored.
				if (searchResponseLoader.getHasException()){
					if(searchResponseLoader.showDataError())
						showDataErrorDialog("Store Departments");
					else
						handleNetworkError();								
				} else if (response != null){
					handleSearchResponse(response);
				}
			}
		};
		return olc;
	}

	
	private void showGrid(boolean show) {
		if (show){
			_emptyText.setVisibility(View.GONE);
			_gridView.setVisibility(View.VISIBLE);			 
		} else {
			_emptyText.setVisibility(View.VISIBLE);
			_gridView.setVisibility(View.GONE);
		}
	}

	
	private void handleSearchResponse(SearchResponse searchResponse) {
		boolean showGrid = false;
		if(null != searchResponse){
			
			ArrayList<NavGroup> navGroups = searchResponse.getNavGroups();
			// The first group whose name matches DEPARTMENT, ignoring case, is used and the loop
			// stops there. If no group matches, showGrid(false) reveals the empty text. The
			// breadcrumb uses the first breadcrumb's name, so a breadcrumb named "Home" gives
			// "Shop / Home".
			for (NavGroup navGroup : navGroups){
				
				if (navGroup.getName().equalsIgnoreCase(NAVGROUP_DEPARTMENT)){
					Items items = navGroup.getItems();
					_navItems = items.getNavItems();
					_storeDepartmentGridAdpt = new StoreDepartmentGridAdpt(this, _navItems, ImageRecipe.icn165, _screenSizeMultiplier);
					_gridView.setAdapter(_storeDepartmentGridAdpt);
					_breadCrumbs.setText("Shop / " + searchResponse.getBreadcrumbs().get(0).getName());
					showGrid = true;
					break;
				}
			}
		}
		showGrid(showGrid);
	}


	private void inflateGridView(RelativeLayout mianLayout) {
		_gridView = new GridView(this);
		_gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		_gridView.setNumColumns(getGridColumns());		                        
		_gridView.setGravity(Gravity.CENTER);
		_gridView.setCacheColorHint(Color.WHITE);
		_gridView.setDrawingCacheBackgroundColor(Color.WHITE);
		_gridView.setDrawingCacheEnabled(true);
		_gridView.setDrawSelectorOnTop(true);
	    // Padding of 2, spacing of 5 and margins of 2 are each scaled through the screen-size
	    // multiplier.
	    int padding = HSNResHlpr.getScreenSizeLayoutDimenInt(2, _screenSizeMultiplier);
        _gridView.setPadding(padding,padding, padding, padding);
	    _gridView.setBackgroundColor(ColorConstants.PAGE_BACKGROUND);
	    int spacing = HSNResHlpr.getScreenSizeLayoutDimenInt(5, _screenSizeMultiplier);
	    _gridView.setVerticalSpacing(spacing);
	    _gridView.setHorizontalSpacing(spacing);
		_gridView.setOnItemClickListener(getOnItemClickListener());
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int margins = HSNResHlpr.getScreenSizeLayoutDimenInt(2, _screenSizeMultiplier);
		relParams.setMargins(margins, margins, margins, margins);
    	relParams.addRule(RelativeLayout.BELOW, HEADER_ID);
		mianLayout.addView(_gridView, relParams);

		_emptyText = new SansTextView(this, false);
		_emptyText.setTextSize(NO_RESULTS_TEXT_SIZE);
		_emptyText.setText(NO_RESULTS_TEXT_MESSAGE);
		// Starts hidden, and only showGrid changes its visibility.
		_emptyText.setVisibility(View.GONE);
		_emptyText.setBackgroundColor(Color.WHITE);
		_emptyText.setTextColor(ColorConstants.HSN_DARK_GREY);
		_emptyText.setGravity(Gravity.CENTER);
		relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		relParams.setMargins(margins, margins, margins, margins);
    	relParams.addRule(RelativeLayout.BELOW, HEADER_ID);

		mianLayout.addView(_emptyText, relParams);
	}


	private int getGridColumns() {
		// Returns 3 columns in portrait and 4 in landscape. onConfigurationChanged calls it again
		// after a rotation.
		int cols = 3;
		if (HSNScreen.getIsLandScape()){
			cols = 4;
		}
		return cols;
	}
	
	protected OnItemClickListener getOnItemClickListener(){
		OnItemClickListener onItemClickListener = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The tapped position indexes _navItems, and that item's refinement is placed in a
				// fresh intent before the product view link is processed.
				new RefinementIntentHelper(intent).setRefinement(_navItems.get(position).getRestInfo().getRefinement());
				LinkHlpr.processLink(view.getContext(), LinkType.ProductsViewLink, false, intent);
			}	
		};
		return onItemClickListener;
	}
}
