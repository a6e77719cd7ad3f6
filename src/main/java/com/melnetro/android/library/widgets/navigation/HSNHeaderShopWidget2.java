/*
 * A header image button whose drop-down shows shop departments and promotions as an expandable
 * list of sections and rows. The constructor creates a CallbackLoader that gathers the two
 * sections from HSNSettings and registers getOnLoadCompleteListener. When loading finishes without
 * a data error, populateList installs the click handler; until then this class sets no click
 * handler on the button. A click that finds no popup showing builds a new, fully expanded menu and
 * sizes it to end above the bottom of the screen. A chosen row is then routed by its type to a web
 * view, a product list or a store front.
 */
package com.melnetro.android.library.widgets.navigation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.melnetro.android.library.adapters.header.HSNHeaderSectionAdapter;
import com.melnetro.android.library.constants.ids.LoaderIds;
import com.melnetro.android.library.enumerator.LinkType;
import com.melnetro.android.library.enumerator.SortType;
import com.melnetro.android.library.exceptions.DataException;
import com.melnetro.android.library.exceptions.PathUrlException;
import com.melnetro.android.library.helpers.IntentHlpr;
import com.melnetro.android.library.helpers.api.BackgroundHlpr;
import com.melnetro.android.library.helpers.asyncloaders.CallbackLoader;
import com.melnetro.android.library.helpers.link.LinkHlpr;
import com.melnetro.android.library.helpers.prefs.HSNPrefsRefinement;
import com.melnetro.android.library.helpers.screen.HSNResHlpr;
import com.melnetro.android.library.helpers.screen.HSNScreen;
import com.melnetro.android.library.helpers.settings.HSNSettings;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.interfaces.ErrorCallback;
import com.melnetro.android.library.models.settings.Row;
import com.melnetro.android.library.models.settings.Section;
import com.melnetro.android.library.widgets.images.HSNImageButton;
import com.melnetro.android.library.widgets.popups.HSNPopupWidget;

import java.util.ArrayList;

public class HSNHeaderShopWidget2 extends HSNImageButton {
	/**
	 * This is the gap, in density-scaled units, kept between the popup's bottom and the bottom of
	 * the usable display.
	 */
	private static final int MDPI_BOTTOMSCREEN_PADDING_SIZE = 40;
	/* MDPI popup menu constants */
	private static int MDPI_GRID_CELL_HEIGHT = 49;
	private static int MPDI_GRID_SPACER_HEIGHT = 4;
	private static int MPDI_MENU_PADING = 4;
	private static int MENU_BACKGROUND_COLOR = Color.WHITE;
	private static int MENU_BORDER_COLOR = Color.BLACK;
	private static int MDPI_MENU_BORDER_SIZE = 4;
	/* End MDPI popup menu constants */

	private HSNPopupWidget _popupWidget = null;

	public HSNHeaderShopWidget2(Context ctx) {
		super(ctx, true, -1.0F);
		
		// getData returns departments first and promotions second, which fixes them as group 0 and
		// group 1 in the menu.
		CallbackLoader<ArrayList<Section>> loader = new CallbackLoader<ArrayList<Section>>(
				ctx, new CallbackLoader.ParserCallback<ArrayList<Section>>() {
					@Override
					public ArrayList<Section> getData()
							throws PathUrlException, DataException {
						ArrayList<Section>  returnData = new ArrayList<Section>();
						returnData.add(HSNSettings.getTabletDepartments(true));
						returnData.add(HSNSettings.getTabletPromotions(true));
						return returnData;
					}
				});

		// The results arrive through the listener registered under SHOPS_LOADER_ID.
		loader.registerListener(LoaderIds.SHOPS_LOADER_ID, getOnLoadCompleteListener());
	}

	/**
	 * Replaces the button's click handler with one bound to this shopList, so a later call would
	 * rebind it to the newer list.
	 */
	protected <D> void populateList(final ArrayList<Section> shopList) {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((_popupWidget != null) && (_popupWidget.isShowing())) {
					_popupWidget.dismiss();
				} else {
					/* Setup popup border */
					GradientDrawable gradient = new GradientDrawable();
					gradient.setColor(MENU_BACKGROUND_COLOR);
					gradient.setStroke(
							HSNResHlpr
									.getDensityOnlyLayoutDimenInt(MDPI_MENU_BORDER_SIZE),
							MENU_BORDER_COLOR);

					HSNHeaderExpandableListView menu = new HSNHeaderExpandableListView(
							getContext());
					// Null indicators remove the expand and collapse arrows, since the groups are
					// kept open.
					menu.setGroupIndicator(null);
					menu.setChildIndicator(null);
					menu.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
						@Override
						public boolean onGroupClick(ExpandableListView parent,
								View v, int groupPosition, long id) {
							// Returning true consumes the group click, so a header cannot collapse
							// its rows.
							return true;
						}
					});
					menu.setAdapter(new HSNHeaderSectionAdapter(getContext(),
							shopList));
					int menuPadding = HSNResHlpr
							.getDensityOnlyLayoutDimenInt(MPDI_MENU_PADING);
					menu.setPadding(menuPadding, menuPadding, menuPadding,
							menuPadding);
					BackgroundHlpr.setBackgroundDrawable(menu, gradient);

					// Counts one entry per row plus one per section header, expanding the groups
					// in order. It stops at the first section whose rows are null or empty; that
					// group is still expanded but not counted. For example, sections with 5 and 3
					// rows give (5+1)+(3+1)=10.
					int x = 0;
					int shopListSize = 0;
					for (Section section : shopList) {
						menu.expandGroup(x);
						ArrayList<Row> rows = section.getRows();
						if ((rows != null) && (rows.size() > 0)) {
							shopListSize += section.getRows().size() + 1;
							x++;
						} else {
							break;
						}
					}

					menu.measure(View.MeasureSpec.UNSPECIFIED,
							View.MeasureSpec.EXACTLY);

					// With the 10 entries above and unscaled values, this gives 49 * 10 - 4 = 486.
					int popupHeight = (HSNResHlpr
							.getDensityOnlyLayoutDimenInt(MDPI_GRID_CELL_HEIGHT)
							* shopListSize)
							- HSNResHlpr
									.getDensityOnlyLayoutDimenInt(MPDI_GRID_SPACER_HEIGHT);

					//Adjust popup height if needed to space from bottom of the screen
					int[] location = new int[2];					
					// location[1] is the button's top edge on screen, so maxHeight is the space
					// from there to the bottom of the usable display, minus the scaled padding.
					// For example, a display height of 1200, a top of 100 and padding of 40 give
					// 1060, which leaves 486 unchanged, while a taller list would be cut to 1060.
					HSNHeaderShopWidget2.this.getLocationOnScreen(location);
					float tmpHeight = HSNScreen.getUsableDisplayHeight2() - location[1];
					int maxHeight = (int)tmpHeight - HSNResHlpr.getDensityOnlyLayoutDimenInt(MDPI_BOTTOMSCREEN_PADDING_SIZE);
					popupHeight = (popupHeight > maxHeight) ? maxHeight : popupHeight;
					
					_popupWidget = new HSNPopupWidget(getContext(),
							HSNHeaderShopWidget2.this, menu.getMeasuredWidth(),
							popupHeight, menu);
					_popupWidget.showAsDropDown(HSNHeaderShopWidget2.this, 0, 0);
					_popupWidget.setLoadingAnimationVisibility(View.GONE);

					// groupPosition and childPosition index back into shopList and its rows, in
					// the same order the adapter was given.
					menu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
						@Override
						public boolean onChildClick(ExpandableListView parent,
								View v, int groupPosition, int childPosition,
								long id) {
							Section section = shopList.get(groupPosition);
							Row row = section.getRows().get(childPosition);
							String type = row.getType();
							// WebView and WebViewPopup differ only in the boolean passed to
							// getWebViewIntent. Every other type builds a refinement intent from
							// the row's nav and title, plus the saved product view and the default
							// sort.
							if (type.equals("WebView"))
								LinkHlpr.processLink(getContext(), LinkType.WebViewLink,
										true, IntentHlpr.getWebViewIntent(row.getUrl(), false));
							else if (type.equals("WebViewPopup"))
								LinkHlpr.processLink(getContext(), LinkType.WebViewLink,
										true, IntentHlpr.getWebViewIntent(row.getUrl(), true));
							else {
								Intent newRefinementIntent = new Intent();

								RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(
										newRefinementIntent);
								String nav = row.getNav();
								refinementIntentHelper.setRefinement(nav);
								refinementIntentHelper.setTitle(row.getTitle());
								refinementIntentHelper
										.setProductView(HSNPrefsRefinement
												.getProductView());
								refinementIntentHelper.setSort(SortType
										.getDefault());

								// Only ProductList and Store launch that intent; any other type
								// just closes the popup.
								if (type.equals("ProductList"))
									LinkHlpr.processLink(getContext(),
											LinkType.ProductsViewLink, true,
											newRefinementIntent);
								else if (type.equals("Store"))
									LinkHlpr.processLink(getContext(),
											LinkType.StoreFrontLink, true,
											newRefinementIntent);
							}
							dismissPopup();
							// Returning true marks the child click as handled.
							return true;
						}
					});
				}
			}
		});
	}

	/**
	 * When the loader reports errors, populateList is not called, so this class sets no click
	 * handler.
	 */
	protected Loader.OnLoadCompleteListener<ArrayList<Section>> getOnLoadCompleteListener() {
		return new Loader.OnLoadCompleteListener<ArrayList<Section>>() {
			@Override
			public void onLoadComplete(Loader<ArrayList<Section>> callbackLoader, ArrayList<Section> shopList) {
				if (!hasErrors(callbackLoader, shopList)) {
					populateList(shopList);
				}
			}
		};
	}
	
	private void dismissPopup() {
		if (_popupWidget != null)
			_popupWidget.dismiss();
	}

	/**
	 * The loader must be a CallbackLoader because of the cast, and the result is simply its
	 * showDataError value.
	 */
	protected <D> boolean hasErrors(Loader<D> callbackLoader, D phoneData) {
		boolean hasErrors = false;

		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);

		if (((CallbackLoader<?>) callbackLoader).showDataError()) {
			hasErrors = true;
		}

		return hasErrors;
	}

	protected ErrorCallback getErrorCallback() {
		return new ErrorCallback() {
			@Override
			public void onCancel() {
			}

			@Override
			public void onTryAgain() {
			}
		};
	}

}
