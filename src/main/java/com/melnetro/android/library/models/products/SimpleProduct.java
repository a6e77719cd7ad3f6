/*
 * Reads a product list entry from JSON into fields that default to zero, "" or Regular when a key
 * is absent. Flags are converted one by one into ProductFlagEnum values. The images stay null
 * after parsing and are supplied later through setProductImages, so code that reads them must
 * handle null.
 */
package com.melnetro.android.library.models.products;

import com.melnetro.android.library.enumerator.ProductFlagEnum;
import com.melnetro.android.library.enumerator.ProductPriceType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A product as the lists show it: {"WebPID":1001,"Name":"..","Price":"19.95","PriceType":"Sale",
 * "DefaultImageName":"1001_a","DressVideo":"","Flags":["SoldOut"]}. Its images are not in the
 * list answer; ProductHlpr fetches them and sets them here.
 */
public class SimpleProduct
{
	private int _webPID = 0;
	private String _name = "";
	private String _price = "";
	private ProductPriceType _priceType = ProductPriceType.Regular;
	private String _defaultImageName = "";
	private String _dressVideo = "";
	/**
	 * Final and filled only by parseJSON; getFlags hands out this same list, so changes a caller
	 * makes show up in the product.
	 */
	private final ArrayList<ProductFlagEnum> _flags = new ArrayList<ProductFlagEnum>();
	private ArrayList<ProductImage> _productImages = null;

	public static SimpleProduct parseJSON(JSONObject jObject)
	{
		SimpleProduct product = new SimpleProduct();
		product._webPID = jObject.optInt("WebPID", 0);
		product._name = jObject.optString("Name", "");
		product._price = jObject.optString("Price", "");
		// A missing PriceType reaches fromString as "", so whatever fromString returns for unknown
		// text becomes the price type.
		product._priceType = ProductPriceType.fromString(jObject.optString("PriceType", ""));
		product._defaultImageName = jObject.optString("DefaultImageName", "");
		product._dressVideo = jObject.optString("DressVideo", "");
		JSONArray flags = jObject.optJSONArray("Flags");
		// A missing Flags array leaves the list empty; each entry is read with optString, so a
		// number such as 3 is passed on as fromString("3").
		if (flags != null)
		{
			for (int i = 0; i < flags.length(); i++)
			{
				product._flags.add(ProductFlagEnum.fromString(flags.optString(i)));
			}
		}
		return product;
	}

	public int getWebPID()
	{
		return _webPID;
	}

	public String getName()
	{
		return _name;
	}

	/**
	 * The price as the server formats it, without currency sign, e.g. "19.95".
	 */
	public String getPrice()
	{
		return _price;
	}

	public ProductPriceType getPriceType()
	{
		return _priceType;
	}

	public String getDefaultImageName()
	{
		return _defaultImageName;
	}

	/**
	 * Url of the product's dress video, "" when it has none.
	 */
	public String getDressVideo()
	{
		return _dressVideo;
	}

	public ArrayList<ProductFlagEnum> getFlags()
	{
		return _flags;
	}

	/**
	 * Null until ProductHlpr has loaded the images.
	 */
	public ArrayList<ProductImage> getProductImages()
	{
		return _productImages;
	}

	public void setProductImages(ArrayList<ProductImage> productImages)
	{
		_productImages = productImages;
	}
}
