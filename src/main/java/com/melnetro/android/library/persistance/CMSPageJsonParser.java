/*
 * Fetches a CMS page as JSON from a caller-given URL. The inherited pipeline adds the JSON format
 * query, strips wrapping parentheses, and hands the object to CMSPage.parseJSON.
 */
package com.melnetro.android.library.persistance;

import com.melnetro.android.library.exceptions.DataException;
import com.melnetro.android.library.exceptions.PathUrlException;
import com.melnetro.android.library.models.cms.CMSPage;

import org.json.JSONObject;

public class CMSPageJsonParser extends JsonParser<CMSPage> 
{
	//**********************************************************
	//public methods
	//
	/**
	 * Get a CMSPage via json
	 * @return - Full version of the CMSPage model
	 */
	public CMSPage getCMSPage(String cmsUrl)
		throws PathUrlException, DataException
	{
		// This empty page is returned unchanged when the response body is empty or is only
		// parentheses.
		CMSPage cmsPage = new CMSPage();
		
		return this.parseJSON(cmsPage, cmsUrl);
	}
	
	@Override
	protected CMSPage parseJSON(JSONObject jObject) throws DataException
	{
		return CMSPage.parseJSON(jObject);
	}      
}
