/*
 * Turns a JSON response whose named top-level array holds one object per item into a list. Each
 * element is mapped by the subclass's parseJSON(JSONObject). The inherited getJsonString supplies
 * the fetch, but the parenthesis stripping of the single-object path is not applied here.
 */
package com.melnetro.android.library.persistance;

import com.melnetro.android.library.exceptions.DataException;
import com.melnetro.android.library.exceptions.PathUrlException;
import com.melnetro.android.library.helpers.log.HSNLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParserList<T> extends JsonParser<T> 
{	
	public static final String LOG_TAG = "JsonParserList";

	private String _arrayJSONElementName = "";
	
	//**********************************************************
	//constructors

	/**
	 * Constructor that requires the parent json array element name.
	 * @param arrayJSONElementName - The parent name.  All properties will parsed from element name.
	 */
	public JsonParserList(String arrayJSONElementName) 
	{
		super();
		
		// The key looked up on the response root; for example, the product images parser passes
		// "ProductImages".
		_arrayJSONElementName = arrayJSONElementName;
	}
		
	//**********************************************************
	//public methods
    //
	
	public ArrayList<T> parseJSON(ArrayList<T> list, String url) 
		throws PathUrlException, DataException
	{
		// getJsonString reads the URL from this field, so it must be set before the fetch.
		this.url = url;
		return parseJSON(list);
	}
	
	public ArrayList<T> parseJSON(ArrayList<T> list)
			throws PathUrlException, DataException 
	{
		JSONObject jsonObj;
		try 
		{
			List<NameValuePair> nullList = null;
			String json = getJsonString(nullList);
			// An empty body fails here with JSONException and so surfaces as DataException.
			jsonObj = new JSONObject(json.toString());
			// A missing array key also throws JSONException, so the list is not partly filled from
			// that response.
			JSONArray jArray = jsonObj.getJSONArray(_arrayJSONElementName);
			for (int i = 0; i < jArray.length(); i++) 
			{
				JSONObject jObject = jArray.getJSONObject(i);
				T obj = parseJSON(jObject);
				// Items are appended to the caller's list, so entries already in it are kept. A
				// null result from the mapping is added as well.
				list.add(obj);
			}
			return list;
		} 
		catch (JSONException ex) 
		{
			HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", url), ex);
			throw new DataException(ex);
		}
	}
}
