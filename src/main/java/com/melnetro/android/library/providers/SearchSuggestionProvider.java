/*
 * Stores recent search queries for the search view's suggestions. Each app subclasses this class
 * only to name the authority, while the database mode is fixed here for every app.
 */
package com.melnetro.android.library.providers;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Recent search queries, saved by HandleSearchTask and offered as suggestions by the search view.
 * The app names its authority (the manifest's provider and searchable.xml must use the same one).
 * The mode must equal the one the SearchRecentSuggestions writers and the clear-history item use.
 */
public abstract class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {

	/**
	 * setupSuggestions must run before onCreate, so it is done here. getAuthority runs before the
	 * subclass's instance fields are set, so it must return a static value.
	 */
	public SearchSuggestionProvider() {
		setupSuggestions(getAuthority(), DATABASE_MODE_QUERIES | DATABASE_MODE_2LINES);
	}

	/**
	 * Each app's subclass returns its provider authority here.
	 */
	protected abstract String getAuthority();
}
