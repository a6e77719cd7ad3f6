package com.melnetro.android.library.models.settings.enviroment;

import com.melnetro.android.library.enumerator.Enviroment;

import org.simpleframework.xml.Attribute;

/**
 * One selectable entry of a Server. id, title and url come from XML attributes. The Enviroment
 * value is not in the XML and is set later from the title.
 */
public class Item 
{ 
	// Enviroment Enum
	private Enviroment _enviroment;
	
	// The Item id within the server
	@Attribute(name = "id", required = false)
	private String _id;

	// The Item title
	@Attribute(name = "title", required = false)
	private String _title;

	// The Item URL
	@Attribute(name = "url", required = false)
	private String _url;


	public Item() 
	{
		
	}

	//****************************************
	// add'l getters and setters
	public Enviroment getEnviroment() 
	{
		return _enviroment;
	}

	
	/**
	 * Called by Server.updateEntries with Enviroment.fromString(title). Until then getEnviroment
	 * returns null.
	 */
	public void setEnviroment(Enviroment env) 
	{
		_enviroment=env;
	}

	
	//****************************************
	// regular getters and setters
	public String getTitle() 
	{
		return _title;
	}

	public String getUrl() 
	{
		return _url;
	}

	public String getId() 
	{
		return _id;
	}
}
