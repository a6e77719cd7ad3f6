/*
 * Reads one settings row from JSON into text fields and two colours; missing keys give "" or 0,
 * and a 0 colour leaves the list's default in place.
 */
package com.melnetro.android.library.models.settings;

import org.json.JSONObject;

/**
 * One entry of a settings section (a shop menu row):
 * {"Title":"Jewelry","Type":"ProductList","Url":"","Nav":"jewelry","BgColor":0,"FgColor":0}.
 * Type is "ProductList", "Store", "WebView" or "WebViewPopup"; Nav is the refinement / store code,
 * Url the web page path. Colours are ARGB ints, 0 = the list's default.
 */
public class Row
{
	private String _title = "";
	private String _type = "";
	private String _url = "";
	private String _nav = "";
	private int _bgColor = 0;
	private int _fgColor = 0;

	public static Row parseJSON(JSONObject jObject)
	{
		Row row = new Row();
		row._title = jObject.optString("Title", "");
		row._type = jObject.optString("Type", "");
		row._url = jObject.optString("Url", "");
		row._nav = jObject.optString("Nav", "");
		// Read as a long and cast, keeping the low 32 bits, so an unsigned ARGB value such as
		// 4294967295 (0xFFFFFFFF) becomes the int -1, which is opaque white.
		row._bgColor = (int) jObject.optLong("BgColor", 0);
		row._fgColor = (int) jObject.optLong("FgColor", 0);
		return row;
	}

	public String getTitle()
	{
		return _title;
	}

	/**
	 * The title as the settings document has it, for display.
	 */
	public String getUncovertedTitle()
	{
		// Returns the same field as getTitle.
		return _title;
	}

	/**
	 * Never null.
	 */
	public String getType()
	{
		return _type;
	}

	public String getUrl()
	{
		return _url;
	}

	public String getNav()
	{
		return _nav;
	}

	public int getBgColor()
	{
		return _bgColor;
	}

	public int getFgColor()
	{
		return _fgColor;
	}
}
