/*
 * Parses one CMS widget from JSON. LinkType is matched against the CMSLinkType names without
 * regard to case, and no match returns null so that CMSPage drops the widget. Every other field
 * takes its JSON value or "", and nothing changes the fields after parsing.
 */
package com.melnetro.android.library.models.cms;

import com.melnetro.android.library.enumerator.CMSLinkType;
import com.melnetro.android.library.enumerator.SortType;

import org.json.JSONObject;

/**
 * One widget of a CMS page: {"Zone":"Billboard","LinkType":"ProductList","Title":"..","Link":"..",
 * "Sort":"PriceLowToHigh","ImageName":"cms_billboard_1"}. Link is what the link type needs: a
 * refinement code, a page path, a url, a search term or a phone number.
 */
public class WidgetLayout
{
	private String _zone = "";
	private CMSLinkType _linkType = null;
	private String _title = "";
	private String _link = "";
	/**
	 * Used only by instances built outside parseJSON; parseJSON replaces it with
	 * SortType.fromString of the Sort text, even when that text is empty.
	 */
	private SortType _sort = SortType.getDefault();
	private String _imageName = "";

	/**
	 * @return null when the link type is not a CMSLinkType name, as the app cannot follow it.
	 */
	public static WidgetLayout parseJSON(JSONObject jObject)
	{
		WidgetLayout widgetLayout = new WidgetLayout();
		String linkType = jObject.optString("LinkType", "");
		for (CMSLinkType type : CMSLinkType.values())
		{
			// Case insensitive: "productlist" and "PRODUCTLIST" would both match a constant named
			// ProductList.
			if (type.name().equalsIgnoreCase(linkType))
			{
				widgetLayout._linkType = type;
			}
		}
		// Checked before the other fields are read, so a rejected widget is not parsed any
		// further.
		if (widgetLayout._linkType == null)
		{
			return null;
		}
		// Absent fields become "", never null.
		widgetLayout._zone = jObject.optString("Zone", "");
		widgetLayout._title = jObject.optString("Title", "");
		widgetLayout._link = jObject.optString("Link", "");
		widgetLayout._sort = SortType.fromString(jObject.optString("Sort", ""));
		widgetLayout._imageName = jObject.optString("ImageName", "");
		return widgetLayout;
	}

	/**
	 * Where the page shows it: "Billboard", "List" or "Promo".
	 */
	public String getZone()
	{
		return _zone;
	}

	public CMSLinkType getLinkType()
	{
		return _linkType;
	}

	public String getTitle()
	{
		return _title;
	}

	public String getLink()
	{
		return _link;
	}

	public SortType getSort()
	{
		return _sort;
	}

	/**
	 * The widget's image, shown through HSNImageHlpr; "" for none.
	 */
	public String getImageName()
	{
		return _imageName;
	}
}
