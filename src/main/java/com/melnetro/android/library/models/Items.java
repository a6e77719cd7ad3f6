package com.melnetro.android.library.models;

import com.melnetro.android.library.models.refinements.NavItem;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The items of a nav group ("Items" array of the search response).
 */
public class Items
{
	private final ArrayList<NavItem> _navItems = new ArrayList<NavItem>();

	public static Items parseJSON(JSONArray jArray)
	{
		Items items = new Items();
		if (jArray != null)
		{
			for (int i = 0; i < jArray.length(); i++)
			{
				if (jArray.optJSONObject(i) != null)
				{
					items._navItems.add(NavItem.parseJSON(jArray.optJSONObject(i)));
				}
			}
		}
		return items;
	}

	public ArrayList<NavItem> getNavItems()
	{
		return _navItems;
	}
}
