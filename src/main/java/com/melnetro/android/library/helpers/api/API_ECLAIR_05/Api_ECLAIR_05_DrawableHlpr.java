/*
 * Wraps a bitmap in a drawable that knows the display's density.
 */
package com.melnetro.android.library.helpers.api.API_ECLAIR_05;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.melnetro.android.library.helpers.api.DrawableHlpr;

/**
 * From API 5 the BitmapDrawable takes the resources, so it has the display's target density.
 */
public class Api_ECLAIR_05_DrawableHlpr extends DrawableHlpr {

	public Api_ECLAIR_05_DrawableHlpr(Context ctx) {
		super(ctx);
	}

	@Override
	public Drawable getDrawableFromBitmap(Bitmap bitmap) {
		// With the resources the drawable scales from the bitmap's density to the display's, so
		// its size is reported in display pixels.
		return new BitmapDrawable(getContext().getResources(), bitmap);
	}
}
