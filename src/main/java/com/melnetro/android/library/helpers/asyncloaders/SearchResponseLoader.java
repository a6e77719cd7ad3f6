/*
 * Turns a refinement intent into a browse API search URL and parses the answer into a
 * SearchResponse. The answer carries that intent back as its search intent. The loader runs
 * loadSearchResponse on its background thread. Other callers can also use loadSearchResponse on
 * their own thread. getSearchUrl uses the intent's own URL when it has one, and otherwise builds
 * one from the term, refinement, sort, page and return type.
 */
package com.melnetro.android.library.helpers.asyncloaders;

import android.content.Context;
import android.content.Intent;

import com.melnetro.android.library.exceptions.DataException;
import com.melnetro.android.library.exceptions.PathUrlException;
import com.melnetro.android.library.helpers.UrlEncodingHlpr;
import com.melnetro.android.library.helpers.UrlHlpr;
import com.melnetro.android.library.helpers.api.GenHlpr;
import com.melnetro.android.library.helpers.search.SearchHlpr;
import com.melnetro.android.library.intents.RefinementIntentHelper;
import com.melnetro.android.library.models.refinements.SearchResponse;
import com.melnetro.android.library.persistance.JsonParser;

import org.json.JSONObject;

/**
 * Loads the browse API search answer for a refinement intent. Starts by itself once its listener
 * is registered (see CallbackLoader). The intent is copied when the loader is made, and that copy
 * is the answer's search intent.
 */
public class SearchResponseLoader extends CallbackLoader<SearchResponse>
{
	private static final String SEARCH_PATH_FORMAT = "/search?term=%s&refinement=%s&sort=%s&page=%d&returnType=%s";

	public SearchResponseLoader(Context ctx, Intent refinementIntent)
	{
		// The copy keeps the load from changes the caller makes to its intent later.
		super(ctx, getCallback(new Intent(refinementIntent)));
	}

	private static ParserCallback<SearchResponse> getCallback(final Intent refinementIntent)
	{
		return new ParserCallback<SearchResponse>()
		{
			@Override
			public SearchResponse getData() throws PathUrlException, DataException
			{
				// This runs on the loader's background thread.
				return loadSearchResponse(refinementIntent);
			}
		};
	}

	/**
	 * Fetches the search answer for the intent on the calling thread; the answer gets the intent as
	 * its search intent.
	 */
	public static SearchResponse loadSearchResponse(Intent refinementIntent) throws PathUrlException, DataException
	{
		SearchResponse searchResponse = new SearchResponseParser().parseJSON(null, getSearchUrl(refinementIntent));
		if (searchResponse == null)
		{
			// A missing answer becomes a DataException. The listener then gets null and
			// showDataError reports a data error, instead of an answer with no intent.
			throw new DataException("Empty search response");
		}
		searchResponse.setSearchIntent(refinementIntent);
		return searchResponse;
	}

	/**
	 * The intent's own url when it has one (with the sort added), else
	 * {browse}/search?term=&refinement=&sort=&page=&returnType=[&pageSize=]; the term as
	 * SearchHlpr.getApiSearchTerm makes it (special characters as tokens, e.g. TokenDASH).
	 */
	private static String getSearchUrl(Intent refinementIntent)
	{
		RefinementIntentHelper hlp = new RefinementIntentHelper(refinementIntent);
		// The sort's enum name goes into both kinds of URL.
		String sortName = hlp.getSort().name();
		String url = hlp.getUrl();

		if (!GenHlpr.isStringEmpty(url))
		{
			// A relative URL gets the browse API base. Anything starting with "http" is used as it
			// is.
			if (!url.startsWith("http"))
			{
				url = UrlHlpr.addBaseBrowseApiUrl(url);
			}
			// For example, "/search?term=a" becomes "{browse}/search?term=a&sort=X", and "/deals"
			// becomes "{browse}/deals?sort=X".
			return String.format("%s%ssort=%s", url, url.contains("?") ? "&" : "?", sortName);
		}

		// The API term has its special characters as word tokens, and is already encoded.
		String term = hlp.getSearchTermValue().trim();
		int page = hlp.getCurrentPageNumber();
		int pageSize = hlp.getNumberOfProducts();
		// Pages count from one, so a page of zero or less asks for page 1. An empty term is sent
		// as term= with nothing after it.
		url = UrlHlpr.addBaseBrowseApiUrl(String.format(SEARCH_PATH_FORMAT,
				(term.length() == 0) ? "" : SearchHlpr.getApiSearchTerm(term),
				UrlEncodingHlpr.addUrlEncoding(hlp.getRefinement()),
				sortName,
				(page > 0) ? page : 1,
				hlp.getReturnType().name()));
		// A page size of zero or less leaves the parameter out of the URL.
		if (pageSize > 0)
		{
			url = String.format("%s&pageSize=%d", url, pageSize);
		}
		return url;
	}

	private static class SearchResponseParser extends JsonParser<SearchResponse>
	{
		@Override
		protected SearchResponse parseJSON(JSONObject jObject)
		{
			// The whole JSON object goes to SearchResponse.parseJSON.
			return SearchResponse.parseJSON(jObject);
		}
	}
}
