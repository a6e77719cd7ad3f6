/*
 * Parses one page of a product listing. The Products array is turned into SimpleProduct objects
 * first, then the paging numbers are read, each falling back to a value derived from what is
 * already known. SearchResponse runs this parser on its own top-level object.
 */
package com.melnetro.android.library.models.products;

import com.melnetro.android.library.models.Items;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A page of products: {"Page":1,"Count":12,"TotalPages":2,"TotalCount":20,"Products":[..]}.
 * Count is the number of products on this page, TotalCount the number of all matches.
 */
public class Products
{
	private int _page = 0;
	private int _count = 0;
	private int _totalPages = 0;
	private int _totalCount = 0;
	private ArrayList<SimpleProduct> _simpleProducts = new ArrayList<SimpleProduct>();

	public static Products parseJSON(JSONObject jObject)
	{
		Products products = new Products();
		Items.addParsed(jObject.optJSONArray("Products"), products._simpleProducts, SimpleProduct::parseJSON);
		products._page = jObject.optInt("Page", 1);
		// Count falls back to the parsed list size, so the list must be filled above first; three
		// products and no Count give 3.
		products._count = jObject.optInt("Count", products._simpleProducts.size());
		products._totalPages = jObject.optInt("TotalPages", 1);
		// TotalCount falls back to Count: with neither key and three products, both are 3, while
		// Page and TotalPages default to 1.
		products._totalCount = jObject.optInt("TotalCount", products._count);
		return products;
	}

	public ArrayList<SimpleProduct> getSimpleProducts()
	{
		return _simpleProducts;
	}

	public void setSimpleProducts(ArrayList<SimpleProduct> simpleProducts)
	{
		// Null is replaced by a new empty list, so getSimpleProducts never returns null.
		_simpleProducts = (simpleProducts == null) ? new ArrayList<SimpleProduct>() : simpleProducts;
	}

	public int getCount()
	{
		return _count;
	}

	public int getPage()
	{
		return _page;
	}

	public int getTotalPages()
	{
		return _totalPages;
	}

	public int getTotalCount()
	{
		return _totalCount;
	}
}
