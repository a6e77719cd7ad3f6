/*
 * Puts a SearchView into the search menu item each time the menu is built, and keeps the item and
 * view for the hint, clear and rotation hooks. Each hook does nothing while no view exists,
 * including when the menu lacks the item. The MR2 subclass reads the item through getSearchItem to
 * collapse it.
 */
package com.melnetro.android.library.helpers.api.API_HONEYCOMB_11;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.melnetro.android.library.R;
import com.melnetro.android.library.helpers.api.ActionBarHelper;

/**
 * From Honeycomb the search item (R.id.options_menu_search) holds a search view in the action
 * bar. It submits to the searchable activity that the SearchManager names for the activity
 * (the manifest's default searchable), which then starts the search.
 */
public class Api_HONEYCOMB_11_ActionbarHelper extends ActionBarHelper {

	/**
	 * Both fields are replaced on every handleSearchView and belong to the last built menu.
	 */
	private MenuItem _searchItem = null;
	private SearchView _searchView = null;

	public Api_HONEYCOMB_11_ActionbarHelper(Context ctx, ActionBar actionBar) {
		super(ctx, actionBar);
	}

	/**
	 * Lets the MR2 subclass collapse the action view after clearing it.
	 */
	protected MenuItem getSearchItem() {
		return _searchItem;
	}

	@Override
	protected void handleSearchView(Context ctx, Menu menu, SearchManager searchManager) {

		_searchItem = menu.findItem(R.id.options_menu_search);
		// Cleared first, so a menu without the search item leaves no view from an earlier menu for
		// the other hooks to act on.
		_searchView = null;

		if (_searchItem != null) {
			_searchView = new SearchView(ctx);
			// The app's hint until the screen sets its own (initSearchHint).
			_searchView.setQueryHint(ctx.getString(R.string.search_hint_value));

			if (searchManager != null && ctx instanceof Activity) {
				// The searchable info is looked up by the activity's component name, which only an
				// Activity has. Any other context leaves the view without it.
				SearchableInfo searchableInfo = searchManager.getSearchableInfo(((Activity) ctx).getComponentName());

				// Without searchable info the view cannot submit, but it still shows.
				if (searchableInfo != null) {
					_searchView.setSearchableInfo(searchableInfo);
				}
			}

			// The new view replaces any action view the item had, so a rebuilt menu always starts
			// with an empty, closed view.
			_searchItem.setActionView(_searchView);

			// The tap only opens the search view in the bar. Returning true keeps it from also
			// reaching onOptionsItemSelected, which would open the search dialog on top.
			_searchItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					return true;
				}
			});
		}
	}

	/**
	 * The menu was built again (e.g. after a rotation) with a new, closed search view; it must not
	 * take the focus and bring up the keyboard by itself.
	 */
	@Override
	public void handleSearchOnConfigChanged() {
		if (_searchView != null) {
			_searchView.clearFocus();
		}
	}

	/**
	 * Empties the search view and takes the focus (and so the keyboard) away from it.
	 */
	@Override
	protected void handleClearSearchView() {
		if (_searchView != null) {
			_searchView.setQuery("", false);
			_searchView.clearFocus();
		}
	}

	@Override
	protected void handleInitSearchHint(String hint) {
		if (_searchView != null) {
			// Replaces the default hint set when the view was made. It does nothing until
			// handleSearchView has made a view.
			_searchView.setQueryHint(hint);
		}
	}
}
