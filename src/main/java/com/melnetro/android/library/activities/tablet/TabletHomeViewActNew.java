/*
 * Loads a CMS page's widget list on a loader thread, falling back to the fallback layout, then
 * builds the screen in code from the result. loadPage starts a CallbackLoader whose callback runs
 * getWidgetLayouts. The completion listener keeps the list in _widgetLayouts and calls
 * showWidgetLayouts, which sorts widgets by zone and rebuilds _contentLayout for the current
 * orientation. _cmsLoader marks the one load whose result counts, so reloads, new intents and
 * destruction all work by replacing or clearing it. Tiles and list rows share one listener factory
 * that records a metrics hit before following the widget's link.
 */
package com.melnetro.android.library.activities.tablet;

import android.annotation.TargetApi;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.melnetro.android.library.activities.BaseActivity;
import com.melnetro.android.library.constants.ColorConstants;
import com.melnetro.android.library.constants.IntentConstants;
import com.melnetro.android.library.constants.ids.LoaderIds;
import com.melnetro.android.library.constants.ids.WidgetIds;
import com.melnetro.android.library.enumerator.ImageRecipe;
import com.melnetro.android.library.exceptions.DataException;
import com.melnetro.android.library.exceptions.PathUrlException;
import com.melnetro.android.library.helpers.CMSHelper;
import com.melnetro.android.library.helpers.CoreMetricsHlpr;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.asyncloaders.CallbackLoader;
import com.melnetro.android.library.helpers.image.HSNImageHlpr;
import com.melnetro.android.library.helpers.link.LinkHlpr;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.helpers.screen.HSNScreen;
import com.melnetro.android.library.interfaces.ErrorCallback;
import com.melnetro.android.library.models.cms.CMSPage;
import com.melnetro.android.library.models.cms.WidgetLayout;
import com.melnetro.android.library.persistance.CMSFallbackXmlParser;
import com.melnetro.android.library.persistance.CMSPageJsonParser;
import com.melnetro.android.library.widgets.LoadingProgressBar2;
import com.melnetro.android.library.widgets.images.HSNImage;
import com.melnetro.android.library.widgets.images.ProductImageWidget;
import com.melnetro.android.library.widgets.text.SansTextView;

import java.util.ArrayList;

/**
 * The tablet home screen: the CMS home page's widgets by zone, billboards on top, promos in a column
 * (landscape) or a row (portrait) and the rest as a list; a tap follows the widget's link. When the
 * page can't be had or is empty, the fallback layout is shown the same way. TabletCMSStoreFrontAct
 * shows a store's page with this code, through the protected hooks.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TabletHomeViewActNew extends BaseActivity {

	private static final String LOG_TAG = TabletHomeViewActNew.class.getSimpleName();
	/**
	 * Gives the header an id so the content can be placed below it. With no breadcrumb the header
	 * is never added, the BELOW rule finds no anchor, and the content starts at the top.
	 */
	private static final int HEADER_ID = 1;
	/**
	 * Zone names are matched ignoring case. Any other zone, including a null one, goes to the
	 * list.
	 */
	private static final String ZONE_BILLBOARD = "Billboard";
	private static final String ZONE_PROMO = "Promo";
	/**
	 * LinkHlpr's "no request code": links are started with startActivity.
	 */
	private static final int NO_REQUEST_CODE = -999;
	/**
	 * Passed to ProductImageWidget.newInstance for each tile's image; billboards and promos use
	 * the same recipe.
	 */
	private static final ImageRecipe BILLBOARD_IMAGE_RECEIPE = ImageRecipe.pd300;
	private static final ImageRecipe PROMO_IMAGE_RECEIPE = ImageRecipe.pd300;
	/**
	 * Text sizes are sp values, as setTextSize takes them.
	 */
	private static final int MDPI_BREADCRUMB_TEXT_SIZE = 20;
	private static final int MDPI_TILE_TEXT_SIZE = 20;
	private static final int MDPI_LIST_TEXT_SIZE = 20;
	private static final int MDPI_LIST_ROW_PADDING = 12;
	/**
	 * Scaled with _screenSizeMultiplier for the tile margins, the list margins and the tile title
	 * padding.
	 */
	private static final int MDPI_MARGIN = 5;

	/**
	 * Null when getBreadCrumbText returned null at attachViews time. loadPage then sets no
	 * breadcrumb, even if the hook later returns text.
	 */
	private SansTextView _breadCrumbs = null;
	/**
	 * Null until attachViews, and loadPage takes its presence as the sign the views exist. Its
	 * children are replaced wholesale on each showWidgetLayouts.
	 */
	private LinearLayout _contentLayout = null;
	/**
	 * Drawn over the content because it is added after it. loadPage shows it, and the current
	 * load's completion hides it.
	 */
	private LoadingProgressBar2 _loadingView = null;
	private float _screenSizeMultiplier;
	/**
	 * The one loader whose result is used. Each loadPage replaces it and onDestroy clears it.
	 */
	private CallbackLoader<ArrayList<WidgetLayout>> _cmsLoader = null;
	/**
	 * The last non-empty result, kept so a configuration change can rebuild the layout without
	 * loading again.
	 */
	private ArrayList<WidgetLayout> _widgetLayouts = null;

	//#region Hooks for the store front

	protected String getCMSPageUrl() {
		// Read on the UI thread in loadPage, once per load.
		return CMSHelper.getHomePageUrl();
	}

	/**
	 * Named in the data error dialog.
	 */
	protected String getPageDescription() {
		return "Home Page";
	}

	/**
	 * The header line above the page; null for none.
	 */
	protected String getBreadCrumbText() {
		return null;
	}

	//#endregion

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sizes in attachViews use the multiplier, so it is set before the menu attaches the views.
		_screenSizeMultiplier = HSNResHlpr.getAppScreenSizeMultipler2();
	}

	/**
	 * This activity is singleTop, so closeApp's CLEAR_TOP intent reaches a running home here rather
	 * than in onCreate: with the close extra the home finishes, closing the app.
	 */
	@Override
	protected void onHandleNewIntent(Intent intent) {
		if (intent.getBooleanExtra(IntentConstants.INTENT_BOOLEAN_CLOSE_APP, false)) {
			finish();
		}
	}

	@Override
	protected boolean enviromentChanged() {
		// Reloads the page; loadPage does nothing if the views are not built yet.
		loadPage();
		return true;
	}

	/**
	 * A load still running is dropped when it completes.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With the field null, the listener's identity check fails for every loader.
		_cmsLoader = null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Promos go from a column to a row and back.
		if (_widgetLayouts != null) {
			showWidgetLayouts();
		}
	}

	@Override
	protected void attachViews() {
		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundColor(ColorConstants.PAGE_BACKGROUND);

		RelativeLayout.LayoutParams relParams;
		// The hook is asked only here, so whether a header exists is fixed for this activity's
		// views.
		if (getBreadCrumbText() != null) {
			RelativeLayout header = new RelativeLayout(this);
			header.setBackgroundColor(ColorConstants.PAGE_HEADER_LAYOUT_BACKGROUND);
			header.setId(HEADER_ID);
			_breadCrumbs = new SansTextView(this, true);
			_breadCrumbs.setTextColor(Color.BLACK);
			_breadCrumbs.setTextSize(MDPI_BREADCRUMB_TEXT_SIZE);
			// Uses getDensityOnlyLayoutDimenInt, not the screen-size scaling the tiles use.
			int margin = HSNResHlpr.getDensityOnlyLayoutDimenInt(10);
			relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			relParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			relParams.addRule(RelativeLayout.CENTER_VERTICAL);
			relParams.setMargins(margin, margin, margin, margin);
			header.addView(_breadCrumbs, relParams);
			mainLayout.addView(header, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		_contentLayout = new LinearLayout(this);
		relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		relParams.addRule(RelativeLayout.BELOW, HEADER_ID);
		mainLayout.addView(_contentLayout, relParams);

		_loadingView = new LoadingProgressBar2(this);
		relParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Added last so it is drawn above the content while a reload runs.
		mainLayout.addView(_loadingView, relParams);

		setContentView(mainLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The first load starts only once the views it fills exist.
		loadPage();
	}

	//#region Loading

	/**
	 * Loads the page (or its fallback) in a new loader; a result of an older loader is dropped.
	 * Does nothing before attachViews, which loads the page itself.
	 */
	protected void loadPage() {
		if (_contentLayout == null) {
			return;
		}
		if (_breadCrumbs != null) {
			// Refreshed on every load, so a new intent's title shows.
			_breadCrumbs.setText(getBreadCrumbText());
		}
		// The old content stays beneath the spinner until the new result replaces it.
		_loadingView.setVisibility(View.VISIBLE);

		// Read here on the UI thread and captured, so the loader fetches the page for the intent
		// that is current at this call.
		final String cmsUrl = getCMSPageUrl();
		_cmsLoader = new CallbackLoader<ArrayList<WidgetLayout>>(this,
				new CallbackLoader.ParserCallback<ArrayList<WidgetLayout>>() {
					@Override
					public ArrayList<WidgetLayout> getData() throws PathUrlException, DataException {
						return getWidgetLayouts(cmsUrl);
					}
				});
		// The listener compares loaders, so only the result of this newest loader is shown.
		_cmsLoader.registerListener(LoaderIds.CMS_PAGE_LOADER_ID, getCMSOnLoadCompleteListener());
	}

	/**
	 * Runs on the loader's thread. The fallback's DataException is the loader's error.
	 */
	private static ArrayList<WidgetLayout> getWidgetLayouts(String cmsUrl) throws PathUrlException, DataException {
		try {
			CMSPage cmsPage = new CMSPageJsonParser().getCMSPage(cmsUrl);
			// A null page, or a page with no widgets, falls through to the fallback, as does a URL
			// or data error once it is logged.
			if (cmsPage != null && cmsPage.getWidgetLayouts().size() > 0) {
				return cmsPage.getWidgetLayouts();
			}
		} catch (PathUrlException | DataException e) {
			HSNLog.logErrorMessage2(LOG_TAG, e);
		}

		// Not caught: a fallback failure is thrown out to the loader.
		return new CMSFallbackXmlParser().getFallBackLayout().getWidgetLayouts();
	}

	private OnLoadCompleteListener<ArrayList<WidgetLayout>> getCMSOnLoadCompleteListener() {
		return new OnLoadCompleteListener<ArrayList<WidgetLayout>>() {
			@Override
			public void onLoadComplete(Loader<ArrayList<WidgetLayout>> loader, ArrayList<WidgetLayout> widgetLayouts) {
				// Drops the results of replaced loaders, of any loader after onDestroy, and any
				// result that arrives while the activity is closing.
				if (loader != _cmsLoader || isFinishing()) {
					return;
				}
				// Hidden on success and failure alike.
				_loadingView.setVisibility(View.GONE);

				if (widgetLayouts != null && widgetLayouts.size() > 0) {
					// Stored before the views are built from it, for later rebuilds on
					// configuration change.
					_widgetLayouts = widgetLayouts;
					showWidgetLayouts();
					// The page view of this page, named like its widget hits ("ANDROIDTABLETAPP|Home Page" on home).
					CoreMetricsHlpr.recordCoreMetricsPageView(TabletHomeViewActNew.this,
							String.format(CoreMetricsHlpr.PI_STOREFRONT_PAGE, getPageDescription()), CoreMetricsHlpr.CG_HPHSN);
				} else {
					// Neither the page nor the fallback: the views stay as they are.
					showDataErrorDialog(new ErrorCallback() {
						@Override
						public void onCancel() {
						}

						@Override
						public void onTryAgain() {
							// Try again starts a fresh loader. Cancel leaves the screen as it is,
							// with the spinner already hidden.
							loadPage();
						}
					}, getPageDescription());
				}
			}
		};
	}

	//#endregion

	//#region Widgets

	/**
	 * Landscape: billboards over the list on the left, promos in a column on the right. Portrait:
	 * billboards, a row of promos, then the list. Zones without widgets are left out.
	 */
	private void showWidgetLayouts() {
		// Example: zones "billboard", "Promo", "Promo" and "Featured" give one billboard, two
		// promos and one list row.
		ArrayList<WidgetLayout> billboards = new ArrayList<WidgetLayout>();
		ArrayList<WidgetLayout> promos = new ArrayList<WidgetLayout>();
		ArrayList<WidgetLayout> listItems = new ArrayList<WidgetLayout>();
		for (WidgetLayout widgetLayout : _widgetLayouts) {
			if (ZONE_BILLBOARD.equalsIgnoreCase(widgetLayout.getZone())) {
				billboards.add(widgetLayout);
			} else if (ZONE_PROMO.equalsIgnoreCase(widgetLayout.getZone())) {
				promos.add(widgetLayout);
			} else {
				listItems.add(widgetLayout);
			}
		}

		// Orientation is read on every rebuild, which is why onConfigurationChanged calls this
		// method.
		boolean isLandscape = HSNScreen.getIsLandScape();
		int margin = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_MARGIN, _screenSizeMultiplier);

		LinearLayout billboardLayout = new LinearLayout(this);
		billboardLayout.setId(WidgetIds.TABLETHOMEVIEWACTNEW_BILLBOARD_LAYOUT_ID);
		// Billboards always run side by side, in both orientations.
		billboardLayout.setOrientation(LinearLayout.HORIZONTAL);
		for (WidgetLayout widgetLayout : billboards) {
			billboardLayout.addView(new WidgetTile(this, widgetLayout, BILLBOARD_IMAGE_RECEIPE), getTileParams(billboardLayout, margin));
		}

		LinearLayout promoLayout = new LinearLayout(this);
		// Landscape promos stack in the right column; portrait promos form a row under the
		// billboards.
		if (isLandscape) {
			promoLayout.setId(WidgetIds.TABLETHOMEVIEWACTNEW_PROMO_LAND_LAYOUT_ID);
			promoLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			promoLayout.setId(WidgetIds.TABLETHOMEVIEWACTNEW_PROMO_PORT_LAYOUT_ID);
			promoLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		for (WidgetLayout widgetLayout : promos) {
			promoLayout.addView(new WidgetTile(this, widgetLayout, PROMO_IMAGE_RECEIPE), getTileParams(promoLayout, margin));
		}

		ScrollView listScrollView = new ScrollView(this);
		listScrollView.setId(WidgetIds.TABLETHOMEVIEWACTNEW_LIST_SCOLL_VIEW_ID);
		LinearLayout listLayout = new LinearLayout(this);
		listLayout.setId(WidgetIds.TABLETHOMEVIEWACTNEW_LIST_LAYOUT_ID);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setBackgroundColor(Color.WHITE);
		for (WidgetLayout widgetLayout : listItems) {
			addListRow(listLayout, widgetLayout);
		}
		listScrollView.addView(listLayout, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// GONE sections take neither space nor weight, so the visible ones share what is left.
		billboardLayout.setVisibility(billboards.size() > 0 ? View.VISIBLE : View.GONE);
		promoLayout.setVisibility(promos.size() > 0 ? View.VISIBLE : View.GONE);
		listScrollView.setVisibility(listItems.size() > 0 ? View.VISIBLE : View.GONE);

		// Clears the previous build, so repeated calls never stack layouts.
		_contentLayout.removeAllViews();
		if (isLandscape) {
			_contentLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout leftLayout = new LinearLayout(this);
			leftLayout.setOrientation(LinearLayout.VERTICAL);
			// Left side in landscape: billboards weight 3 and list weight 2, so 3/5 and 2/5 of the
			// height. With no billboards the list takes all of it.
			leftLayout.addView(billboardLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 3));
			leftLayout.addView(listScrollView, getListParams(margin, 2));
			// With neither billboards nor list the left side goes too, and the promo column fills
			// the width.
			leftLayout.setVisibility(billboards.size() + listItems.size() > 0 ? View.VISIBLE : View.GONE);
			// Left side weight 2 and promos weight 1: two thirds and one third of the width when
			// both show.
			_contentLayout.addView(leftLayout, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 2));
			_contentLayout.addView(promoLayout, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		} else {
			_contentLayout.setOrientation(LinearLayout.VERTICAL);
			// Portrait weights 3, 2 and 3 give billboards 3/8, promos 2/8 and the list 3/8 of the
			// height. With no promos it becomes half and half.
			_contentLayout.addView(billboardLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 3));
			_contentLayout.addView(promoLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 2));
			_contentLayout.addView(listScrollView, getListParams(margin, 3));
		}
	}

	/**
	 * An equal share of the tile row or column, whichever way it runs.
	 */
	private LinearLayout.LayoutParams getTileParams(LinearLayout tileLayout, int margin) {
		LinearLayout.LayoutParams linParams;
		// Zero size along the run and weight 1 for every tile, so n tiles each get 1/n of the
		// length, less margins. For example, three billboards get a third of the width each.
		if (tileLayout.getOrientation() == LinearLayout.HORIZONTAL) {
			linParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		} else {
			linParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
		}
		linParams.setMargins(margin, margin, margin, margin);
		return linParams;
	}

	private LinearLayout.LayoutParams getListParams(int margin, float weight) {
		// Zero height so the weight alone decides it; only used in vertical parents.
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, weight);
		linParams.setMargins(margin, margin, margin, margin);
		return linParams;
	}

	private void addListRow(LinearLayout listLayout, final WidgetLayout widgetLayout) {
		// A 1-pixel divider goes before every row except the first, so n rows get n − 1 dividers.
		if (listLayout.getChildCount() > 0) {
			ImageView line = new ImageView(this);
			line.setBackgroundColor(ColorConstants.GENERAL_LIST_VIEW_DIVIDER_COLOR);
			listLayout.addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
		}

		SansTextView rowText = new SansTextView(this, true);
		// Every list widget gets a row, titled or not.
		rowText.setText(GenHlpr.getNonNullStr(widgetLayout.getTitle()));
		rowText.setTextColor(Color.BLACK);
		rowText.setTextSize(MDPI_LIST_TEXT_SIZE);
		rowText.setGravity(Gravity.CENTER_VERTICAL);
		int padding = HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_LIST_ROW_PADDING);
		rowText.setPadding(padding, padding, padding, padding);
		// The selectable background gives the row its press highlight.
		rowText.setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());
		rowText.setOnClickListener(getWidgetClickListener(widgetLayout));
		listLayout.addView(rowText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private View.OnClickListener getWidgetClickListener(final WidgetLayout widgetLayout) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A widget tap is a manual link hit of this page ("ANDROIDTABLETAPP|Home Page" on home).
				CoreMetricsHlpr.recordCoreMetricsManualLink(TabletHomeViewActNew.this,
						String.format(CoreMetricsHlpr.PI_STOREFRONT_PAGE, getPageDescription()), widgetLayout.getTitle(),
						CoreMetricsHlpr.UL_PAGE_VIEW, CoreMetricsHlpr.RL_PAGE_VIEW, widgetLayout.getLink(), CoreMetricsHlpr.CG_HPHSN);
				// The metrics hit is recorded first, then the link is followed with
				// NO_REQUEST_CODE.
				LinkHlpr.handleWidgetLayoutLink(TabletHomeViewActNew.this, widgetLayout, NO_REQUEST_CODE);
			}
		};
	}

	/**
	 * A billboard or promo: its image (the missing-image drawable when it fails) with the title on a
	 * strip along the bottom, the whole tile tappable.
	 */
	private class WidgetTile extends RelativeLayout {
		/**
		 * An inner class, so it reads _screenSizeMultiplier and calls getWidgetClickListener on
		 * the activity.
		 */
		public WidgetTile(Context ctx, WidgetLayout widgetLayout, ImageRecipe imageRecipe) {
			super(ctx);
			setBackgroundColor(Color.WHITE);

			HSNImage image = ProductImageWidget.newInstance(ctx, imageRecipe, false, _screenSizeMultiplier);
			addView(image, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// With no image name nothing is loaded, and the image stays as ProductImageWidget made
			// it.
			if (!GenHlpr.isStringEmpty(widgetLayout.getImageName())) {
				HSNImageHlpr.loadLazyImage_5_8_0(image, "", widgetLayout.getImageName(), -1);
			}

			// No strip for an empty title, so the image is left uncovered.
			if (!GenHlpr.isStringEmpty(widgetLayout.getTitle())) {
				SansTextView titleText = new SansTextView(ctx, false);
				titleText.setText(widgetLayout.getTitle());
				titleText.setTextColor(Color.WHITE);
				titleText.setTextSize(MDPI_TILE_TEXT_SIZE);
				titleText.setGravity(Gravity.CENTER);
				titleText.setBackgroundColor(0x88222222);
				int padding = HSNResHlpr.getScreenSizeLayoutDimenInt(MDPI_MARGIN, _screenSizeMultiplier);
				titleText.setPadding(padding, padding, padding, padding);
				RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// The strip sits on the bottom edge over the image, since both share the tile.
				relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				addView(titleText, relParams);
			}

			// Last child, so the press highlight is drawn over the image and the title.
			View selector = new View(ctx);
			selector.setBackgroundResource(HSNScreen.getSelectabletItemBackgroundRes());
			// Takes the tile's pressed state, so the highlight shows when the tile is touched. It
			// has no listener of its own, so taps reach the tile.
			selector.setDuplicateParentStateEnabled(true);
			addView(selector, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

			// The same listener as the list rows, so tiles record the same metrics hit and follow
			// the link the same way.
			setOnClickListener(getWidgetClickListener(widgetLayout));
		}
	}

	//#endregion
}
