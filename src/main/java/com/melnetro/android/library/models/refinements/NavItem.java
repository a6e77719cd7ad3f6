/*
 * Reads one refinement choice: its label, its match count, its image as a name or a full url, and
 * the RestInfo to run when the choice is picked. Missing keys give "" or 0.
 */
package com.melnetro.android.library.models.refinements;

import org.json.JSONObject;

/**
 * One choice of a nav group with its number of matches:
 * {"Name":"Jewelry","Count":5,"ImageName":"dept_jewelry","ImageUrl":"","RestInfo":{..}}.
 */
public class NavItem
{
	private String _name = "";
	private int _count = 0;
	private String _imageName = "";
	private String _imageUrl = "";
	private RestInfo _restInfo = null;

	public static NavItem parseJSON(JSONObject jObject)
	{
		NavItem navItem = new NavItem();
		navItem._name = jObject.optString("Name", "");
		navItem._count = jObject.optInt("Count", 0);
		navItem._imageName = jObject.optString("ImageName", "");
		navItem._imageUrl = jObject.optString("ImageUrl", "");
		// A missing RestInfo object yields an empty RestInfo from RestInfo.parseJSON, not null, so
		// getRestInfo can be used without a check.
		navItem._restInfo = RestInfo.parseJSON(jObject.optJSONObject("RestInfo"));
		return navItem;
	}

	public String getName()
	{
		return _name;
	}

	public int getCount()
	{
		return _count;
	}

	public String getImageName()
	{
		return _imageName;
	}

	/**
	 * A full image url, "" when the image is named by getImageName() instead.
	 */
	public String getImageUrl()
	{
		return _imageUrl;
	}

	/**
	 * Never null.
	 */
	public RestInfo getRestInfo()
	{
		return _restInfo;
	}
}
