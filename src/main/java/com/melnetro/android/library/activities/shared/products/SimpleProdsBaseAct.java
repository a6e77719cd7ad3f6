/*
 * An abstract product-listing screen. It builds a header with View, Refine and Sort menu items and
 * breadcrumbs, a product view supplied by the subclass, a no-results text and a bottom loading
 * widget. It fills them from a SearchResponse that is either cached on the intent through
 * HSNRefinement or fetched by SearchResponseLoader. Every menu widget and the breadcrumbs report
 * changes through one listener shape, which restarts the screen or reloads the results.
 * loadProductsInBackground appends further pages to the subclass adapter SimpleProdAdpt, and the
 * back key steps through earlier cached responses.
 */
package com.melnetro.android.library.activities.shared.products;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melnetro.android.library.activities.BaseActivity;
import com.melnetro.android.library.adapters.products.SimpleProductBaseAdpt;
import com.melnetro.android.library.constants.ColorConstants;
import com.melnetro.android.library.constants.Constants;
import com.melnetro.android.library.constants.ids.LoaderIds;
import com.melnetro.android.library.enumerator.PdHideOption;
import com.melnetro.android.library.enumerator.ProductViewType;
import com.melnetro.android.library.enumerator.RefinementTitleType;
import com.melnetro.android.library.enumerator.SortType;
import com.melnetro.android.library.helpers.CoreMetricsHlpr;
import com.melnetro.android.library.helpers.ProductHlpr;
import com.melnetro.android.library.helpers.UrlEncodingHlpr;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.asyncloaders.SearchResponseLoader;
import com.melnetro.android.library.helpers.favs.HSNFavs;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.helpers.refinement.HSNRefinement;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.helpers.screen.HSNScreen;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.models.products.Products;
import com.melnetro.android.library.models.products.SimpleProduct;
import com.melnetro.android.library.models.refinements.Breadcrumb;
import com.melnetro.android.library.models.refinements.NavGroup;
import com.melnetro.android.library.models.refinements.RestInfo;
import com.melnetro.android.library.models.refinements.SearchResponse;
import com.melnetro.android.library.widgets.breadcrumbs.BreadcrumbsView2;
import com.melnetro.android.library.widgets.navigation.HSNFilterMenuWidget2;
import com.melnetro.android.library.widgets.navigation.HSNMenuItem;
import com.melnetro.android.library.widgets.navigation.HSNSortMenuWidget2;
import com.melnetro.android.library.widgets.navigation.HSNViewStyleMenuWidget2;
import com.melnetro.android.library.widgets.product.ProductsLoadingWidget;
import com.melnetro.android.library.widgets.text.SansTextView;

import java.util.ArrayList;

public abstract class SimpleProdsBaseAct extends BaseActivity
{

	private static final int MDPI_NO_RESULTS_TEXT_SIZE = 30;
	private static final String NO_RESULTS_TEXT_MESSAGE = "No items found.";

	/**
	 * RelativeLayout rules such as BELOW and LEFT_OF find views by these ids, so each one must
	 * stay distinct within this screen's layout.
	 */
	private static final int HEADER_ID = 1;
	private static final int SORT_ID = 2;
	private static final int VIEW_STYLE_ID = 3;
	private static final int REFINE_ID = 4;

	/**
	 * Set in onCreate and read by inflateGridView and inflateBackgroundLoadingView when they size
	 * the margins, the no-results text and the loading widget.
	 */
	private float _screenSizeMultiplier;
	private static final String LOG_TAG = "SimpleProdsBaseAct";

	private SansTextView _emptyText = null;
	private View _listChildView = null;
	private RelativeLayout _menuHeader = null;
	private RelativeLayout _row2Header = null;
	private HSNSortMenuWidget2 _sortWidget2 = null;
	private HSNFilterMenuWidget2 _refineWidget2 = null;
	private HSNViewStyleMenuWidget2 _styleWidget2 = null;
	private BreadcrumbsView2 _breadcrumbsView = null;
	private ProductsLoadingWidget _productsLoadingWidget = null;
	
	/**
	 * Created by inflateRefinmentMenu3. showLoading hides them, and displayMenus shows them again
	 * once a response is handled.
	 */
	HSNMenuItem _refineItem = null;
	HSNMenuItem _sortItem = null;
	HSNMenuItem _styleItem = null;

	/**
	 * Holds the most recently created loader, for a fresh search or for a next page.
	 * loadProductsInBackground starts no new page while it isStarted, and onPause and the back key
	 * cancel it.
	 */
	private SearchResponseLoader _searchResponseLoader = null;
	/**
	 * Set by the subclass. Item clicks read products from it, and background pages are appended to
	 * it; if it is null, appended pages are dropped.
	 */
	protected SimpleProductBaseAdpt SimpleProdAdpt = null;
	/**
	 * Nav groups from the last handled response, handed to the widgets through the listener's
	 * getNavGroups. It is null until a response has been handled.
	 */
	private ArrayList<NavGroup> _navGroups = null;


	@Override
	protected void onNewIntent(Intent intent)
	{
		// A new intent can arrive before the views exist, and the widgets below are dereferenced
		// without checks: the base class attaches the views if need be and sets the new intent.
		super.onNewIntent(intent);
		showLoading();
		_styleWidget2.updateMenuForIntent();
		_refineWidget2.updateMenuForIntent();
		_sortWidget2.updateMenuForIntent();
		
		
		// If the new intent carries no cached response, a load is started; otherwise the cached
		// response is drawn again without a request.
		populateGrid(!HSNRefinement.hasSearchResponse(getIntent()));
	}

	/**
	 * Hides all three menu items while results are pending; only displayMenus makes them visible
	 * again.
	 */
	private void showLoading()
	{
		_styleItem.setVisibility(View.GONE);
		_refineItem.setVisibility(View.GONE);
		_sortItem.setVisibility(View.GONE);
		_breadcrumbsView.showLoading();
	}

	/**
	 * Lays out the items from right to left: View at the far right, Refine to the left of
	 * VIEW_STYLE_ID, and Sort to the left of REFINE_ID. The LEFT_OF rules work only because each
	 * anchor got its id. Refine and Sort start hidden. Each widget gets its own listener from
	 * getRefinementChangeListener.
	 */
	private void inflateRefinmentMenu3(RelativeLayout menuHeader)
	{
		_styleItem = new HSNMenuItem(this, "View", false);
		_styleItem.setId(VIEW_STYLE_ID);
		// form relative params
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// setup our view style button to be at the far right
		relParams.addRule(RelativeLayout.CENTER_VERTICAL);
		relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// add our view style button to the header
		menuHeader.addView(_styleItem, relParams);
		_styleWidget2 = new HSNViewStyleMenuWidget2(this, _styleItem,
				getRefinementChangeListener());

		_refineItem = new HSNMenuItem(this, "Refine", false);
		_refineItem.setId(REFINE_ID);
		RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		relParams1.addRule(RelativeLayout.LEFT_OF, VIEW_STYLE_ID);
		_refineItem.setVisibility(View.GONE);
		menuHeader.addView(_refineItem, relParams1);
		_refineWidget2 = new HSNFilterMenuWidget2(this, _refineItem,
				getRefinementChangeListener());

		_sortItem = new HSNMenuItem(this, "Sort", true);
		_sortItem.setId(SORT_ID);
		RelativeLayout.LayoutParams relParams2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		relParams2.addRule(RelativeLayout.LEFT_OF, REFINE_ID);
		_sortItem.setVisibility(View.GONE);
		menuHeader.addView(_sortItem, relParams2);
		_sortWidget2 = new HSNSortMenuWidget2(this, _sortItem, getRefinementChangeListener());
		
	}

	private void inflateBreadCrumbs3(RelativeLayout menuHeader,
			RelativeLayout row2Header)
	{
		_breadcrumbsView = new BreadcrumbsView2(this,
				getRefinementChangeListener());
		// Screens narrower than 800 usable pixels put the breadcrumbs on the second header row and
		// make that row visible. Wider screens keep them on the menu row; for example, a width of
		// 720 goes to row 2 and 1280 stays on the menu row.
		if (HSNScreen.getUsableDisplayWidth2() < 800)
		{
			row2Header.addView(_breadcrumbsView, getBreadcrumbsLayoutParams3());
			row2Header.setVisibility(View.VISIBLE);
		}
		else
		{
			menuHeader.addView(_breadcrumbsView, getBreadcrumbsLayoutParams3());
		}
	}

	private RelativeLayout.LayoutParams getBreadcrumbsLayoutParams3()
	{
		// form relative params
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The margin is 5 density-scaled units on every side. The branch below uses the same 800
		// threshold as the placement code, so the rules always match the row the breadcrumbs are
		// in.
		int margin = HSNResHlpr.getDensityOnlyLayoutDimenInt(5);
		relParams.setMargins(margin, margin, margin, margin);

		if (HSNScreen.getUsableDisplayWidth2() < 800)
		{
			relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		else
		{
			// On the menu row the breadcrumbs fill the space left of the Sort item, with twice the
			// margin on the right to keep a gap from it.
			relParams.addRule(RelativeLayout.LEFT_OF, SORT_ID);
			relParams.rightMargin = margin * 2;
		}
		return relParams;
	}

	private BreadcrumbsView2.Listener getRefinementChangeListener()
	{
		// Every call returns a new instance, but all of them read and change the activity's own
		// intent, so the widgets and breadcrumbs act on shared state.
		return new BreadcrumbsView2.Listener()
		{

			@Override
			public void onRefinementChange(Intent newRefinementIntent)
			{
				showLoading();
				RefinementIntentHelper oldHlp = new RefinementIntentHelper(getIntent());
				RefinementIntentHelper newHlp = new RefinementIntentHelper(newRefinementIntent);
				ProductViewType newView = newHlp.getProductView();
				SortType newSort = newHlp.getSort();
				// Only one kind of change is acted on per call, and a view change wins over a sort
				// change. A new view type is written into the current intent, which is then
				// retargeted to SimpleProdViewAct and restarted while this activity finishes.
				if (oldHlp.getProductView() != newView)
				{
					oldHlp.setProductView(newView);
					getIntent().setClass(SimpleProdsBaseAct.this, SimpleProdViewAct.class);
					startActivity(getIntent());
					finish();
				}
				else if (oldHlp.getSort() != newSort)
				{
					// A sort change drops the current cached response and resets the page to 1, so
					// the reload starts the list over in the new order instead of appending to the
					// old one.
					HSNRefinement.removeSearchResponse(getIntent());
					oldHlp.setSort(newSort);
					oldHlp.setCurrentPageNumber(1);
					populateGrid(true);
				}
				else
				{
					// Any other change, such as a refinement picked from the breadcrumbs or the
					// filter, replaces the intent as a whole and forces a load.
					setIntent(newRefinementIntent);
					populateGrid(true);
				}
			}

			@Override
			public ArrayList<NavGroup> getNavGroups()
			{
				return _navGroups;
			}

			@Override
			public void onFavsClick()
			{
				// Toggles the saved-search favorite keyed by refinement, search term and sort, the
				// same three values getIsFav checks.
				RefinementIntentHelper hlp = new RefinementIntentHelper(getIntent());
				HSNFavs.addRemoveSearch2(hlp.getRefinement(), hlp.getSearchTermValue(),
						hlp.getSort());
			}

			@Override
			public Intent getIntent()
			{
				return SimpleProdsBaseAct.this.getIntent();
			}

		};

	}

	private void inflateGridView(RelativeLayout mianLayout)
	{

		// The subclass view and the no-results text are both placed below HEADER_ID with the same
		// margins, so they overlap; showGrid keeps exactly one of them visible.
		_listChildView = inflateProductView();
		_listChildView.setBackgroundColor(ColorConstants.PAGE_BACKGROUND);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		int margins = HSNResHlpr
				.getScreenSizeLayoutDimenInt(2, _screenSizeMultiplier);
		relParams.setMargins(margins, margins, margins, margins);
		relParams.addRule(RelativeLayout.BELOW, HEADER_ID);
		mianLayout.addView(_listChildView, relParams);

		_emptyText = new SansTextView(this, false, _screenSizeMultiplier);
		_emptyText.setTextSize(MDPI_NO_RESULTS_TEXT_SIZE);
		_emptyText.setText(NO_RESULTS_TEXT_MESSAGE);
		_emptyText.setVisibility(View.GONE);
		_emptyText.setBackgroundColor(ColorConstants.HSN_WHITE);
		_emptyText.setTextColor(ColorConstants.HSN_DARK_GREY);
		_emptyText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relParams1.setMargins(margins, margins, margins, margins);
		relParams1.addRule(RelativeLayout.BELOW, HEADER_ID);
		mianLayout.addView(_emptyText, relParams1);
	}

	private void inflateBackgroundLoadingView(RelativeLayout mianLayout)
	{
		// Pinned at the bottom centre and hidden until loadProductsInBackground starts a page
		// load; setDone is called when that load finishes or fails.
		_productsLoadingWidget = new ProductsLoadingWidget(this, _screenSizeMultiplier);
		_productsLoadingWidget.setVisibility(View.GONE);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		mianLayout.addView(_productsLoadingWidget, relParams);
	}

	@Override
	protected boolean enviromentChanged()
	{
		// Drops the cached responses carried on the intent so that populateGrid(true) fetches
		// fresh results instead of redrawing stale ones.
		HSNRefinement.clearSearchResponse(getIntent());
		populateGrid(true);
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// A null value means attachViews has not run yet, so there is nothing to move.
		if (_breadcrumbsView != null)
		{
			if (HSNScreen.getUsableDisplayWidth2() < 800)
			{
				// The visibility of row 2 records where the breadcrumbs currently are. They are
				// moved only when the width crosses 800; rotating from 1280 to 752, for example,
				// finds row 2 GONE and moves them down.
				if (_row2Header.getVisibility() == View.GONE)
				{
					_menuHeader.removeView(_breadcrumbsView);
					_row2Header.addView(_breadcrumbsView, getBreadcrumbsLayoutParams3());
					_row2Header.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if (_row2Header.getVisibility() == View.VISIBLE)
				{
					_row2Header.removeView(_breadcrumbsView);
					_menuHeader.addView(_breadcrumbsView, getBreadcrumbsLayoutParams3());
					_row2Header.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The multiplier is read after super.onCreate and is used later when the views are
		// inflated.
		_screenSizeMultiplier = HSNResHlpr.getAppScreenSizeMultipler2();
	}

	@Override
	protected void attachViews()
	{

		// The tree is a root RelativeLayout holding a vertical header with id HEADER_ID, which
		// contains the menu row and a hidden second row. Below the header come a 1-pixel white
		// line, the product view with the no-results text, and the loading widget.
		RelativeLayout mianLayout = new RelativeLayout(this);
		mianLayout.setBackgroundColor(ColorConstants.PAGE_BACKGROUND);

		LinearLayout header = new LinearLayout(this);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setBackgroundColor(ColorConstants.PAGE_HEADER_LAYOUT_BACKGROUND);
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		header.setId(HEADER_ID);
		mianLayout.addView(header, relParams);

		_menuHeader = new RelativeLayout(this);
		header.addView(_menuHeader, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		_row2Header = new RelativeLayout(this);
		_row2Header.setVisibility(View.GONE);
		header.addView(_row2Header, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The menu items must exist before any response is handled, because showLoading and
		// displayMenus dereference them without checks.
		inflateRefinmentMenu3(_menuHeader);
		inflateBreadCrumbs3(_menuHeader, _row2Header);

		//line under header

		ImageView image = new ImageView(this);
		RelativeLayout.LayoutParams relParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 1);
		image.setBackgroundColor(ColorConstants.HSN_WHITE);
		relParams1.addRule(RelativeLayout.BELOW, HEADER_ID);
		mianLayout.addView(image, relParams1);

		inflateGridView(mianLayout);
		
		inflateBackgroundLoadingView(mianLayout);

		setContentView(mianLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		// Runs after setContentView so that a cached or loaded response has views to fill.
		populateGrid(!HSNRefinement.hasSearchResponse(getIntent()));

	}

	


	private void displayMenus(String windowTitle, int productCount)
	{
		_styleItem.setVisibility(View.VISIBLE);
		
		// The title is upper-cased before the match, so the check ignores case. Titles containing
		// the constant keep only the View item; all others also show Refine and Sort.
		int vis = (windowTitle.toUpperCase().contains(Constants.NEW_ROA_TITLE_CONTAINS_UPPER)) ? View.GONE : View.VISIBLE;
		_refineItem.setVisibility(vis);
		_sortItem.setVisibility(vis);
	}

	private void populateGrid(boolean isNewRefinment)
	{

		SearchResponse searchResponse = HSNRefinement.getSearchResponse2(getIntent());
		// A load is forced on a new refinement or when nothing is cached. A cached response is
		// redrawn with addSearchResponse false, so it is not pushed onto the cache a second time.
		if (isNewRefinment || searchResponse == null)
		{
			_searchResponseLoader = new SearchResponseLoader(SimpleProdsBaseAct.this, getIntent());
			_searchResponseLoader.registerListener(LoaderIds.SEARCH_RESPONSE_LOADER_ID,
					getProductsRefinementsOnLoadCompleteListener());
		}
		else
		{
			handleSearchResponse(searchResponse, false);
		}

	}

	private void handleSearchResponse(SearchResponse searchResponse, boolean addSearchResponse)
	{
		if (searchResponse != null)
		{
			RefinementIntentHelper hlp = new RefinementIntentHelper(getIntent());
			Products products = searchResponse.getProducts();

			int productCount = products.getCount();
			ArrayList<SimpleProduct> simpleProducts = products.getSimpleProducts();

			displayMenus(hlp.getTitle(), productCount);

			// A response with exactly one product skips the grid and opens that product's detail
			// screen directly, with the breadcrumbs switched to their remembered state.
			if (simpleProducts.size() == 1)
			{
				_breadcrumbsView.showRememberBreadcrumbs();
				// A fresh single-product response is never cached, because addSearchResponse
				// happens only in the else branch. So when a cached response exists, the intent is
				// reset to that response's search intent before leaving.
				if (HSNRefinement.hasSearchResponse(getIntent()))
					setIntent(HSNRefinement.getSearchResponse2(getIntent()).getSearchIntent());
				ProductHlpr.goToProduct(this, simpleProducts.get(0), null, getPdHideOptions());
			}
			else
			{

				updateNavigation(products, searchResponse.getNavGroups());
				ArrayList<Breadcrumb> breadcrumbs = getBreadcrumbs(searchResponse);
				populateBreadcrumbs(breadcrumbs, products, hlp);
				updateIntent(breadcrumbs, products, hlp);

				// The grid is shown only for a count above 1. A count of 0 or 1 shows "No items
				// found." instead.
				if (productCount > 1)
				{
					showGrid(true);
					populateProductView(simpleProducts);
				}
				else
				{
					showGrid(false);
				}

				// Only responses from a completed load are cached; redraws pass false.
				if (addSearchResponse)
				{
					HSNRefinement.addSearchResponse(searchResponse, getIntent());
				}
			}
		}
		else
		{
			showGrid(false);
		}
	}

	private void showGrid(boolean showGrid)
	{
		if (showGrid)
		{
			_emptyText.setVisibility(View.GONE);
			_listChildView.setVisibility(View.VISIBLE);
		}
		else
		{
			_emptyText.setVisibility(View.VISIBLE);
			_listChildView.setVisibility(View.GONE);
		}
	}

	private void updateIntent(ArrayList<Breadcrumb> breadcrumbs, Products products,
			RefinementIntentHelper hlp)
	{
		// With breadcrumbs, the last one's RestInfo becomes the current search: the URL is
		// cleared, no title is set, and the term is URL-decoded. Without breadcrumbs, only the
		// product count is recorded on the intent.
		if (breadcrumbs != null && breadcrumbs.size() > 0)
		{
			RestInfo restInfo = breadcrumbs.get(breadcrumbs.size() - 1).getRestInfo();

			hlp.setUrl("");
			hlp.setTitleType(RefinementTitleType.NoTitle);
			hlp.setSearchTerm(UrlEncodingHlpr.removeUrlEncoding(restInfo.getTerm()));
			hlp.setRefinement(restInfo.getRefinement());
		}
		else
		{
			hlp.setNumberOfProducts(products.getCount());
		}
	}

	private void updateNavigation(Products products, ArrayList<NavGroup> navGroups)
	{
		_navGroups = navGroups;

		// This can hide Refine after displayMenus has shown it. Both callers run displayMenus
		// first, so an empty group list keeps Refine hidden.
		if (_navGroups.size() == 0)
		{
			_refineItem.setVisibility(View.GONE);
		}

	}

	private void populateBreadcrumbs(ArrayList<Breadcrumb> breadcrumbs, Products products,
			RefinementIntentHelper hlp)
	{
		// Passes the total count, not the count on this page, along with whether the current
		// search is a saved favorite.
		_breadcrumbsView.showBreadcrumbs(breadcrumbs, getIntent(), products.getTotalCount(),
				getIsFav(hlp));
	}

	private boolean getIsFav(RefinementIntentHelper hlp)
	{
		return HSNFavs.isSearchFav2(hlp.getRefinement(), hlp.getSearchTermValue(), hlp.getSort());
	}

	/**
	 * Called once, from inflateGridView. The returned view is shown or hidden by showGrid.
	 */
	protected abstract View inflateProductView();

	/**
	 * Called with the products of a response whose count is above 1.
	 */
	protected abstract void populateProductView(ArrayList<SimpleProduct> simpleProducts);

	private ArrayList<Breadcrumb> getBreadcrumbs(SearchResponse searchResponse)
	{
		if (searchResponse != null)
		{
			Products products = searchResponse.getProducts();
			// Only responses with more than one product supply breadcrumbs; all other cases get an
			// empty list, which makes updateIntent record the product count instead.
			if (products.getSimpleProducts().size() > 1)
			{
				return searchResponse.getBreadcrumbs();
			}
		}
		return new ArrayList<Breadcrumb>();
	}

	private Loader.OnLoadCompleteListener<SearchResponse> getProductsRefinementsOnLoadCompleteListener()
	{
		return new Loader.OnLoadCompleteListener<SearchResponse>()
		{
			@Override
			public void onLoadComplete(Loader<SearchResponse> searchResponseLoader,
					SearchResponse searchResponse)
			{
				SearchResponseLoader loader = (SearchResponseLoader) searchResponseLoader;
				// A failed load shows either the data error dialog or the network error handling.
				// A null response without an exception changes nothing, so the screen stays in its
				// loading state.
				if (loader.getHasException())
				{
					if (loader.showDataError())
					{
						showDataErrorDialog("List of Products");
					}
					else
					{
						handleNetworkError();
					}
				}
				else if (searchResponse != null)
				{
					handleSearchResponse(searchResponse, true);
				}
			}
		};
	}

	private void recordCoreMetrics2(Intent intent)
	{
		RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(intent);
		String referrer = refinementIntentHelper.getReferrer();
		
		// Metrics are skipped when there is no referrer or when the referrer is the search
		// referrer, compared without case.
		if (referrer != null && !referrer.equalsIgnoreCase(CoreMetricsHlpr.REFFER_SEARCH))
		{
			String pi = refinementIntentHelper.getCoreMetricsPi();
			if (GenHlpr.isStringEmpty(pi))
			{
				// When no page id is stored, one is built from the store id; for example, a store
				// id of 12 gives "ANDROIDTABLETAPP|12".
				pi = String.format("ANDROIDTABLETAPP|%s", refinementIntentHelper.getStoreId());
			}
			String cg = refinementIntentHelper.getCoreMetricsCg();
			if (GenHlpr.isStringEmpty(cg))
			{
				cg = String.format("MOBILE|%s", refinementIntentHelper.getRefinement());
			}
			CoreMetricsHlpr.recordCoreMetrics(this, CoreMetricsHlpr.TID_PAGE_VIEW, pi, cg);
		}
	}

	@Override
	protected void afterResumeAsyncTasks()
	{
		// The page view is recorded on each resume, before the base class runs its own
		// after-resume work.
		recordCoreMetrics2(getIntent());
		super.afterResumeAsyncTasks();
	}

	
	protected AdapterView.OnItemClickListener getOnItemClickListener()
	{
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// A position the adapter cannot serve throws IndexOutOfBoundsException; the
				// exception is logged and the click is ignored.
				try
				{
					SimpleProduct simpleProduct = SimpleProdAdpt.getItem(position);
					ProductHlpr
							.goToProduct(SimpleProdsBaseAct.this, simpleProduct, null,
									getPdHideOptions());
				}
				catch (IndexOutOfBoundsException ex)
				{
					HSNLog.logErrorMessage2(LOG_TAG, ex);
				}
			}
		};
		return onItemClickListener;
	}

	private PdHideOption[] getPdHideOptions()
	{
		// A new array is built on each call. It lists the product-detail options to hide: share,
		// more and the expanded description.
		PdHideOption[] pdHideOptions = { PdHideOption.share, PdHideOption.more,
				PdHideOption.expanddesc };
		return pdHideOptions;
	}

	// loads the next page of results unless a load is already running
	protected void loadProductsInBackground()
	{
		// Paging needs a cached response to know the current page. Nothing happens while a loader
		// is started, or when the last page has been reached.
		SearchResponse searchResponse = HSNRefinement.getSearchResponse2(getIntent());
		if (searchResponse != null)
		{
			if (_searchResponseLoader == null || !_searchResponseLoader.isStarted())
			{
				Products products = searchResponse.getProducts();
				// For example, page 2 of 5 requests page 3, while page 5 of 5 does nothing. The
				// page number is written to the intent before the loader is built from it.
				if (products.getPage() < products.getTotalPages())
				{
					_productsLoadingWidget.setVisibility(View.VISIBLE);
					RefinementIntentHelper hlp = new RefinementIntentHelper(getIntent());
					hlp.setCurrentPageNumber(products.getPage() + 1);
					_searchResponseLoader = new SearchResponseLoader(SimpleProdsBaseAct.this,
							getIntent());
					_searchResponseLoader.registerListener(LoaderIds.SEARCH_RESPONSE_LOADER_ID,
							getBackgroundSearchResponseCompleteListener());
				}
			}
		}
	}

	private Loader.OnLoadCompleteListener<SearchResponse> getBackgroundSearchResponseCompleteListener()
	{
		return new Loader.OnLoadCompleteListener<SearchResponse>()
		{
			@Override
			public void onLoadComplete(Loader<SearchResponse> searchResponseLoader,
					SearchResponse searchResponse)
			{
				SearchResponseLoader loader = (SearchResponseLoader) searchResponseLoader;
				if (loader.getHasException())
				{
					if (loader.showDataError())
					{
						showDataErrorDialog("List of Products");
					}
					else
					{
						handleNetworkError();
					}
					// On failure the loading widget is marked done so it does not stay up; the
					// products already shown are kept.
					_productsLoadingWidget.setDone();
				}
				else if (searchResponse != null)
				{
					handleBackgroundSearchResponse(searchResponse);
				}
			}
		};
	}

	private void handleBackgroundSearchResponse(SearchResponse searchResponse)
	{
		if (searchResponse != null)
		{
			Products products = searchResponse.getProducts();
			ArrayList<SimpleProduct> backgroundProducts = products.getSimpleProducts();
			if(backgroundProducts.size() > 0)
			{
				if(SimpleProdAdpt != null)
				{
					for (SimpleProduct simpleProduct : backgroundProducts)
					{
						SimpleProdAdpt.add(simpleProduct);
					}
					
					// The count of 2 is passed only to satisfy the parameter; displayMenus bases
					// visibility on the title alone.
					displayMenus(new RefinementIntentHelper(getIntent()).getTitle(),2);
					updateNavigation(products, searchResponse.getNavGroups());

					if (SimpleProdAdpt != null)
					{
						// The response's product list is replaced with everything the adapter now
						// holds, and it replaces the current cache entry. A later redraw then
						// shows all pages, and the next page number follows from this response;
						// for example, 20 earlier items plus 20 new ones are cached as 40.
						searchResponse.getProducts().setSimpleProducts(
								SimpleProdAdpt.getSimpleProducts());
						HSNRefinement.replaceCurrentSearchResponse(searchResponse);
					}
				}
			}
		}
		_productsLoadingWidget.setDone();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (_searchResponseLoader != null)
		{
			// Cancels whichever load is pending, for a fresh search or a next page, so its
			// listener does not update the screen while it is paused.
			_searchResponseLoader.cancelLoad();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// An open menu widget consumes the back press first, checked in the order View,
			// Refine, Sort.
			if ((_styleWidget2 != null && _styleWidget2.handleBack())
					|| (_refineWidget2 != null && _refineWidget2.handleBack())
					|| (_sortWidget2 != null && _sortWidget2.handleBack()))
			{
				return true;
			}
			else if (HSNRefinement.hasSearchResponse(getIntent()) && HSNRefinement.getIndex() > 0)
			{
				if(_searchResponseLoader != null && _searchResponseLoader.isStarted()){
					_searchResponseLoader.cancelLoad();
				}
				HSNRefinement.removeSearchResponse(getIntent());
				// Restores the now-current cached response's search intent, then redraws that
				// response without reloading.
				setIntent(HSNRefinement.getSearchResponse2(getIntent()).getSearchIntent());
				populateGrid(false);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

}
