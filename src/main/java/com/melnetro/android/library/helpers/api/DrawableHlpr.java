/*
 * Converts a Bitmap into a Drawable through a subclass chosen by platform level. newInstance
 * returns the base helper below ECLAIR and the ECLAIR helper from ECLAIR onward, and each one
 * keeps its Context for getContext.
 */
package com.melnetro.android.library.helpers.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.melnetro.android.library.helpers.api.API_BASE_01.Api_BASE_01_DrawableHlpr;
import com.melnetro.android.library.helpers.api.API_ECLAIR_05.Api_ECLAIR_05_DrawableHlpr;

public abstract class DrawableHlpr {
	private final Context _ctx;

	public static DrawableHlpr newInstance(Context ctx) {
		DrawableHlpr drawableHlpr = null;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
			drawableHlpr = new Api_BASE_01_DrawableHlpr(ctx);
		} else {
			drawableHlpr = new Api_ECLAIR_05_DrawableHlpr(ctx);
		}

		return drawableHlpr;
	}

	public abstract Drawable getDrawableFromBitmap(Bitmap bitmap);

	public Context getContext() {
		return this._ctx;
	}

	public DrawableHlpr(Context ctx) {
		this._ctx = ctx;
	}
}
