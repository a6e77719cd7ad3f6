/*
 * Parses a CMS page's JSON into its widget layouts. parseJSON and the FallbackLayout subclass both
 * create an empty instance and call fill, so the parsing rules live in one place.
 */
package com.melnetro.android.library.models.cms;

import com.melnetro.android.library.exceptions.DataException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A CMS page: {"Title":"Home","Widgets":[WidgetLayout..]}. A page without a "Widgets" array is a
 * data error; widgets whose link type the app does not know are left out.
 */
public class CMSPage
{
	private final ArrayList<WidgetLayout> _widgetLayouts = new ArrayList<WidgetLayout>();

	public static CMSPage parseJSON(JSONObject jObject) throws DataException
	{
		CMSPage cmsPage = new CMSPage();
		cmsPage.fill(jObject);
		return cmsPage;
	}

	protected void fill(JSONObject jObject) throws DataException
	{
		// A missing or non-array Widgets fails the whole page; an empty array gives a page with no
		// widgets.
		JSONArray widgets = jObject.optJSONArray("Widgets");
		if (widgets == null)
		{
			throw new DataException("CMS page has no Widgets");
		}
		for (int i = 0; i < widgets.length(); i++)
		{
			JSONObject widget = widgets.optJSONObject(i);
			// Non-object entries and widgets that WidgetLayout.parseJSON rejects are both skipped,
			// so positions in the result may not match the JSON array.
			WidgetLayout widgetLayout = (widget == null) ? null : WidgetLayout.parseJSON(widget);
			if (widgetLayout != null)
			{
				_widgetLayouts.add(widgetLayout);
			}
		}
	}

	/**
	 * Never null.
	 */
	public ArrayList<WidgetLayout> getWidgetLayouts()
	{
		return _widgetLayouts;
	}
}
