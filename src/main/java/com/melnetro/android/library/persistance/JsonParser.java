package com.melnetro.android.library.persistance;

import com.melnetro.android.library.exceptions.DataException;
import com.melnetro.android.library.exceptions.PathUrlException;
import com.melnetro.android.library.helpers.api.HttpHlpr;
import com.melnetro.android.library.helpers.log.HSNLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for JSON fetches. The shared url field is set by the public overloads and then rewritten by
 * getJsonString, so one instance should run one request at a time.
 */
public abstract class JsonParser<T> 
{
	public static final String LOG_TAG = "JsonParser";

	protected String url = "";
	
	public final String JSON_FORMAT_NEW_QUERY = "%s?format=json";
	public final String JSON_FORMAT_ADD_QUERY = "%s&format=json";
	public final String JSON_FORMAT_EXISTS =  "FORMAT=JSON";
	
	private boolean _addJsonQString = true;
	
	//**********************************************************
	//public methods
	//	
	
	private String jsonUrl(String url)
	{
		String retVal = url;
		
		if (_addJsonQString)
		{
			// Case-insensitive check, so a URL already holding "format=json" is never given a
			// second one. Examples: "a" becomes "a?format=json", and "a?b=1" becomes
			// "a?b=1&format=json".
			if (!retVal.toUpperCase().contains(JSON_FORMAT_EXISTS))
			{
				if (retVal.contains("?"))
				{
					retVal = String.format(JSON_FORMAT_ADD_QUERY, retVal);
				}
				else
				{
					retVal = String.format(JSON_FORMAT_NEW_QUERY, retVal);
				}
			}
		}

		return retVal;
	}
	
	public String getJsonString(String url) 
		throws PathUrlException
	{
		this.url = url;
		List<NameValuePair> nullList = null;
		return getJsonString(nullList);
	}
	
	protected String getJsonString(List<NameValuePair> postMsg)
		throws PathUrlException
	{
		StringBuilder json = new StringBuilder();
		// Stores the rewritten URL back into the field. Repeat calls stay stable because of the
		// check in jsonUrl.
		url = jsonUrl(url);
		HttpHlpr httpHlpr = HttpHlpr.newInstance();
		InputStream inputStream;
		// A null message means GET, and any list means POST.
		if (postMsg == null)
			inputStream = httpHlpr.getData(url);
		else
			inputStream = httpHlpr.postData(url, postMsg);

		try
		{
			// A null stream yields "", which new JSONObject rejects with JSONException.
			if (inputStream != null)
			{
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

				if (inputStreamReader != null)
				{
					try 
					{						
						BufferedReader reader = new BufferedReader(inputStreamReader, 8 * 1024);

						String line = reader.readLine();
						while(line != null)
						{
							// Lines are joined with no separator, so line breaks in the body are
							// dropped.
							json.append(line);

							line = reader.readLine();
						}
					}
					catch (OutOfMemoryError ex)
					{
						// Running out of memory on a large body surfaces as PathUrlException.
						HSNLog.logErrorMessage2(LOG_TAG, ex.getMessage());

						throw new PathUrlException(ex);
					}
					catch (IOException ex)
					{
						HSNLog.logErrorMessage2(LOG_TAG, ex.getMessage());
						throw new PathUrlException(ex);
					}
				}
			}
		}
		
		finally
		{
			try
			{
				if (inputStream != null)
				{
					inputStream.close();
				}
			}
			catch (IOException ex)
			{
				HSNLog.logErrorMessage2(LOG_TAG, ex.getMessage());
				throw new PathUrlException(ex);
			}
			finally
			{
				// Released whether the body was read or reading or closing it failed.
				httpHlpr.closeClient();
			}
		}
		return json.toString();
	}
		
	public JSONObject getJSONObject(String url) 
	throws PathUrlException, DataException
	{
	   return getJSONObject(url,null);
	}
	/**
	 * Shares the url field, so it overwrites whatever a previous call left there.
	 */
	private JSONObject getJSONObject(String url, List<NameValuePair> postMsg)
	throws PathUrlException, DataException
	{
		try 
		{
			this.url = url;
			String json = getJsonString(postMsg);
			return new JSONObject(json);
		
		} 
		catch (JSONException ex) 
		{
			HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", url), ex);
			throw new DataException(ex);
		}
	}
	
	private T parseJSON(T jsonobj, List<NameValuePair> postMsg)
	throws PathUrlException, DataException
	{
		try 
		{
			// Strips one leading "(" and one trailing ")". "({\"a\":1})" becomes "{\"a\":1}". "()"
			// shrinks to ")" and then to null.
			String json = getJsonString(postMsg);
			//***************************************************************************
			//
			// since this is coming from a server and possibly wrapped with ()'s
			//
			// need to remove the open and close wrapping charactors if they exist
			//
			if (json != null && json.trim().length()> 0)  // only when there is content in the json string
			{
				// check for open bracket at beginning of string, if so remove it
				// make sure that the string is 1 or more characters long
				if (json.indexOf("(")==0)
				{
					// this is here since you have to have the reassignment for each string.substring().substring etc etc
					String tmpstr = json.trim();
					// need to check if the string is 1 character long, in this case this would be nothing but ()
					// which is not what we want, so we are just going to set this to a null value and exit
					if (tmpstr.length()>1)
						json = json.substring(1);
					else
						json = null;
				}
				// check for close bracket at end of string, if so just remove it
				// want to verify that the string is at least 1 char long
				if (json != null && json.lastIndexOf(")")==json.length()-1) 
				{
					// this is here since you have to have the reassignment for each string.substring().substring etc etc
					String tmpstr = json.trim();
					if (tmpstr.length()==1)
						json = null;
					else
						json = json.substring(0,json.length()-1);
				}
			}
			
			// make sure that we actually have something left that we can work with now!
			if (json!=null && !json.equalsIgnoreCase(""))
			{
				// Runs only when something is left after stripping. Otherwise the passed-in
				// jsonobj is returned unchanged.
				JSONObject jObject = new JSONObject(json);
				jsonobj = this.parseJSON(jObject);
			}
			
			return jsonobj;
		} 
		catch (JSONException ex) 
		{
			HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", url), ex);
			throw new DataException(ex);
		}
	}
	
	/**
	 * Uses the url already in the field, from an earlier call or a subclass.
	 */
	public T parseJSON(T jsonobj) 
		throws PathUrlException, DataException
	{
	   List<NameValuePair> nullList = null;
	   return parseJSON(jsonobj,nullList);
	}
	public T parseJSON(T jsonobj,String url) 
	throws PathUrlException, DataException
	{
		List<NameValuePair> nullList = null;
		this.url = url;
		return parseJSON(jsonobj, nullList);
	}
	
	/**
	 * Method to handle posting a message
	 * @param jsonobj
	 * @param url
	 * @param postMsg
	 * @return T
	 * @throws PathUrlException 
	 * @throws DataException 
	 */
	public T parseJSON(T jsonobj, String url, List<NameValuePair> postMsg)
	throws PathUrlException, DataException
	{
		this.url = url;
		return parseJSON(jsonobj, postMsg);		
	}
	
	/**
	 * Maps one JSON object to T. It may return null, and that null is passed back to the caller.
	 */
	protected abstract T parseJSON(JSONObject jObject) throws DataException;
}
