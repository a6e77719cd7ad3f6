/*
 * Wraps a bitmap in a drawable with the oldest BitmapDrawable constructor.
 */
package com.melnetro.android.library.helpers.api.API_BASE_01;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.melnetro.android.library.helpers.api.DrawableHlpr;

/**
 * Below API 5 a BitmapDrawable can only be made without the resources, so it is not scaled for
 * the display density.
 */
public class Api_BASE_01_DrawableHlpr extends DrawableHlpr {

	public Api_BASE_01_DrawableHlpr(Context ctx) {
		super(ctx);
	}

	/**
	 * The one-argument constructor is deprecated; the two-argument form needs API 5, so the
	 * warning is silenced.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Drawable getDrawableFromBitmap(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}
}
