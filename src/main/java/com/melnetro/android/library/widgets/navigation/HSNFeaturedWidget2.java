/*
 * A header popup menu that lists every SortType label. A choice turns a copy of the listener's
 * current intent into a product list request in that sort, and hands the copy back through
 * onRefinementChange. The base class shows the popup, passes the tapped label here, and then
 * closes the popup.
 */
package com.melnetro.android.library.widgets.navigation;

import android.content.Context;
import android.content.Intent;

import com.melnetro.android.library.enumerator.ProductReturnType;
import com.melnetro.android.library.enumerator.SortType;
import com.melnetro.android.library.helpers.prefs.HSNPrefsRefinement;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.interfaces.RefinementChangeListener;
import com.melnetro.android.library.widgets.popups.HSNMenuPopupWidget2;

import java.util.ArrayList;

/**
 * "Featured" popup menu of the store department screen. Its entries are the product lists of the
 * store, one per SortType (e.g. "Newest"); a choice hands the listener a product list intent of the
 * store's refinement in that sort.
 */
public class HSNFeaturedWidget2 extends HSNMenuPopupWidget2 {

	public HSNFeaturedWidget2(Context ctx, HSNMenuItem menuItem, RefinementChangeListener refinementChangeListener) {
		// Both flags are false, so every entry gets a right arrow and the header is always reset
		// to the item's default text.
		super(ctx, menuItem, refinementChangeListener, false, false);
	}

	/**
	 * Builds the product list intent from a copy of the listener's intent. Returns true when the
	 * sort chosen is not the default.
	 */
	public boolean processMenuItem(String selectedMenuText, int index) {
		// The label is one of the SortType.toString() values built by getMenuItems, and here it is
		// mapped back to its SortType.
		SortType sortType = SortType.fromString(selectedMenuText);

		// The intent is cloned so that the listener's own intent is left as it was.
		Intent newIntent = (Intent) getRefinementChangeListener().getIntent().clone();
		// The copy lists products, so nothing of the store screen's own component is kept.
		newIntent.setComponent(null);
		RefinementIntentHelper hlp = new RefinementIntentHelper(newIntent);
		// The store screen asks for nav groups only, one product per page: a product list needs
		// products, in the server's page size.
		hlp.setReturnType(ProductReturnType.all);
		hlp.setNumberOfProducts(0);
		hlp.setCurrentPageNumber(1);
		hlp.setSort(sortType);
		hlp.setProductView(HSNPrefsRefinement.getProductView());

		getRefinementChangeListener().onRefinementChange(newIntent);

		// The base class ignores this result when it handles a tap.
		return (sortType != SortType.getDefault());
	}

	/**
	 * Every entry opens a new list, so none is marked.
	 */
	protected int getLastSavedSelectedIndex() {
		return -1;
	}

	protected ArrayList<String> getMenuItems() {
		ArrayList<String> menuItems = new ArrayList<String>();
		// Entries follow the SortType.values() order, so a tapped index equals the sort's ordinal.
		for (SortType sortType : SortType.values()) {
			menuItems.add(sortType.toString());
		}
		return menuItems;
	}

	/**
	 * The header always reads "Featured".
	 */
	protected String getNonDefaultItemSelected() {
		return "";
	}
}
