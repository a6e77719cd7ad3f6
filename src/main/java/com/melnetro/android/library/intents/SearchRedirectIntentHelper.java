/*
 * Reads and writes the search term under SearchManager.QUERY, the platform search key. One helper
 * therefore works on both the incoming search intent and the intent passed on.
 */
package com.melnetro.android.library.intents;

import android.app.SearchManager;
import android.content.Intent;

/**
 * A search handed on to the screen that asked for it (HSNSearch.getSearchRedirectAct()). The term
 * is the search intent's own SearchManager.QUERY extra, so the search intent's extras can be
 * passed on as they are.
 */
public class SearchRedirectIntentHelper extends BaseIntentHelper {

	public SearchRedirectIntentHelper(Intent intent) {
		super(intent);
	}

	/**
	 * "" when none.
	 */
	public String getSearchTerm() {
		// "" when the query is absent or was stored as null.
		return getString(SearchManager.QUERY, "");
	}

	public void setSearchTerm(String searchTerm) {
		putString(SearchManager.QUERY, searchTerm);
	}
}
