/*
 * Tablet search suggestion provider whose authority is its own fully qualified class name,
 * returned to the base provider.
 */
package com.melnetro.android.tablet.providers;

public class SearchSuggestionProvider extends com.melnetro.android.library.providers.SearchSuggestionProvider
{
	public static final String AUTHORITY = SearchSuggestionProvider.class.getName();
	
	@Override
	protected String getAuthority()
	{
		return SearchSuggestionProvider.AUTHORITY;
	}
}
