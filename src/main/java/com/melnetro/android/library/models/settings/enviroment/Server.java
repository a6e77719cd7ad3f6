package com.melnetro.android.library.models.settings.enviroment;

import com.melnetro.android.library.enumerator.Enviroment;
import com.melnetro.android.library.helpers.api.GenHlpr;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * A titled group of items. The three string arrays stay null until updateEntries runs.
 */
public class Server 
{
	// entries built from the item collection
	private String[] _entries=null;
	/**
	 * Parallel to _entries: slot i holds the position i as text, e.g. "0", "1", "2".
	 */
	private String[] _indexs=null;
	/**
	 * Parallel to _entries: slot i holds the title of item i.
	 */
	private String[] _evnStr=null;
	
	// item collection items
	@ElementList(entry = "item", inline = true, required = false)
	private ArrayList<Item> _items = new ArrayList<Item>();
	
	// the Server title
	@Attribute(name = "title", required = false)
	private String _title;
	
	
	// constructor - no obj creation required as Simple Framework will take care of object creation
	//
	public Server()
	{
		
	}
	
	// Build entries from the items
	//
	public void updateEntries()
	{
		// build the string arrays out
		// one slot per item
		_entries = new String[_items.size()];
		// Call only after parsing has filled _items. All three arrays share one index per item, in
		// list order.
		_indexs = new String[_items.size()];
		_evnStr = new String[_items.size()];
		
		int intCounter = 0;
		for (Item item : _items)
		{
			String title = GenHlpr.getNonNullStr(item.getTitle());
			// Display text is title, a newline, then a space and the url. Title "Dev" and url "u"
			// give "Dev\n u".
			_entries[intCounter] = String.format("%s\n %s", GenHlpr.getNonNullStr(title), GenHlpr.getNonNullStr(item.getUrl()));
			// Sets the item's Enviroment from the same title text that is stored in _evnStr.
			item.setEnviroment(Enviroment.fromString(title));
			_evnStr[intCounter] = title;
			_indexs[intCounter] = String.valueOf(intCounter);
			intCounter++;
		}
	}
	
	//********************************
	// some 'addl' getters
	//
	public String[] getEnvStr()
	{
		return _evnStr;
	}
	
	public String[] getIndexs()
	{
		return _indexs;
	}
	
	public String[] getEntries()
	{
		return _entries;
	}
	
	//********************************
	// regular getter / setters
	//
	public String getTitle() 
	{
		return _title;
	}
	

	public ArrayList<Item> getItems() 
	{
		return _items;
	}
	
}
