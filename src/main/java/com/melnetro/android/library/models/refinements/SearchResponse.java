/*
 * Builds a search answer from one JSON object. The product page and its paging numbers come from
 * the object's top level through Products.parseJSON, and the NavGroups and Breadcrumbs arrays are
 * parsed into their own lists. The intent is not part of the JSON; it is set afterwards with
 * setSearchIntent and stays null until then.
 */
package com.melnetro.android.library.models.refinements;

import android.content.Intent;

import com.melnetro.android.library.models.Items;
import com.melnetro.android.library.models.products.Products;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A browse API search answer: a page of products, the nav groups with counts over all matches and
 * the breadcrumbs of the applied refinement and term. The refinement intent that asked for it is
 * attached by the loader.
 */
public class SearchResponse
{
	private Products _products = null;
	private final ArrayList<NavGroup> _navGroups = new ArrayList<NavGroup>();
	private final ArrayList<Breadcrumb> _breadcrumbs = new ArrayList<Breadcrumb>();
	/**
	 * Null after parsing; setSearchIntent stores whatever it is given, null included.
	 */
	private Intent _searchIntent = null;

	public static SearchResponse parseJSON(JSONObject jObject)
	{
		SearchResponse searchResponse = new SearchResponse();
		// Products reads Page, Count and the Products array from this same object, not from a
		// nested one.
		searchResponse._products = Products.parseJSON(jObject);
		Items.addParsed(jObject.optJSONArray("NavGroups"), searchResponse._navGroups, NavGroup::parseJSON);
		Items.addParsed(jObject.optJSONArray("Breadcrumbs"), searchResponse._breadcrumbs, Breadcrumb::parseJSON);
		return searchResponse;
	}

	/**
	 * Never null.
	 */
	public Products getProducts()
	{
		return _products;
	}

	/**
	 * Never null; empty for catalog lists.
	 */
	public ArrayList<NavGroup> getNavGroups()
	{
		return _navGroups;
	}

	/**
	 * Never null; empty for catalog lists.
	 */
	public ArrayList<Breadcrumb> getBreadcrumbs()
	{
		return _breadcrumbs;
	}

	public Intent getSearchIntent()
	{
		return _searchIntent;
	}

	public void setSearchIntent(Intent searchIntent)
	{
		_searchIntent = searchIntent;
	}
}
