/*
 * Loads the fallback CMS layout used when there is no content. A fixed XML document is chosen by
 * device type and fetched through the base HTTP helper. The Simple XML framework maps it to a
 * wrapper that carries a JSON string, and that string is then parsed into a FallbackLayout. Every
 * failure path ends in a DataException, so callers never receive null.
 */
package com.melnetro.android.library.persistance;

import com.melnetro.android.library.HSNShop;
import com.melnetro.android.library.enumerator.DeviceType;
import com.melnetro.android.library.exceptions.DataException;
import com.melnetro.android.library.exceptions.PathUrlException;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.models.cms.FallbackLayout;
import com.melnetro.android.library.models.cms.FallbackLayoutXML;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class CMSFallbackXmlParser extends BaseXMLParser 
{	
	public static final String LOG_TAG = "CMSFallbackXmlParser";

	//*************************************************
	//constructors
	//
	public CMSFallbackXmlParser()
	{
	}
	
	//*************************************************
	//public methods
	//

	public FallbackLayout getFallBackLayout() throws PathUrlException, DataException
	{
		String url = "";
		// Tablet gets its own document. Phone and any other device type share the phone document.
		switch (HSNShop.getDeviceType())
		{
			case Phone:
				url = "http://img.shop.example/images/mobile/xml/mobile_app_cms_no_content_fallback.xml";
				break;
			case Tablet:
				url = "http://img.shop.example/images/mobile/xml/mobile_tablet_app_cms_no_content_fallback.xml";
				break;
			default:
				url = "http://img.shop.example/images/mobile/xml/mobile_app_cms_no_content_fallback.xml";
				break;
		}
		
		setXmlUrl(url);
		Serializer serializer = new Persister();
		FallbackLayout fallbackLayout = null;

		FallbackLayoutXML fallbackLayoutXML;
		try 
		{			
			InputStream inputStream = getData();
			
			// The false flag makes the Simple XML read non-strict, so XML elements the wrapper
			// class does not map are tolerated rather than failing the read.
			fallbackLayoutXML = serializer.read(FallbackLayoutXML.class, inputStream, false);

			inputStream.close();  //Close the input stream.			
		} 
		catch (Exception ex) 
		{
			HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", url), ex);
			// Network, XML and close failures are all logged with the URL and rethrown as
			// DataException. The finally block still releases the client.
			throw new DataException(ex);
		}
		finally
		{
			closeClient();
		}
		
		// A missing JSON string skips parsing and leaves fallbackLayout null, which is caught by
		// the check below.
		if (fallbackLayoutXML != null && fallbackLayoutXML.getFallbackContentJSonString() != null) 
		{
			try 
			{
				fallbackLayout = FallbackLayout.parseJSON(new JSONObject(fallbackLayoutXML.
						getFallbackContentJSonString()));
			} 
			catch (JSONException e) 
			{
				HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", url), e);
				throw new DataException(e);
			}
		}

		// Covers both a missing JSON string and a parse that returned null.
		if (fallbackLayout == null)
		{
			throw new DataException(String.format("CMS Fallback Content NOT FOUND! (%s)", url));
		}
		else
		{
			return fallbackLayout;
		}
	}
}
