/*
 * Holds one program guide show as eight strings and converts it to and from JSON under the same
 * key constants, so an object written by toJSON parses back to equal values. Reading never fails
 * on a missing key; each one becomes "". The start and end times are kept as text, and nothing
 * here parses them.
 */
package com.melnetro.android.library.models.programguide;

import com.melnetro.android.library.helpers.log.HSNLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One show of the program guide:
 * {"ShowId":"s1","Title":"..","Description":"..","Network":"1","StartTime":"2026-12-16T14:00",
 * "EndTime":"2026-12-16T15:00","ImageName":"show_s1","Host":".."}.
 * Start and end times are Eastern time, "yyyy-MM-dd'T'HH:mm". toJSON and parseJSON round-trip.
 */
public class TvShow
{
	public static final String LOG_TAG = "TvShow";

	/**
	 * Shared by parseJSON and toJSON, so the two stay in step; renaming a key changes both what is
	 * read and what is written.
	 */
	private static final String SHOW_ID_KEY = "ShowId";
	private static final String TITLE_KEY = "Title";
	private static final String DESCRIPTION_KEY = "Description";
	private static final String NETWORK_KEY = "Network";
	private static final String START_TIME_KEY = "StartTime";
	private static final String END_TIME_KEY = "EndTime";
	private static final String IMAGE_NAME_KEY = "ImageName";
	private static final String HOST_KEY = "Host";

	private String _showId = "";
	private String _title = "";
	private String _description = "";
	private String _network = "";
	private String _startTime = "";
	private String _endTime = "";
	private String _imageName = "";
	private String _host = "";

	/**
	 * Missing fields are read as "". Numbers (e.g. "Network":1) are read as their text.
	 */
	public static TvShow parseJSON(JSONObject jObject) throws JSONException
	{
		TvShow show = new TvShow();
		// Only opt reads are used, so a missing key gives "" instead of an exception. A number is
		// read as its text, so "Network":1 becomes "1" and toJSON writes it back as the string
		// "1".
		show._showId = jObject.optString(SHOW_ID_KEY, "");
		show._title = jObject.optString(TITLE_KEY, "");
		show._description = jObject.optString(DESCRIPTION_KEY, "");
		show._network = jObject.optString(NETWORK_KEY, "");
		show._startTime = jObject.optString(START_TIME_KEY, "");
		show._endTime = jObject.optString(END_TIME_KEY, "");
		show._imageName = jObject.optString(IMAGE_NAME_KEY, "");
		show._host = jObject.optString(HOST_KEY, "");
		return show;
	}

	public JSONObject toJSON()
	{
		JSONObject jObject = new JSONObject();
		// If a put throws, the error is logged and the object is returned holding the keys put
		// before it.
		try
		{
			jObject.put(SHOW_ID_KEY, _showId);
			jObject.put(TITLE_KEY, _title);
			jObject.put(DESCRIPTION_KEY, _description);
			jObject.put(NETWORK_KEY, _network);
			jObject.put(START_TIME_KEY, _startTime);
			jObject.put(END_TIME_KEY, _endTime);
			jObject.put(IMAGE_NAME_KEY, _imageName);
			jObject.put(HOST_KEY, _host);
		}
		catch (JSONException ex)
		{
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
		return jObject;
	}

	public String getShowId()
	{
		return _showId;
	}

	public String getTitle()
	{
		return _title;
	}

	public String getDescription()
	{
		return _description;
	}

	public String getNetwork()
	{
		return _network;
	}

	public String getStartTime()
	{
		return _startTime;
	}

	public String getEndTime()
	{
		return _endTime;
	}

	public String getImageName()
	{
		return _imageName;
	}

	public String getHost()
	{
		return _host;
	}
}
