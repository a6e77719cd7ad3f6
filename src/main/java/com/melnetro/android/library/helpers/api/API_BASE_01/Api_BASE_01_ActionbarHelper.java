/*
 * Leaves all search handling to the old search dialog, so each search hook of ActionBarHelper is
 * overridden to do nothing. The constructor only passes its arguments on.
 */
package com.melnetro.android.library.helpers.api.API_BASE_01;

import android.app.SearchManager;
import android.content.Context;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.melnetro.android.library.helpers.api.ActionBarHelper;

/**
 * Below Honeycomb the search item stays a plain button: selecting it runs
 * BaseActDialog.onSearchRequested, which opens the system search dialog with the searchable's own
 * hint. So there is no search view to set up, clear or give a hint.
 */
public class Api_BASE_01_ActionbarHelper extends ActionBarHelper {

	public Api_BASE_01_ActionbarHelper(Context ctx, ActionBar actionBar) {
		super(ctx, actionBar);
	}

	/**
	 * There is no search view that could take the focus after a rotation.
	 */
	@Override
	public void handleSearchOnConfigChanged() {
	}

	@Override
	protected void handleClearSearchView() {
	}

	@Override
	protected void handleInitSearchHint(String hint) {
	}

	/**
	 * The menu's search item is left untouched, so a tap on it reaches onOptionsItemSelected as
	 * usual.
	 */
	@Override
	protected void handleSearchView(Context ctx, Menu menu, SearchManager searchManager) {
	}
}
