/*
 * Fetches the personalization XML from a caller-given URL and maps it with Simple XML into a
 * Personalization. It follows the base class sequence of setting the URL, fetching, reading in
 * non-strict mode, and closing the client in finally.
 */
package com.melnetro.android.library.persistance;

import com.melnetro.android.library.exceptions.DataException;
import com.melnetro.android.library.exceptions.PathUrlException;
import com.melnetro.android.library.helpers.log.HSNLog;
import com.melnetro.android.library.models.personalization.Personalization;

import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class PersonalizationXmlParser extends BaseXMLParser
{
	public static final String LOG_TAG = "PersonalizationXmlParser";

	//*************************************************
	//constructors
	//
	public PersonalizationXmlParser()
	{
	}

	//*************************************************
	//public methods
	//

	public Personalization GetPersonalization(String personalizationXmlUrl) throws PathUrlException, DataException
	{
		Serializer serializer = new Persister();
		Personalization personalization = null;

		// Must precede getData, which requests the stored URL.
		setXmlUrl(personalizationXmlUrl);
		
		try 
		{			
			InputStream is = getData();
			
			//Read the XML into the Library Object.
			personalization = serializer.read(Personalization.class, is, false);

			is.close();  //Close the input stream.
		} 
		catch (Exception ex) 
		{
			HSNLog.logErrorMessage2(LOG_TAG, String.format("Url: %s", personalizationXmlUrl), ex);
			// Fetch, parse and close failures are all rethrown as DataException, so a successful
			// call returns the parsed object.
			throw new DataException(ex);
		}
		finally
		{
			// Runs after success or failure and releases the HTTP helper opened by getData.
			closeClient();
		}
		
		return personalization;
	}
}
