/*
 * Adds closing the expanded search item on top of the Honeycomb clearing. The rest of the search
 * handling is inherited unchanged.
 */
package com.melnetro.android.library.helpers.api.API_HONEYCOMB_MR2;

import android.content.Context;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.melnetro.android.library.helpers.api.API_HONEYCOMB_11.Api_HONEYCOMB_11_ActionbarHelper;

/**
 * The Honeycomb search view; clearing it also closes it back to the search icon.
 */
public class Api_HONEYCOMB_MR2_12_ActionbarHelper extends Api_HONEYCOMB_11_ActionbarHelper {

	public Api_HONEYCOMB_MR2_12_ActionbarHelper(Context ctx, ActionBar actionBar) {
		super(ctx, actionBar);
	}

	@Override
	protected void handleClearSearchView() {
		// The query is emptied and the focus dropped before the item closes.
		super.handleClearSearchView();

		MenuItem searchItem = getSearchItem();

		// Skips an item that was never found or is already closed.
		if (searchItem != null && searchItem.isActionViewExpanded()) {
			searchItem.collapseActionView();
		}
	}
}
