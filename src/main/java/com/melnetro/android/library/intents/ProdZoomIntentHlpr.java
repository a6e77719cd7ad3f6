/*
 * Reads a product zoom intent. The product id and first image come through a WebViewIntentHelper
 * over the same intent, since both classes use the IntentConstants keys. The image list is
 * gathered into a new list on each call.
 */
package com.melnetro.android.library.intents;

import android.content.Intent;

import com.melnetro.android.library.constants.IntentConstants;

import java.util.ArrayList;

/**
 * A product zoom or variant intent: the product id, the image to show and, for a zoom without a
 * product id, the image names to show. Product id and image name share their keys with
 * WebViewIntentHelper.
 */
public class ProdZoomIntentHlpr extends BaseIntentHelper {

	public ProdZoomIntentHlpr(Intent intent) {
		super(intent);
	}

	/**
	 * -1 when none.
	 */
	public int getWebPID() {
		return new WebViewIntentHelper(getIntent()).getWebPID();
	}

	/**
	 * "" when none.
	 */
	public String getImageName() {
		return new WebViewIntentHelper(getIntent()).getImageName();
	}

	/**
	 * The image names, stored as a string list or as one comma separated string; empty when none.
	 */
	public ArrayList<String> getImageList() {
		// A new list on each call, so callers may change it without touching the intent.
		ArrayList<String> imageList = new ArrayList<String>();

		// The null check guards the getIntent() call below; hasExtra alone would not.
		if (getIntent() != null && hasExtra(IntentConstants.INTENT_CONSTANT_IMAGE_LIST)) {
			ArrayList<String> list = getIntent().getStringArrayListExtra(IntentConstants.INTENT_CONSTANT_IMAGE_LIST);

			// A null list means the extra is not stored as a string list, so it is read as text
			// instead: "a.jpg, ,b.jpg" gives [a.jpg, b.jpg], with blank entries dropped.
			if (list != null) {
				imageList.addAll(list);
			} else {
				for (String imageName : getString(IntentConstants.INTENT_CONSTANT_IMAGE_LIST, "").split(",")) {
					if (imageName.trim().length() > 0) {
						imageList.add(imageName.trim());
					}
				}
			}
		}
		return imageList;
	}
}
