/*
 * Reuses CMSPage.fill, so the fallback is parsed by the same rules, including the DataException
 * when Widgets is missing; only the returned type differs.
 */
package com.melnetro.android.library.models.cms;

import com.melnetro.android.library.exceptions.DataException;

import org.json.JSONObject;

/**
 * The page shown when the CMS page can't be had; same JSON as a CMS page (the content of
 * FallbackLayoutXML), so it can be shown wherever a CMSPage is.
 */
public class FallbackLayout extends CMSPage
{
	public static FallbackLayout parseJSON(JSONObject jObject) throws DataException
	{
		FallbackLayout fallbackLayout = new FallbackLayout();
		fallbackLayout.fill(jObject);
		return fallbackLayout;
	}
}
