/*
 * Reads a refinement code and an encoded term into strings that are never null; NavItem and
 * Breadcrumb both pass their RestInfo object here.
 */
package com.melnetro.android.library.models.refinements;

import org.json.JSONObject;

/**
 * The search that a nav item or breadcrumb leads to: {"Refinement":"jewelry","Term":"gold+ring"}.
 * The term is URL-encoded.
 */
public class RestInfo
{
	private String _refinement = "";
	private String _term = "";

	public static RestInfo parseJSON(JSONObject jObject)
	{
		RestInfo restInfo = new RestInfo();
		// A null object, which optJSONObject gives for a missing key, leaves both fields "" rather
		// than failing.
		if (jObject != null)
		{
			restInfo._refinement = jObject.optString("Refinement", "");
			restInfo._term = jObject.optString("Term", "");
		}
		return restInfo;
	}

	public String getRefinement()
	{
		return _refinement;
	}

	/**
	 * The URL-encoded search term, "" for none.
	 */
	public String getTerm()
	{
		return _term;
	}
}
