/*
 * Parses product image lists from the response's "ProductImages" array, mapping each element with
 * ProductImage.parseJSON.
 */
package com.melnetro.android.library.persistance;

import com.melnetro.android.library.models.products.ProductImage;

import org.json.JSONObject;

public class ProductImagesJsonParser extends JsonParserList<ProductImage> 
{
	
	//**********************************************************
	//constructors
	//
	public ProductImagesJsonParser()
	{
		super("ProductImages");
	}

	
	@Override
	protected ProductImage parseJSON(JSONObject jObject) 
	{
		return ProductImage.parseJSON(jObject);
	}
}
