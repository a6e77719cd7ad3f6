/*
 * Reads one named group of refinement choices; the choices come from the Items array, parsed by
 * Items.parseJSON.
 */
package com.melnetro.android.library.models.refinements;

import com.melnetro.android.library.models.Items;

import org.json.JSONObject;

/**
 * A named group of refinement choices: {"Name":"DEPARTMENT","Items":[NavItem..]}.
 */
public class NavGroup
{
	private String _name = "";
	private Items _items = null;

	public static NavGroup parseJSON(JSONObject jObject)
	{
		NavGroup navGroup = new NavGroup();
		// A missing Name gives "", so the group is still built, only without a name.
		navGroup._name = jObject.optString("Name", "");
		navGroup._items = Items.parseJSON(jObject.optJSONArray("Items"));
		return navGroup;
	}

	public String getName()
	{
		return _name;
	}

	/**
	 * Never null.
	 */
	public Items getItems()
	{
		return _items;
	}
}
