/*
 * Reads one breadcrumb of a search answer: its label, its kind and the RestInfo that reproduces
 * the search up to this crumb. SearchResponse fills its breadcrumb list with this parser.
 */
package com.melnetro.android.library.models.refinements;

import org.json.JSONObject;

/**
 * One applied refinement or search term: {"Name":"Jewelry","ParentName":"DEPARTMENT","RestInfo":{..}}.
 * The RestInfo is the search as it stands at this crumb (this crumb and the ones before it), so
 * the last crumb's RestInfo is the current search.
 */
public class Breadcrumb
{
	private String _name = "";
	private String _parentName = "";
	private RestInfo _restInfo = null;

	public static Breadcrumb parseJSON(JSONObject jObject)
	{
		Breadcrumb breadcrumb = new Breadcrumb();
		breadcrumb._name = jObject.optString("Name", "");
		breadcrumb._parentName = jObject.optString("ParentName", "");
		// optJSONObject gives null when RestInfo is missing or is not an object, and
		// RestInfo.parseJSON then returns an empty one; this is why getRestInfo is never null.
		breadcrumb._restInfo = RestInfo.parseJSON(jObject.optJSONObject("RestInfo"));
		return breadcrumb;
	}

	public String getName()
	{
		return _name;
	}

	/**
	 * The kind of crumb ("DEPARTMENT", "CATEGORY", "Search"), never null.
	 */
	public String getParentName()
	{
		return _parentName;
	}

	/**
	 * Never null.
	 */
	public RestInfo getRestInfo()
	{
		return _restInfo;
	}
}
