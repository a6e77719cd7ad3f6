/*
 * Base for XML loaders that fetch a document over HTTP through a single held HttpHlpr. Subclasses
 * call setXmlUrl, then getData or postData, read the stream, and call closeClient in a finally
 * block so the connection is released even when parsing fails.
 */
package com.melnetro.android.library.persistance;

import com.melnetro.android.library.exceptions.PathUrlException;
import com.melnetro.android.library.helpers.api.HttpHlpr;

import java.io.BufferedInputStream;
import java.util.List;

import org.apache.http.NameValuePair;

//
///This is the base class for all XML parsing 
///
public abstract class BaseXMLParser 
{
	private String _xmlUrl = "";
	
	/**
	 * Holds the helper from the latest getData or postData call; closeClient acts only on this
	 * one.
	 */
	private HttpHlpr _httpHlpr = null;
	
	public static final String LOG_TAG = "BaseXMLParser";
	
	//**********************************************
	// setters
	//
	protected void setXmlUrl(final String xmlUrl) { this._xmlUrl = xmlUrl; }
	
	//**********************************************
	//getters
	//
	protected HttpHlpr getHttpHlpr() { return _httpHlpr; }
	
	//**********************************************
	//public methods
	//
	
	protected void closeClient() 
	{
		// Before any fetch the helper is null, so closing is a no-op.
		if (_httpHlpr != null)
			_httpHlpr.closeClient();
	}
	
	/**
	 * A new helper is created on each call, replacing the previous one. If setXmlUrl was never
	 * called, the empty default URL is requested.
	 */
	protected BufferedInputStream getData() throws PathUrlException 
	{
		_httpHlpr = HttpHlpr.newInstance();
		
		return _httpHlpr.getData(_xmlUrl);
	}
	
	//To support HTTP Posts
	protected BufferedInputStream postData(List<NameValuePair> msg) throws PathUrlException
	{
		_httpHlpr = HttpHlpr.newInstance();
		
		return _httpHlpr.postData(_xmlUrl, msg);
	}
}
