/*
 * Fetches a product feed as JSON and keeps only its first simple product. buildUrl prepares the
 * request URL, and parseJSON maps the response through Products.
 */
package com.melnetro.android.library.persistance;

import com.melnetro.android.library.models.products.Products;
import com.melnetro.android.library.models.products.SimpleProduct;

import java.util.ArrayList;

import org.json.JSONObject;

public class OANJsonParser extends JsonParser<SimpleProduct> 
{
	// Adds a cache-busting query to the url when clearCache is set
	public String buildUrl(String promoProductJsonUrlFormat, boolean clearCache)
	{
		// The format must hold exactly one %s. For example, "x?id=1%s" becomes "x?id=1&cache=bust"
		// when clearCache is true and "x?id=1" when false.
		return String.format(promoProductJsonUrlFormat, (clearCache ? "&cache=bust" : ""));		
	}

    @Override
    protected SimpleProduct parseJSON(JSONObject jObject) 
    {
    	SimpleProduct retVal = null;
		Products products = Products.parseJSON(jObject);
    	
    	if (products != null)
    	{
	    	ArrayList<SimpleProduct> plist = products.getSimpleProducts();
	      
	    	// Null when the response has no products or an empty list; otherwise only element 0 is
	    	// used.
	    	if (plist != null && plist.size() > 0)
	    	{
	    		retVal = plist.get(0);
	    	}
    	}
    	
    	return retVal;
    }      
}
