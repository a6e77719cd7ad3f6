/*
 * Parses a nav group's JSON item array into NavItem objects through the generic addParsed. Other
 * models can reuse addParsed with their own parse function.
 */
package com.melnetro.android.library.models;

import com.melnetro.android.library.models.refinements.NavItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The items of a nav group ("Items" array of the search response).
 */
public class Items
{
	private final ArrayList<NavItem> _navItems = new ArrayList<NavItem>();

	public static Items parseJSON(JSONArray jArray)
	{
		Items items = new Items();
		addParsed(jArray, items._navItems, NavItem::parseJSON);
		return items;
	}

	/**
	 * Adds parse's result for each object of the array to list; a null array adds nothing.
	 */
	public static <T> void addParsed(JSONArray jArray, List<T> list, Function<JSONObject, T> parse)
	{
		// The null check sits in the loop test, so a null array ends the loop before length() is
		// called. Non-object entries are skipped, so [{..}, 5, {..}] yields two items.
		for (int i = 0; jArray != null && i < jArray.length(); i++)
		{
			if (jArray.optJSONObject(i) != null)
			{
				list.add(parse.apply(jArray.optJSONObject(i)));
			}
		}
	}

	public ArrayList<NavItem> getNavItems()
	{
		// Returns the live list, not a copy.
		return _navItems;
	}
}
