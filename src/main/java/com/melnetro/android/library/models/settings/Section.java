/*
 * Reads one titled settings section with its colours and its rows; each row is parsed by
 * Row.parseJSON into a list that is never null.
 */
package com.melnetro.android.library.models.settings;

import com.melnetro.android.library.models.Items;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A titled list of rows from the settings document:
 * {"Title":"Departments","BgColor":0,"FgColor":0,"Rows":[Row..]}. Colours are ARGB ints, 0 = the
 * list's default.
 */
public class Section
{
	private String _title = "";
	private int _bgColor = 0;
	private int _fgColor = 0;
	private final ArrayList<Row> _rows = new ArrayList<Row>();

	/**
	 * An empty object gives an empty section (no title, no rows).
	 */
	public static Section parseJSON(JSONObject jObject)
	{
		Section section = new Section();
		section._title = jObject.optString("Title", "");
		// Uses the same long-then-int cast as Row, so a value above 2147483647, such as 4278190080
		// (0xFF000000), becomes opaque black.
		section._bgColor = (int) jObject.optLong("BgColor", 0);
		section._fgColor = (int) jObject.optLong("FgColor", 0);
		// A missing Rows array leaves the final list empty rather than null.
		Items.addParsed(jObject.optJSONArray("Rows"), section._rows, Row::parseJSON);
		return section;
	}

	/**
	 * Never null.
	 */
	public ArrayList<Row> getRows()
	{
		return _rows;
	}

	/**
	 * The title as the settings document has it, for display.
	 */
	public String getUncovertedTitle()
	{
		return _title;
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
