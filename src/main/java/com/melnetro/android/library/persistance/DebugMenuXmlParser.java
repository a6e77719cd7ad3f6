/*
 * Builds the debug menu of servers from XML. One path fetches a URL through the base HTTP helper
 * and maps the result with Simple XML; the other reads a document bundled in the app's assets. The
 * remote path turns every failure into a DataException. The asset path only logs an IOException,
 * so it can return null.
 */
package com.melnetro.android.library.persistance;

import android.content.res.AssetManager;

import com.melnetro.android.library.HSNShop;
import com.melnetro.android.library.exceptions.DataException;
import com.melnetro.android.library.exceptions.PathUrlException;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.models.settings.enviroment.DebugMenu;

import java.io.IOException;
import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class DebugMenuXmlParser extends BaseXMLParser 
{	
	public static final String LOG_TAG = "DebugMenuXmlParser";

	//*************************************************
	//constructors
	//
	public DebugMenuXmlParser()
	{
	}
	
	//*************************************************
	//public methods
	//

	public DebugMenu GetDebugMenuXML(String debugMenuXmlUrl) throws PathUrlException, DataException
	{
		Serializer serializer = new Persister();
		DebugMenu debugMenu = null;

		// Must precede getData, which requests the URL stored here.
		setXmlUrl(debugMenuXmlUrl);
		
		try 
		{			
			// Each call opens a fresh HTTP helper. The finally block below closes it whether or
			// not the read succeeds.
			InputStream inputStream = getData();
			
			//Read the XML into the DebugMenu Library Object.
			debugMenu = serializer.read(DebugMenu.class, inputStream, false);

			inputStream.close();  //Close the input stream.			
		} 
		catch (Exception ex) 
		{
			// Fetch, parse and close failures are all logged with the URL and wrapped as
			// DataException.
			HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", debugMenuXmlUrl), ex);
			throw new DataException(ex);
		}
		finally
		{
			closeClient();
		}
		
		return debugMenu;
	}
	
	/**
	 * Uses no HTTP helper, so no closeClient call is needed. The result is null if the asset
	 * cannot be opened or read.
	 */
	public DebugMenu getFallbackXML() throws DataException 
	{
		Serializer serializer = new Persister();
		DebugMenu debugMenu = null;

		//need to get the asset manager to get the fallback debug menu xml.
		AssetManager mgr = HSNShop.getApp().getAssets();

		try 
		{			
			InputStream inputStream = mgr.open("Article_333_2013_05_30.xml");

			//Read the XML into the DebugMenu Library Object.
			debugMenu = serializer.read(DebugMenu.class, inputStream, false);

			inputStream.close();  //Close the input stream.
		}
		catch (IOException ex)
		{
			// An IOException is logged only. The method then returns whatever was read, which is
			// null if the failure came before parsing finished.
			HSNLog.logErrorMessage2(LOG_TAG, ex);
		}
		catch (Exception ex) 
		{
			HSNLog.logErrorMessage2(LOG_TAG, ex);
			// Any other failure, such as malformed XML, is rethrown as DataException.
			throw new DataException(ex);
		}

		return debugMenu;
	}
	
}
