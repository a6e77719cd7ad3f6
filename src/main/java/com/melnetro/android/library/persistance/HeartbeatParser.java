/*
 * JSON parser whose mapping step returns null for every parsed object.
 */
package com.melnetro.android.library.persistance;

import org.json.JSONObject;

public class HeartbeatParser extends JsonParser<String> 
{
	public HeartbeatParser()
	{
		super();
	}

	@Override
	protected String parseJSON(JSONObject jObject) 
	{
		return null;
	}      
}
