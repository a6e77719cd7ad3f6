/*
 * Keeps one product image's name, video flag and video url as read from a JSON object; each field
 * starts as "" or false and keeps that value when its key is missing.
 */
package com.melnetro.android.library.models.products;

import org.json.JSONObject;

/**
 * One image (or video still) of a product: {"ImageName":"1001_a","IsVideo":false,"VideoUrl":""}.
 */
public class ProductImage
{
	private String _imageName = "";
	private boolean _isVideo = false;
	private String _videoUrl = "";

	public ProductImage(String imageName)
	{
		_imageName = (imageName == null) ? "" : imageName;
	}

	public static ProductImage parseJSON(JSONObject jObject)
	{
		// The constructor is the one place that guards the name against null; the two video fields
		// are assigned straight after it.
		ProductImage productImage = new ProductImage(jObject.optString("ImageName", ""));
		productImage._isVideo = jObject.optBoolean("IsVideo", false);
		productImage._videoUrl = jObject.optString("VideoUrl", "");
		return productImage;
	}

	public String getImageName()
	{
		return _imageName;
	}

	public boolean getIsVideo()
	{
		return _isVideo;
	}

	public String getVideoUrl()
	{
		return _videoUrl;
	}
}
