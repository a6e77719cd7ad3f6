package com.melnetro.android.library.models.settings.enviroment;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Root of the debug menu XML. The Simple XML Persister builds it and fills the server list from
 * inline Server elements.
 */
@Root
public class DebugMenu 
{
	// server collection items
	@ElementList(entry = "Server", inline = true, required = false)
	private ArrayList<Server> _servers;
	
	// constructors - none needed as Parser will handle creation of objects
	
	public ArrayList<Server> getServers()
	{
		// Returns the parsed list itself, so changes made by the caller show up here.
		return _servers;
	}
	
}
