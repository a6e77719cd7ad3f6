/*
 * Maps the Personalization XML onto a list of saved searches with the Simple XML framework. The
 * framework fills the private fields through their annotations, and the getters turn absent values
 * into empty ones, so callers never see null. The sort text is stored as read and handed to
 * SortType.fromString on each getSort call.
 */
package com.melnetro.android.library.models.personalization;

import com.melnetro.android.library.enumerator.SortType;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The user's personalization: the saved searches.
 * {@code <Personalization><Search refinement="jewelry" term="" sort="BestMatch"/>...</Personalization>}
 */
@Root(name = "Personalization", strict = false)
public class Personalization
{
	/**
	 * Inline means the Search elements sit directly under the root with no wrapper element; with
	 * required=false, a document without any leaves this field null.
	 */
	@ElementList(entry = "Search", inline = true, required = false)
	private ArrayList<Search> _searches;

	/**
	 * Never null.
	 */
	public ArrayList<Search> getSearches()
	{
		// The first call creates the list and keeps it, so searches a caller adds to the returned
		// list stay in this object.
		if (_searches == null)
		{
			_searches = new ArrayList<Search>();
		}
		return _searches;
	}

	/**
	 * A saved search: refinement code, search term (plain text) and sort (a SortType name).
	 */
	@Root(name = "Search", strict = false)
	public static class Search
	{
		@Attribute(name = "refinement", required = false)
		private String _refinement;

		@Attribute(name = "term", required = false)
		private String _term;

		@Attribute(name = "sort", required = false)
		private String _sort;

		/**
		 * Never null.
		 */
		public String getRefinement()
		{
			return (_refinement == null) ? "" : _refinement;
		}

		/**
		 * Never null.
		 */
		public String getTerm()
		{
			return (_term == null) ? "" : _term;
		}

		/**
		 * The default sort when none is given.
		 */
		public SortType getSort()
		{
			return SortType.fromString(_sort);
		}
	}
}
